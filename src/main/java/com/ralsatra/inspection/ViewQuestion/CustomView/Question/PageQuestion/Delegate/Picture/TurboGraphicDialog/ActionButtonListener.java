package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog;

/**
 * Receives clicks from ActionButtonDialog, one method per button. A method is called only while
 * this listener is set on the dialog.
 */
public interface ActionButtonListener {

    /**
     * Нажатие на очистку
     */
    void clearAction();

    /**
     * Нажатие на фотокамеру
     */
    void cameraAction();

    /**
     * Нажатие на комментарий
     */
    void commentAction();
    /**
     * Нажатие на удаление вопроса или ответа
     */
    void removeAction();

    /**
     * Нажатие на закрытие или подтверждение
     */
    void closeAction();

    /**
     * Нажатие на внутренний вопрос
     */
    void innerAction();
}
