package com.ralsatra.nfc_scanner.NfcHelper;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation type of Nfc services
 * <pre>
 * <li> {@link #NONE}</li>
 * <li> {@link #READ}</li>
 * <li> {@link #WRITE}</li>
 * </pre>
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({NfcServiceType.NONE, NfcServiceType.READ, NfcServiceType.WRITE})
public @interface NfcServiceType {
    /**
     * returning type to no need for Nfc scanner and having Nfc is not necessary
     */
    int NONE = 0;
    /**
     * Read Service type to start Nfc scanner and read for Tags
     */
    int READ = 1;
    /**
     * Write Service type to start Nfc scanner and write for Tags
     */
    int WRITE = 2;
}
