/*
 * Listener interface through which one boolean panel visibility state is passed.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic;

public interface VisibilityPanelCallback {
    void visibilityPanel(boolean state);
}
