/*
 * Called when the finish item in the toolbar menu is pressed.
 */
package com.ralsatra.inspection.ViewQuestion.View;

public interface InspectionFinishCallback {

    void finishInspection();
}
