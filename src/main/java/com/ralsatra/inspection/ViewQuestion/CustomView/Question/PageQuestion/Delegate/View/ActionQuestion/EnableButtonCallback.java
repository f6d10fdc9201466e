/*
 * Callback that takes a single flag saying whether to enable a button.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.ActionQuestion;

public interface EnableButtonCallback {
    void enableButton(boolean isEnable);
}
