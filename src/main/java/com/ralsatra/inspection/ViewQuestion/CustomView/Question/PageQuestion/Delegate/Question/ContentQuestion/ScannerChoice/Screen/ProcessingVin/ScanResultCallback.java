/*
 * Single-method listener that receives one scanned code as a string.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Screen.ProcessingVin;

public interface ScanResultCallback {
    void scanResult(String vinCode);
}
