/*
 * Tests RalsatraNfcScanner on a bare AppCompatActivity under Robolectric. It covers the static
 * support checks with their dialogs, and reading and writing tags dispatched through the shadow
 * NfcAdapter. Each test builds a scanner whose callback appends to the shared results and errors
 * lists, and sets its mode. It then taps tags built by NdefStandIn over a mutable TagState, so
 * assertions can check both the callback output and what ended up on the tag. setUp declares NFC
 * hardware before the activity is built, and tearDown clears the adapter shadow's static state.
 */
package com.ralsatra.nfc_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralsatra.nfc_scanner.NfcHelper.NfcServiceType;
import com.ralsatra.nfc_scanner.NfcUtils.NfcIOState;
import com.ralsatra.nfc_scanner.NfcUtils.NfcResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * RalsatraNfcScanner on an activity: the support checks, and tags delivered by Robolectric's
 * NfcAdapter shadow in reader mode, their NDEF side on {@link NdefStandIn}.
 */
@RunWith(RobolectricTestRunner.class)
public class RalsatraNfcScannerTest {

    private AppCompatActivity activity;
    /**
     * Both lists fill in callback order, one entry per call, so the order of taps fixes the index
     * each test reads.
     */
    private final List<String> results = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    @Before
    public void setUp() {
        // Declared before the activity is built, so the activity is created on a device that
        // reports NFC.
        nfcHardware(true);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Each test starts with the adapter enabled; the support test switches it off itself.
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
    }

