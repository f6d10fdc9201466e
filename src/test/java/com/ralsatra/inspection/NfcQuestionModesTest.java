package com.ralsatra.inspection;

import static com.ralsatra.inspection.InspectionFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonParser;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;
import com.ralsatra.nfc_scanner.NdefStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/**
 * The inspection's NFC question in its read, read_multi and write_lock modes, from a started
 * request of the stand-in's service 5 (set "tag_modes": read with "regex:^TRUCK-[0-9]{4}$", then
 * read_multi, then write_lock of "TRUCK-0042"). InspectionActivity's scanner gets the tag from
 * Robolectric's NfcAdapter shadow, its NDEF side on {@link NdefStandIn}.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcQuestionModesTest {

    private StandInServer server;
    private InspectionFlow flow;
    /** The sounds played, in order (the raw files are silent placeholders). */
    private final List<DataSource> sounds = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        server = com.pelvatia.StandIn.start();
        flow = new InspectionFlow(server).signIn().startedRequest(5);
    }

    @After
    public void tearDown() {
        server.stop();
        ShadowNfcAdapter.reset();
    }

    /** Starts the inspection and moves right to the given page (1-based). */
    private InspectionActivity startAt(int page) {
        flow.openNavigation().confirm(flow.vehicleForm());
        InspectionActivity a = flow.awaitInspection().get();
        shadowOf(NfcAdapter.getDefaultAdapter(a)).setEnabled(true);
        for (int i = 1; i < page; i++) {
            click(a.findViewById(R.id.button_right));
        }
        assertEquals(page + " of 3", text(a, R.id.text_view_counter));
        return a;
    }

    private static String text(InspectionActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Holds a tag to the phone, then waits a second as a person does before the next one, so the
     * answer it saved lands before a later one (the screen sends saves without ordering them).
     */
    private static void tap(InspectionActivity a, Tag tag) {
        shadowOf(NfcAdapter.getDefaultAdapter(a)).dispatchTagDiscovered(tag);
        InspectionFlow.idle();
        long next = System.currentTimeMillis() + 1000;
        InspectionFlow.waitFor(() -> System.currentTimeMillis() >= next);
    }

    private static NdefStandIn.TagState holding(String text) {
        NdefStandIn.TagState state = new NdefStandIn.TagState();
        state.message = new NdefMessage(NdefRecord.createTextRecord("en", text));
        return state;
    }

    private static Tag tagWith(String text) {
        return NdefStandIn.ndefTag(holding(text));
    }

    /** The value the server holds for the question, once it equals the expected one (else the last). */
    private String savedValue(String questionId, String expected) {
        String[] value = new String[1];
        InspectionFlow.waitFor(() -> {
            String answer = server.answer(flow.requestId, questionId);
            value[0] = answer == null ? null
                    : JsonParser.parseString(answer).getAsJsonObject().get("value").getAsString();
            return expected.equals(value[0]);
        });
        return value[0];
    }

    private DataSource sound(int rawId) {
        return DataSource.toDataSource("android.resource://"
                + ApplicationProvider.getApplicationContext().getPackageName() + "/" + rawId);
    }

    @Test
    public void readShowsTagErrorsAndSavesOnlyTextMatchingTheValues() {
        InspectionActivity a = startAt(1);
        tap(a, NdefStandIn.plainTag());
        assertEquals(a.getString(com.ralsatra.nfc_scanner.R.string.nfc_utils_message_parse_failed), text(a, R.id.text_view_result));
        tap(a, tagWith("BUS-7"));
        assertEquals(a.getString(R.string.nfc_choice_valid_read_fail), text(a, R.id.text_view_result));
        assertEquals("1 of 3", text(a, R.id.text_view_counter));

        tap(a, tagWith("TRUCK-0042"));
        assertEquals("TRUCK-0042", savedValue("m_read", "TRUCK-0042"));
        assertEquals(sound(R.raw.nfc), sounds.get(sounds.size() - 1));
        // An answered NFC question moves on by itself.
        assertEquals("2 of 3", text(a, R.id.text_view_counter));
    }

    @Test
    public void readMultiTogglesTagsWithTheirSoundsAndSavesTheCommaList() {
        InspectionActivity a = startAt(2);
        sounds.clear();
        tap(a, tagWith("KEY-1"));
        tap(a, tagWith("KEY-2"));
        tap(a, tagWith("KEY-1"));
        tap(a, tagWith("KEY-3"));
        assertEquals(a.getString(R.string.nfc_multi_read_scanned) + "2", text(a, R.id.text_view_count_scan));
        List<DataSource> expected = new ArrayList<>();
        for (int raw : new int[]{R.raw.student_add, R.raw.student_add, R.raw.student_remove, R.raw.student_add}) {
            expected.add(sound(raw));
        }
        assertEquals(expected, sounds);

        click(a.findViewById(R.id.button_multi_read_complete));
        assertEquals("KEY-2,KEY-3", savedValue("m_keys", "KEY-2,KEY-3"));
    }

    @Test
    public void writeLockWritesAndLocksTheTagAndSavesTheValue() {
        InspectionActivity a = startAt(3);
        NdefStandIn.TagState tag = holding("old");
        tap(a, NdefStandIn.ndefTag(tag));
        assertTrue(tag.readOnly);
        assertEquals(NdefRecord.createTextRecord("en", "TRUCK-0042"), tag.message.getRecords()[0]);
        assertEquals(a.getString(R.string.nfc_choice_valid_write_success_lock), text(a, R.id.text_view_result));
        assertEquals("TRUCK-0042", savedValue("m_lock", "TRUCK-0042"));
    }
}
