/*
 * Implemented by ParentViewManager: close cancels with a page title, and hide asks for
 * confirmation first.
 */
package com.ralsatra.inspection.ViewQuestion.View;

public interface CloseInspectionFromTGCallback {

    void close(String titlePage);

    void hide();

}
