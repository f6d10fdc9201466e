/*
 * Receives the page title when the inspection is being cancelled.
 */
package com.ralsatra.inspection.ViewQuestion.View;

public interface ClosePageTitleCallback {

    void closePageTitle(String titlePage);
}
