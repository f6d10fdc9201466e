/*
 * Single-method listener that takes a boolean show flag and returns nothing.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PageQuestion;

public interface PageQuestionActionCallback {
    void changeViewByActionTurboGraphic(boolean show);
}
