package com.ralsatra.nfc_scanner.NfcHelper;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralsatra.nfc_scanner.R;
import com.ralsatra.nfc_scanner.Utils.DialogAction;
import com.ralsatra.nfc_scanner.Utils.Utils;

/**
 * Util class to check Nfc
 */
public class NfcCheckHelper {

    /**
     * this method work like {@link #isSupportNfc(AppCompatActivity, int)} but in addition to
     * the direct check, show message to user in case of lack of, and needing for read/write
     * details you could find details directly from {@link #isSupportNfc(AppCompatActivity, int)}
     *
     * @param activity                   the activity on which NfcScanner is running
     * @param preferableNfcServiceAction defines what NfcServices we need from NfcAdapter like
     *                                   {@link NfcServiceType#READ} and {@link NfcServiceType#WRITE}
     * @return true if fill details, in case of fail it'll show dialog to user to.
     */
    public static boolean serviceSupportNfc(@NonNull AppCompatActivity activity, @NfcServiceType int preferableNfcServiceAction) {
        // Fetched separately so that the cause of a failure can decide which dialog to show.
        NfcAdapter adapter = getAdapter(activity);
        if (!isSupportNfc(activity, preferableNfcServiceAction)) {
            // The missing-adapter check must come first. checkIsNotAvailable is also true for a
            // null adapter, so testing it first would offer the settings screen on a device with
            // no NFC hardware.
            if (checkIsNotExit(adapter))
                showNfcNoneDialog(activity);
            else if (checkIsNotAvailable(adapter))
                showNfcEnableDialog(activity);
            // Returns false whether or not a dialog was shown. With NONE this branch is never
            // reached.
            return false;
        }
        return true;
    }

    /**
     * this method is checking NfcService attached to the device
     *
     * @param activity                   the activity on which NfcScanner is running
     * @param preferableNfcServiceAction defines what NfcServices we need from NfcAdapter like
     *                                   {@link NfcServiceType#READ} and {@link NfcServiceType#WRITE}
     * @return true if no Nfc service is needed or the device supports Nfc and it is enabled
     */
    public static boolean isSupportNfc(@NonNull AppCompatActivity activity, @NfcServiceType int preferableNfcServiceAction) {
        // NONE short-circuits before the adapter is looked up. READ and WRITE are checked the same
        // way: both need an adapter that exists and is enabled.
        return preferableNfcServiceAction == NfcServiceType.NONE || !checkIsNotAvailable(getAdapter(activity));
    }

    /**
     * private method to return NfcAdapter object
     *
     * @param activity to give it to {@link NfcAdapter#getDefaultAdapter(android.content.Context)}
     * @return NfcAdapter object from device, or null if the device has none
     */
    @Nullable
    private static NfcAdapter getAdapter(@NonNull AppCompatActivity activity) {
        // Null on devices without NFC hardware.
        return NfcAdapter.getDefaultAdapter(activity);
    }

    /**
     * method to check {@code NfcAdapter object} is missing
     *
     * @param adapter {@code NfcAdapter object} from device
     * @return true if {@code NfcAdapter object} does not exist
     */
    public static boolean checkIsNotExit(@Nullable NfcAdapter adapter) {
        return adapter == null;
    }

    /**
     * method to check if Nfc Service attached to device is not ready to start
     * Nfc scan operation
     *
     * @param nfcAdapter {@code NfcAdapter object} to check from
     * @return true if {@code NfcAdapter object} is missing or is not enabled
     */
    public static boolean checkIsNotAvailable(@Nullable NfcAdapter nfcAdapter) {
        // The null test short-circuits, so isEnabled is never called on a null adapter.
        return nfcAdapter == null || !nfcAdapter.isEnabled();
    }

    /**
     * private method to show Nfc enable setting activity to enable Nfc
     *
     * @param activity calling to fill {@link com.ralsatra.nfc_scanner.Utils.DialogAction}
     *                 and display dialog
     */
    private static void showNfcEnableDialog(@NonNull AppCompatActivity activity) {
        Utils.showActionDialog(activity, R.string.nfc_check_helper_dialog_message_not_enable, new DialogAction(activity, R.string.nfc_check_helper_dialog_accept, android.R.string.cancel) {
            @Override
            public void onAccept() {
                // Opens the wireless settings screen, where the user can turn NFC on. Declining
                // does nothing.
                activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }

            @Override
            public void onDecline() {
            }
        });
    }

    /**
     * this method only show some details to user because there is no option to enable Nfc in cant occasion
     *
     * @param activity calling to fill {@link com.ralsatra.nfc_scanner.Utils.DialogAction}
     *                 and display dialog
     */
    private static void showNfcNoneDialog(@NonNull AppCompatActivity activity) {
        // Information only, with no action, because there is no adapter to enable.
        Utils.showInfoDialog(activity, R.string.nfc_check_helper_dialog_message_not_exit);
    }
}
