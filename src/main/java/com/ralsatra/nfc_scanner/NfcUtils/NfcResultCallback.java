package com.ralsatra.nfc_scanner.NfcUtils;

/**
 * Interface definition for a callback to be invoked when {@link NfcUtils} has result or error
 */
public interface NfcResultCallback {

    /**
     * {@link NfcUtils} has succeeded
     *
     * @param result the String value of result
     */
    void onResult(String result);

    /**
     * {@link NfcUtils} has failed
     *
     * @param error the String value of error
     */
    void onError(String error);
}
