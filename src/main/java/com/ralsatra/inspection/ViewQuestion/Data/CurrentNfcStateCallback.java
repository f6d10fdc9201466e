package com.ralsatra.inspection.ViewQuestion.Data;

/**
 * Reports the NFC state of the question on screen.
 */
public interface CurrentNfcStateCallback {
    void currentNfcState(String nfcState);
}
