/*
 * A one-method, no-argument callback interface; implementers supply the code that runs when it
 * fires.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog;

public interface ActionAfterLoadCallback {
    /**
     *  Действие после загрузки
     */
    void actionAfterLoad();
}
