/*
 * Receives the button change after a tap-open, and the background colour switched on or off.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture;

public interface ChangeButtonInPictureViewCallback {
    void changeButton();
    void changeButtonBackgroundColor(boolean visible, int color);
}
