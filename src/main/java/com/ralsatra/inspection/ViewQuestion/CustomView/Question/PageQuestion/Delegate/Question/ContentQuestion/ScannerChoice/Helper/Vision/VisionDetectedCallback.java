/*
 * Callback that passes detected data to its listener as a String.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Vision;

public interface VisionDetectedCallback {
    void visionDetected(String data);
}
