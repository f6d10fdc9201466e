package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question;

/**
 * true means the button is blocked, and false means it is unblocked.
 */
public interface BlockActionButtonCallback {

    /**
     * Событие на блокировку кнопки действия
     * @param isBlocking - заблокированное нажатие или нет
     */
    void blockActionButton(boolean isBlocking);
}
