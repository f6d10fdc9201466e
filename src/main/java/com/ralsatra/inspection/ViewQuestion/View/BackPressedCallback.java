/*
 * Lets the host receive back presses forwarded by ParentViewManager.
 */
package com.ralsatra.inspection.ViewQuestion.View;

public interface BackPressedCallback {

    void onPackPressed();
}
