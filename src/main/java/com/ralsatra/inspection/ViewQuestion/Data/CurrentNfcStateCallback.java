package com.ralsatra.inspection.ViewQuestion.Data;

/**
 * Reports the currently active NFC tab by its name.
 */
public interface CurrentNfcStateCallback {
    void currentNfcState(String currentTab);
}
