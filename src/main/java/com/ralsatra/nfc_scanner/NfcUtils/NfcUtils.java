package com.ralsatra.nfc_scanner.NfcUtils;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.ralsatra.nfc_scanner.NfcHelper.NfcCheckHelper;
import com.ralsatra.nfc_scanner.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * A class to do all Android Nfc working
 * Results and errors are delivered through {@link NfcResultCallback}
 * This class have some operations on {@link NfcAdapter} like:
 * <pre>
 * <li>Read from Tag</li>
 * <li>Read from Multi Tag</li>
 * <li>Write to Tag</li>
 * <li>Write and Lock Tag</li>
 * </pre>
 * also set Text to write
 */
public class NfcUtils {
    private static final String MIME_TEXT_PLAIN = "text/plain";

    private AppCompatActivity activity;
    private NfcAdapter nfcAdapter;
    @NfcIOState
    private String nfcState;
    private String textFotTag;
    private NfcResultCallback nfcResultCallback;

    /**
     * this method is initialization method for NfcUtil class
     *
     * @param activity the activity on which Nfc reader mode is enabled
     */
    public void init(@NonNull AppCompatActivity activity) {
        this.activity = activity;
        // Null when the device has no NFC hardware. Every later use of the adapter checks for
        // null.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this.activity);

        // Without an adapter nothing is registered and no message is sent.
        if (nfcAdapter == null)
            return;

        checkIsAvailableWithMessage();

        // The tag arrives off the UI thread and is posted to it, so callbacks reach the listener
        // on the main thread. nfcState is read when the tag arrives, not when reader mode is
        // registered. The flags accept all listed tag technologies and silence the platform sound.
        nfcAdapter.enableReaderMode(activity, tag -> activity.runOnUiThread(() -> actionByState(nfcState, tag)), NfcAdapter.FLAG_READER_NFC_A |
                NfcAdapter.FLAG_READER_NFC_B |
                NfcAdapter.FLAG_READER_NFC_F |
                NfcAdapter.FLAG_READER_NFC_V |
                NfcAdapter.FLAG_READER_NFC_BARCODE |
                NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS, null);
    }

    /**
     * enable Nfc with pending intent
     */
    public void enableNfc() {
        // Returns silently when the adapter is missing or disabled. Foreground dispatch is only
        // requested on an enabled adapter.
        if (NfcCheckHelper.checkIsNotAvailable(nfcAdapter))
            return;

        if (nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch(activity, generateNfcPendingIntent(), generateNfcIntentFilter(), new String[][]{});
    }

    /**
     * disable Nfc scanner
     */
    public void disableNfc() {
        if (nfcAdapter != null)
            nfcAdapter.disableForegroundDispatch(activity);
    }

    /**
     * sets state of {@link NfcUtils} to any type of bellow RFID chap state.
     *
     * @param nfcState the state of RFID,
     *                 bellow are available types:
     *                 <li>{@link NfcIOState#READ}</li>
     *                 <li>{@link NfcIOState#READ_MULTI}</li>
     *                 <li>{@link NfcIOState#WRITE}</li>
     *                 <li>{@link NfcIOState#WRITE_LOCK}</li>
     */
    public void setState(@NfcIOState String nfcState) {
        this.nfcState = nfcState;
    }

    /**
     * sets text value to writing processes
     *
     * @param textFotTag the String that should be written on data identity model of RFID Chap
     */
    public void setTextFotTag(String textFotTag) {
        this.textFotTag = textFotTag;
    }

    /**
     * sets {@link NfcResultCallback} to get data or operation results from this class
     *
     * @param nfcResultCallback implementation that interface {@link NfcResultCallback}
     */
    public void setNfcResultCallback(NfcResultCallback nfcResultCallback) {
        this.nfcResultCallback = nfcResultCallback;
    }

    /**
     * generates {@link PendingIntent} that brings the current activity to front when a {@link Tag}
     * is dispatched to it
     *
     * @return {@link PendingIntent} for foreground dispatch
     */
    private PendingIntent generateNfcPendingIntent() {
        // SINGLE_TOP lets a running instance of the activity receive the tag intent instead of
        // stacking a new instance.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(activity, 0, intent, 0);
    }

    /**
     * generates {@link IntentFilter} for tech, tag and plain text ndef discovery
     *
     * @return {@link IntentFilter} array used for foreground dispatch
     */
    private IntentFilter[] generateNfcIntentFilter() {
        // Three filters: any tech tag, any tag, and NDEF tags whose data type is text/plain.
        IntentFilter[] intentFilter = new IntentFilter[3];
        intentFilter[0] = new IntentFilter();
        intentFilter[0].addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
        intentFilter[1] = new IntentFilter();
        intentFilter[1].addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
        intentFilter[2] = new IntentFilter();
        intentFilter[2].addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
        intentFilter[2].addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // The type is a fixed valid MIME string, so the catch is not expected to run.
            intentFilter[2].addDataType(MIME_TEXT_PLAIN);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }

        return intentFilter;
    }

