/*
 * Receives page navigation actions as plain string keys such as "left".
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base;

public interface SideButtonListener {
    void moveSide(String action);
}
