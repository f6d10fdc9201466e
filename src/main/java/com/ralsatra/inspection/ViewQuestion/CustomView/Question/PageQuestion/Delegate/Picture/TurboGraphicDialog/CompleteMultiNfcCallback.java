package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog;

/**
 * Notification only. It carries no data about which tags were scanned.
 */
public interface CompleteMultiNfcCallback {

    /**
     * Событие вызываемое, когда все NFC-метки на вопросе отсканированы
     */
    void completeMultiNfcCallback();
}
