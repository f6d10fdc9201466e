package com.ralsatra.nfc_scanner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralsatra.nfc_scanner.NfcHelper.NfcCheckHelper;
import com.ralsatra.nfc_scanner.NfcHelper.NfcServiceType;
import com.ralsatra.nfc_scanner.NfcUtils.NfcIOState;
import com.ralsatra.nfc_scanner.NfcUtils.NfcResultCallback;
import com.ralsatra.nfc_scanner.NfcUtils.NfcUtils;

/**
 * Entry point to read text from and write text to Nfc Tags.
 * The text to write is set with {@link #setWriteText(String)}, the kind of action with {@link #setType(String)}
 * and results or errors are delivered to the {@link NfcResultCallback}.
 */
public class RalsatraNfcScanner {
    /**
     * Assigned once in the constructor and never reassigned, so it is set for the whole life of
     * this object.
     */
    private NfcUtils nfcUtils;

    /**
     * this is initialization method for NfcUtil class
     *
     * @param activity the activity on which NfcScanner is running
     */
    public RalsatraNfcScanner(@NonNull AppCompatActivity activity) {
        nfcUtils = new NfcUtils();
        // Registers reader mode on the activity right away when the device has an NFC adapter,
        // before any callback, type or text is set. Those values are read later, when a tag
        // arrives.
        nfcUtils.init(activity);
    }


    /**
     * this method is checking NfcService attached to the device
     *
     * @param activity                   the activity on which NfcScanner is running
     * @param preferableNfcServiceAction defines what NfcServices we need from NfcAdapter like
     *                                   {@link NfcServiceType#READ} and {@link NfcServiceType#WRITE}
     * @return true if no Nfc service is needed or the device supports Nfc and it is enabled
     */
    public static boolean deviceSupportNfc(@NonNull AppCompatActivity activity, @NfcServiceType int preferableNfcServiceAction) {
        // Static, so callers can check before building a scanner. NONE returns true even on a
        // device without NFC.
        return NfcCheckHelper.isSupportNfc(activity, preferableNfcServiceAction);
    }


    /**
     * this method work like {@link #deviceSupportNfc(AppCompatActivity, int)} but in addition to
     * the direct check, show message to user in case of lack of, and needing for read/write
     * details you could find details directly from {@link #deviceSupportNfc(AppCompatActivity, int)}
     *
     * @param activity                   the activity on which NfcScanner is running
     * @param preferableNfcServiceAction defines what NfcServices we need from NfcAdapter like
     *                                   {@link NfcServiceType#READ} and {@link NfcServiceType#WRITE}
     * @return true if fill details, in case of fail it'll show dialog to user to.
     */
    public static boolean serviceSupportNfc(@NonNull AppCompatActivity activity, @NfcServiceType int preferableNfcServiceAction) {
        // Gives the same result as deviceSupportNfc, but a false result may also open a dialog on
        // the activity.
        return NfcCheckHelper.serviceSupportNfc(activity, preferableNfcServiceAction);
    }

    /**
     * @param resultCallback Result callback to get errors or data from scanner
     */
    public void setResultCallback(NfcResultCallback resultCallback) {
        if (nfcUtils != null) {
            nfcUtils.setNfcResultCallback(resultCallback);
        }
    }

    /**
     * set type of action you wand to do after scan Tag
     *
     * @param type it has different types :
     *             WRITE data to Tag
     *             READ data from Tag
     *             WRITE and lock Tag
     */
    public void setType(@NfcIOState String type) {
        if (nfcUtils != null) {
            // The type is read when each tag is scanned, so changing it between scans affects only
            // the next tag.
            nfcUtils.setState(type);
        }
    }

    /**
     * the text you want to insert to Tag
     *
     * @param text String you want to insert to tag
     */
    public void setWriteText(String text) {
        if (nfcUtils != null) {
            nfcUtils.setTextFotTag(text);
        }
    }

    /**
     * this method sets up Nfc scanner to start working
     */
    public void enable() {
        if (nfcUtils != null) {
            // Does nothing when the device has no NFC or NFC is turned off.
            nfcUtils.enableNfc();
        }
    }

    /**
     * this method disable Nfc scanner
     */
    public void disable() {
        if (nfcUtils != null) {
            // Only stops foreground dispatch; the reader mode started in the constructor stays
            // registered.
            nfcUtils.disableNfc();
        }
    }
}
