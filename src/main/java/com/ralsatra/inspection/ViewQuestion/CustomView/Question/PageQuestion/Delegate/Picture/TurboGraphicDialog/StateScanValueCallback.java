package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog;

/**
 * Receives only a boolean, so just two scanning states can be told apart.
 */
public interface StateScanValueCallback {
    /**
     * Событие изменения состояния сканирования значения
     * @param isSuccess - состояние сканирования
     */
    void stateScanValue(boolean isSuccess);
}
