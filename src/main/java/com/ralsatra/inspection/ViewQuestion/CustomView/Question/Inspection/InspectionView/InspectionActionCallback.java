/*
 * Three callbacks a host implements so inspection views can finish the inspection, show or hide an
 * item toolbar, and change fullscreen mode.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView;

public interface InspectionActionCallback {
    void finishInspection();

    void itemToolbar(boolean needShow);

    void fullscreenAction(boolean fullscreenMode);
}
