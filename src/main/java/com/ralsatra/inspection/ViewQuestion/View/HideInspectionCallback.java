/*
 * Called after the user confirms hiding the inspection in the dialog.
 */
package com.ralsatra.inspection.ViewQuestion.View;

public interface HideInspectionCallback {

    void hideInspection();
}