    private static void nfcHardware(boolean exists) {
        // Both the shadow's hardware flag and the package manager's FEATURE_NFC are set, so a
        // check asking either one gets the same answer.
        ShadowNfcAdapter.setNfcHardwareExists(exists);
        shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, exists);
    }

    @After
    public void tearDown() {
        // Clears the shadow adapter's static state, so one test's hardware setting does not carry
        // into the next.
        ShadowNfcAdapter.reset();
    }

    private RalsatraNfcScanner scanner(@NfcIOState String type) {
        RalsatraNfcScanner scanner = new RalsatraNfcScanner(activity);
        scanner.setResultCallback(new NfcResultCallback() {
            @Override
            public void onResult(String data) {
                results.add(data);
            }

            @Override
            public void onError(String message) {
                errors.add(message);
            }
        });
        // The type is set after the callback; null leaves the scanner with no state.
        scanner.setType(type);
        return scanner;
    }

    private void tap(Tag tag) {
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).dispatchTagDiscovered(tag);
        // Idling the main looper runs whatever the scanner posted from the tag callback, so the
        // lists are filled when tap returns.
        ShadowLooper.idleMainLooper();
    }

    private static NdefStandIn.TagState tagWith(String text) {
        NdefStandIn.TagState state = new NdefStandIn.TagState();
        state.message = new NdefMessage(NdefRecord.createTextRecord("en", text));
        return state;
    }

    @Test
    public void supportChecksGateOnAdapterAndShowTheRightDialog() {
        // With hardware present and the adapter enabled, both checks pass.
        assertTrue(RalsatraNfcScanner.deviceSupportNfc(activity, NfcServiceType.READ));
        assertTrue(RalsatraNfcScanner.serviceSupportNfc(activity, NfcServiceType.WRITE));

        // NFC turned off: false, and the enable dialog leads to the wireless settings.
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(false);
        // NONE passes even with the adapter off, so the enabled test applies only to the READ and
        // WRITE service types.
        assertTrue(RalsatraNfcScanner.deviceSupportNfc(activity, NfcServiceType.NONE));
        assertFalse(RalsatraNfcScanner.deviceSupportNfc(activity, NfcServiceType.READ));
        // deviceSupportNfc returns false without a dialog; only serviceSupportNfc shows one.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(RalsatraNfcScanner.serviceSupportNfc(activity, NfcServiceType.READ));
        AlertDialog enable = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.nfc_check_helper_dialog_message_not_enable),
                ((TextView) enable.findViewById(android.R.id.message)).getText().toString());
        enable.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());

        // No NFC hardware: an information dialog only.
        nfcHardware(false);
        AppCompatActivity noNfc = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertFalse(RalsatraNfcScanner.serviceSupportNfc(noNfc, NfcServiceType.WRITE));
        // The message text tells the two dialogs apart: not_exit for missing hardware, not_enable
        // for a disabled adapter.
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.nfc_check_helper_dialog_message_not_exit),
                ((TextView) info.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void readSendsTheTextOfEachTextRecord() {
        // A tag that comes before the scanner is given its state is ignored.
        RalsatraNfcScanner scanner = scanner(null);
        tap(NdefStandIn.ndefTag(tagWith("TRUCK-0001")));
        assertTrue(results.isEmpty() && errors.isEmpty());
        scanner.setType(NfcIOState.READ);
        NdefStandIn.TagState state = new NdefStandIn.TagState();
        // The URI record comes first and yields nothing. The text record yields one result with
        // its spaces trimmed: " TRUCK-0042 " becomes "TRUCK-0042".
        state.message = new NdefMessage(NdefRecord.createUri("https://example.com"),
                NdefRecord.createTextRecord("en", " TRUCK-0042 "));
        tap(NdefStandIn.ndefTag(state));
        assertEquals(1, results.size());
        assertEquals("TRUCK-0042", results.get(0));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void readErrors() {
        scanner(NfcIOState.READ_MULTI);
        // Each of the three taps gives one error, in order. A tag without NDEF gives parse_failed.
        // An NDEF tag with no message gives empty_data, and so does a record of only spaces, so
        // whitespace counts as empty.
        tap(NdefStandIn.plainTag());
        NdefStandIn.TagState blank = new NdefStandIn.TagState();
        tap(NdefStandIn.ndefTag(blank));
        tap(NdefStandIn.ndefTag(tagWith("   ")));
        assertTrue(results.isEmpty());
        assertEquals(3, errors.size());
        assertEquals(activity.getString(R.string.nfc_utils_message_parse_failed), errors.get(0));
        assertEquals(activity.getString(R.string.nfc_utils_message_empty_data), errors.get(1));
        assertEquals(activity.getString(R.string.nfc_utils_message_empty_data), errors.get(2));
    }

    @Test
    public void writePutsOneEnglishTextRecordOnTheTag() {
        RalsatraNfcScanner scanner = scanner(NfcIOState.WRITE);
        scanner.setWriteText("TRUCK-0042");
        // The tag already holds "old", so the single record checked below shows the message was
        // replaced, not appended to.
        NdefStandIn.TagState state = tagWith("old");
        tap(NdefStandIn.ndefTag(state));
        assertEquals(activity.getString(R.string.nfc_choice_valid_write_success), results.get(0));
        NdefRecord[] records = state.message.getRecords();
        assertEquals(1, records.length);
        // A plain WRITE leaves the tag writable.
        assertEquals(NdefRecord.createTextRecord(Locale.ENGLISH.getLanguage(), "TRUCK-0042"), records[0]);
        assertFalse(state.readOnly);
    }

    @Test
    public void writeAndLockLocksTheTagOrReportsTheLockFailure() {
        RalsatraNfcScanner scanner = scanner(NfcIOState.WRITE_LOCK);
        scanner.setWriteText("TRUCK-0042");
        NdefStandIn.TagState lockable = tagWith("old");
        tap(NdefStandIn.ndefTag(lockable));
        assertTrue(lockable.readOnly);
        NdefStandIn.TagState unlockable = tagWith("old");
        unlockable.canMakeReadOnly = false;
        // When locking is refused, the text is still written. The result is a success message with
        // lock-failure wording, not an error.
        tap(NdefStandIn.ndefTag(unlockable));
        assertFalse(unlockable.readOnly);
        assertEquals(NdefRecord.createTextRecord("en", "TRUCK-0042"), unlockable.message.getRecords()[0]);
        assertEquals(activity.getString(R.string.nfc_choice_valid_write_success_lock), results.get(0));
        assertEquals(activity.getString(R.string.nfc_choice_valid_write_success_write_lock_fail), results.get(1));
    }

    @Test
    public void writeErrorsNotWritableBeforeEmptyText() {
        RalsatraNfcScanner scanner = scanner(NfcIOState.WRITE);
        NdefStandIn.TagState readOnly = tagWith("old");
        readOnly.writable = false;
        // No write text is set yet. The read-only tag still reports not_writable, so writability
        // is checked before the text; the writable tag after it reports the empty text.
        tap(NdefStandIn.ndefTag(readOnly));
        tap(NdefStandIn.ndefTag(tagWith("old")));
        scanner.setWriteText("X");
        // With text set, a tag without NDEF fails with parse_failed, the same message reads use.
        tap(NdefStandIn.plainTag());
        assertTrue(results.isEmpty());
        assertEquals(activity.getString(R.string.nfc_utils_message_write_fail_not_writable), errors.get(0));
        assertEquals(activity.getString(R.string.nfc_utils_message_empty_text_in_tag), errors.get(1));
        assertEquals(activity.getString(R.string.nfc_utils_message_parse_failed), errors.get(2));
    }
}
