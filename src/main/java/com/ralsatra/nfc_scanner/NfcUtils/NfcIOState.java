package com.ralsatra.nfc_scanner.NfcUtils;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation type of states of reading or writing of Nfc
 * <pre>
 * <li> {@link #READ}</li>
 * <li> {@link #READ_MULTI}</li>
 * <li> {@link #WRITE}</li>
 * <li> {@link #WRITE_LOCK}</li>
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@StringDef({NfcIOState.READ, NfcIOState.READ_MULTI, NfcIOState.WRITE, NfcIOState.WRITE_LOCK})
public @interface NfcIOState {
    /**
     * Read single Tag state to change Nfc state
     */
    String READ = "read";
    /**
     * Read multiple Tags state to change Nfc state
     */
    String READ_MULTI = "read_multi";
    /**
     * Write to Tag state to change Nfc state
     */
    String WRITE = "write";
    /**
     * Write and lock Tag state to change Nfc state
     */
    String WRITE_LOCK = "write_lock";
}