    /**
     * this method is switcher method that decides action of Nfc based on current state of {@link NfcIOState}
     *
     * @param state defines which action of Nfc desired to work
     * @param tag defines which {@link Tag} to work with
     */
    private void actionByState(@NfcIOState String state, @Nullable Tag tag) {
        // READ and READ_MULTI take the same path: each scan handles one tag. Any other state value
        // is ignored.
        if (state == null)
            return;
        switch (state) {
            case NfcIOState.READ:
            case NfcIOState.READ_MULTI:
                readData(tag);
                break;
            case NfcIOState.WRITE:
                writeData(tag, false);
                break;
            case NfcIOState.WRITE_LOCK:
                writeData(tag, true);
                break;
            default:
                break;
        }
    }

    /**
     * this method checks Nfc Service to be available before doing data IO actions on Nfc RFID
     * this method uses {@link #sendError(int)} as a bridge to be on user feedback system
     */
    private void checkIsAvailableWithMessage() {
        if (nfcAdapter == null) {
            sendError(R.string.nfc_utils_message_device_not_support_nfc);
        } else if (!nfcAdapter.isEnabled()) {
            sendError(R.string.nfc_utils_message_nfc_disabled);
        }
    }

    /**
     * this method handles the connection and creating and close connection of Nfc RFID
     * this method starts connection to the Tag with creating {@link Ndef} out off it
     * when connection established this method calls  {@link DataIOActionCallback#dataIOAction}
     * and handles {@link FormatException} and {@link IOException}
     * when the IO action done it closes connection to RFID
     *
     * @param tag defines which {@link Tag} to work with
     * @param ndefIOActionCallback is call back that is used by this method to call it to do IO actions
     */
    private void dataAction(@Nullable Tag tag, @Nullable DataIOActionCallback ndefIOActionCallback) {
        // A null tag and a tag without NDEF support both report the same parse error.
        if (tag == null) {
            sendError(R.string.nfc_utils_message_parse_failed);
            return;
        }
        Ndef ndef = Ndef.get(tag);

        if (ndef == null) {
            sendError(R.string.nfc_utils_message_parse_failed);
            return;
        }

        // connect sits inside the try, so a connect failure is also reported through sendError.
        try {
            ndef.connect();
            // With a null callback the tag is only connected and closed.
            if (ndefIOActionCallback != null)
                ndefIOActionCallback.dataIOAction(ndef);
        } catch (IOException | FormatException e) {
            sendError(R.string.nfc_utils_message_something_went_wrong);
            e.printStackTrace();
        } finally {
            try {
                // Runs even after an early return or an exception in the action. A close failure
                // is only printed and never reaches the callback.
                ndef.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * this method iterates through the records of the RFID Chap and sends the text
     * of every well known text record as a result,
     * currently the data that is read from RFID Chap is only Texts
     *
     * @param tag defines which {@link Tag} to work with
     */
    private void readData(@Nullable Tag tag) {
        dataAction(tag, ndef -> {
            // Null means the tag is NDEF-formatted but holds no message.
            if (ndef.getNdefMessage() == null) {
                sendError(R.string.nfc_utils_message_empty_data);
                return;
            }

            try {
                // Sends one result per well-known text record. Other record types are skipped
                // silently, so a message without text records sends nothing.
                for (NdefRecord record : ndef.getNdefMessage().getRecords()) {
                    if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
                        // A payload that is only whitespace trims to empty and is reported as
                        // empty data.
                        String data = convertNFCDataToText(record.getPayload()).trim();
                        if (!data.isEmpty()) {
                            sendResult(data);
                        } else {
                            sendError(R.string.nfc_utils_message_empty_data);
                        }
                    }
                }
            } catch (NullPointerException nullE) {
                sendError(R.string.nfc_utils_message_something_went_wrong);
            }
        });
    }

    /**
     * write data to the tag and will lock it if lockThisTag is true
     *
     * @param tag defines which {@link Tag} to work with
     *
     * @param lockThisTag {@code boolean} that defines write and lock process,
     *                    if is {@code true} it will lock Tag and if is {@code false} it wont do this
     */
    private void writeData(@Nullable Tag tag, boolean lockThisTag) {
        dataAction(tag, ndef -> {
            // Checked before the text, so a read-only tag reports not-writable even when no text
            // is set.
            if (!ndef.isWritable()) {
                sendError(R.string.nfc_utils_message_write_fail_not_writable);
                return;
            }

            // Null and empty text are both rejected before anything is written.
            if (textFotTag == null || textFotTag.isEmpty()) {
                sendError(R.string.nfc_utils_message_empty_text_in_tag);
                return;
            }

            // Writes one text record with language code "en", replacing the message already on the
            // tag.
            ndef.writeNdefMessage(new NdefMessage(NdefRecord.createTextRecord(Locale.ENGLISH.getLanguage(), textFotTag)));
            // Locking happens only after a successful write. If the tag cannot be made read-only,
            // the text is still written and a result, not an error, reports the lock failure.
            if (lockThisTag) {
                if (ndef.canMakeReadOnly()) {
                    ndef.makeReadOnly();
                    sendResult(R.string.nfc_choice_valid_write_success_lock);
                } else {
                    sendResult(R.string.nfc_choice_valid_write_success_write_lock_fail);
                }
            } else {
                sendResult(R.string.nfc_choice_valid_write_success);
            }
        });
    }

    /**
     * sending the operation failed message to the result callback
     *
     * @param messageResId string resource of the message passed to {@link NfcResultCallback#onError(String)}
     */
    private void sendError(@StringRes int messageResId) {
        // Messages are dropped silently when no callback is set.
        if (nfcResultCallback != null)
            nfcResultCallback.onError(activity.getString(messageResId));
    }

    /**
     * sending the operation failed message to the result callback
     *
     * @param message the message passed to {@link NfcResultCallback#onError(String)}
     */
    private void sendError(String message) {
        if (nfcResultCallback != null)
            nfcResultCallback.onError(message);
    }

    /**
     * sending the operation result message to the result callback
     *
     * @param messageResId string resource of the message passed to {@link NfcResultCallback#onResult(String)}
     */
    private void sendResult(@StringRes int messageResId) {
        if (nfcResultCallback != null)
            nfcResultCallback.onResult(activity.getString(messageResId));
    }

    /**
     * sending the operation result message to the result callback
     *
     * @param message the message passed to {@link NfcResultCallback#onResult(String)}
     */
    private void sendResult(String message) {
        if (nfcResultCallback != null)
            nfcResultCallback.onResult(message);
    }

    /**
     * converts the payload of an Nfc text record to text; the first byte holds the encoding
     * flag and the length of the language code that precedes the text
     *
     * @param data input data of nfcData that you want to change it to text
     * @return converted text, or a failure message if the encoding is unsupported
     */
    private String convertNFCDataToText(byte[] data) {
        // An empty payload has no status byte to parse.
        if (data == null || data.length == 0) {
            return activity.getString(R.string.nfc_utils_message_conver_data_failed);
        }
        // Bit 7 of the status byte selects the encoding: 0 means UTF-8, 1 means UTF-16.
        String charsetName = ((data[0] & 0x80) == 0x00) ? StandardCharsets.UTF_8.name() : StandardCharsets.UTF_16.name();
        // The low six bits give the language code length; bit 6 is masked out. For example,
        // payload 0x02 'e' 'n' 'H' 'i' has length 2, so the text starts at index 3 and spans 5 - 2
        // - 1 = 2 bytes, giving "Hi".
        int languageCodeLength = data[0] & 0x3f;
        // The payload must hold at least the status byte and the language code. When the length
        // equals exactly that, the text is empty.
        if (languageCodeLength + 1 > data.length) {
            return activity.getString(R.string.nfc_utils_message_conver_data_failed);
        }
        try {
            return new String(data, languageCodeLength + 1, data.length - languageCodeLength - 1, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the encoding name is not supported.
        return activity.getString(R.string.nfc_utils_message_conver_data_failed);
    }
}
