package com.ralsatra.nfc_scanner.NfcUtils;

import android.nfc.FormatException;
import android.nfc.tech.Ndef;

import java.io.IOException;

/**
 * This is interface created to enable {@link NfcUtils#dataAction(android.nfc.Tag, DataIOActionCallback)} to do extra
 * operation on {@link Ndef} alongside connection and disconnection process
 */
interface DataIOActionCallback {
    /**
     * This method is called after connection operation and before disconnection of {@link Ndef}
     *
     * @param ndef is on connection state and ready to be used by other operation
     * @throws IOException is thrown when reading or writing the tag fails
     * @throws FormatException this class represents an error that occurs when parsing {@link android.nfc.NdefRecord}
     *                         or {@link android.nfc.NdefMessage} using invalid format of the data
     */
    void dataIOAction(Ndef ndef) throws IOException, FormatException;
}
