/*
 * Callbacks that ActionQuestionView fires on button clicks; a click does nothing while no listener
 * is set.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.ActionQuestion;

public interface ActionQuestionListener {

    void leftAction();

    void removeAction();

    void cameraAction();

    void commentAction();

    void rightAction(@ActionButtonState String stateButtonDone);

    void autoAnswer(@AutoAnswerState int answer);
}
