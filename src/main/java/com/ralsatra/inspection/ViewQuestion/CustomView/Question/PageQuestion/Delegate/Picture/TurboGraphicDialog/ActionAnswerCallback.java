package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog;

/**
 * Callback with no arguments or result, invoked when a question is answered.
 */
public interface ActionAnswerCallback {

    /**
     * Действие по ответу на вопрос
     */
    void actionAnswer();
}
