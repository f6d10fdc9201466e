/*
 * Runs the tag-write and key-scan questions of service 4 from sign-in to the inspection screen.
 * setUp makes NFC present on the shadows and starts a server with a started request, and start()
 * confirms the vehicle form, waits for InspectionActivity and enables its adapter. The tag test
 * hands the screen an empty tag, then checks the record written onto it and the saved answer. The
 * scan helper pages to the second question and catches the intent for ProcessingActivity. It runs
 * that screen itself, feeds it one camera frame and passes the result back to the inspection.
 */
package com.ralsatra.inspection;

import static com.ralsatra.inspection.InspectionFlow.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.NfcAdapter;
import android.nfc.NdefRecord;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonParser;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Screen.ProcessingVin.ProcessingActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Screen.Scanner;
import com.ralsatra.nfc_scanner.NdefStandIn;

import android.view.SurfaceView;

import androidx.fragment.app.Fragment;

import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Vision.VisionHelper;
import com.ralsatra.vinscanner.Camera;
import com.ralsatra.vinscanner.VisionStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StandInServer;

/**
 * The inspection's NFC and scanner questions from the app's start: a started request of the
 * stand-in's "Tag and key check" service (set "tags": write tag "TRUCK-0042", then a key barcode
 * matching "regex:^KEY-[0-9]{4}$"), the vehicle form's confirm in NavigationActivity. The tag is
 * delivered by Robolectric's NfcAdapter shadow, its NDEF side on {@link NdefStandIn}; the key is
 * scanned on the inspection's own scan screen, its barcode detector on {@link VisionStandIns}.
 */
@RunWith(RobolectricTestRunner.class)
public class TagAndScanQuestionTest {

    /**
     * A new server and request are made for each test in setUp and stopped in tearDown.
     */
    private StandInServer server;
    private InspectionFlow flow;

    @Before
    public void setUp() throws Exception {
        // Both the hardware flag and the package manager's NFC feature are set before any activity
        // starts, so the app finds NFC present.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        // The question's sounds are silent placeholders.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        server = com.pelvatia.StandIn.start();
        flow = new InspectionFlow(server).signIn().startedRequest(4);
    }

    @After
    public void tearDown() {
        server.stop();
        // The hardware flag is static shadow state; resetting it keeps it from leaking into later
        // tests.
        ShadowNfcAdapter.reset();
    }

    private InspectionActivity start() {
        flow.openNavigation().confirm(flow.vehicleForm());
        InspectionActivity a = flow.awaitInspection().get();
        // The adapter is obtained through the activity, so it can only be enabled after the
        // inspection exists.
        shadowOf(NfcAdapter.getDefaultAdapter(a)).setEnabled(true);
        return a;
    }

    /**
     * Waits only for any answer to exist, then returns its "value" string; the failing scan
     * returns "" this way.
     */
    private String answer(String questionId) {
        InspectionFlow.waitFor(() -> server.answer(flow.requestId, questionId) != null);
        return JsonParser.parseString(server.answer(flow.requestId, questionId)).getAsJsonObject().get("value").getAsString();
    }

    @Test
    public void writingTheTagSavesTheQuestionsValue() {
        InspectionActivity a = start();
        assertEquals("1 of 2", ((TextView) a.findViewById(R.id.text_view_counter)).getText().toString());
        // A fresh TagState starts with no message, so whatever is read afterwards was written by
        // the question.
        NdefStandIn.TagState tag = new NdefStandIn.TagState();
        shadowOf(NfcAdapter.getDefaultAdapter(a)).dispatchTagDiscovered(NdefStandIn.ndefTag(tag));
        InspectionFlow.idle();

        // An NDEF text record's payload starts with a status byte and then the language code, so
        // for a two-letter code substring(3) skips to the text.
        assertEquals("TRUCK-0042", new String(tag.message.getRecords()[0].getPayload()).substring(3));
        assertEquals(NdefRecord.TNF_WELL_KNOWN, tag.message.getRecords()[0].getTnf());
        assertEquals("TRUCK-0042", answer("t_tag"));
    }

    /**
     * Scan pressed on the key question: the inspection's own scan screen, its camera on
     * Robolectric's ShadowCamera and one frame whose barcode {@link VisionStandIns} "recognises".
     */
    private InspectionActivity scan(String barcode) {
        InspectionActivity a = start();
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Moves to the key question, the second of two.
        click(a.findViewById(R.id.button_right));
        assertEquals("2 of 2", ((TextView) a.findViewById(R.id.text_view_counter)).getText().toString());

        click(a.findViewById(R.id.button_scan_start));
        org.robolectric.shadows.ShadowActivity.IntentForResult scan;
        // Scan start may start other activities first; the loop drains the started-for-result
        // queue until it finds ProcessingActivity's intent or reaches null.
        do {
            scan = shadowOf(a).getNextStartedActivityForResult();
        } while (scan != null && (scan.intent.getComponent() == null
                || !ProcessingActivity.class.getName().equals(scan.intent.getComponent().getClassName())));
        org.junit.Assert.assertNotNull("the scan screen was not started", scan);
        assertEquals(Scanner.VISION_DETECT_REQUEST_CODE, scan.requestCode);
        // Robolectric does not launch the recorded intent, so the scan screen is built from it
        // here.
        org.robolectric.android.controller.ActivityController<ProcessingActivity> screen =
                Robolectric.buildActivity(ProcessingActivity.class, scan.intent).setup();
        InspectionFlow.idle();
        // The camera surface is created first, and the barcode fields are set before Camera.frame
        // delivers the single frame that the fragment's vision helper reads.
        Camera.surfaceCreated((SurfaceView) screen.get().findViewById(R.id.surface_view_camera));
        VisionStandIns.asBarcode = true;
        VisionStandIns.inFrontOfCamera = barcode;
        Fragment fragment = screen.get().getSupportFragmentManager().findFragmentByTag("ScanFragment");
        // The fragment tagged "ScanFragment" keeps its VisionHelper in the private field
        // mVisionHelper, which supplies the camera source.
        Camera.frame(((VisionHelper) ReflectionHelpers.getField(fragment, "mVisionHelper")).getCameraSource());
        InspectionFlow.waitFor(screen.get()::isFinishing);
        org.junit.Assert.assertTrue("the scan screen did not finish", screen.get().isFinishing());
        // The scan screen's result code and intent are handed to the inspection as its activity
        // result, then the screen is torn down.
        shadowOf(a).receiveResult(scan.intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        screen.pause().stop().destroy();
        InspectionFlow.idle();
        return a;
    }

    @Test
    public void scannedKeyMatchingTheRegexIsSaved() {
        InspectionActivity a = scan("KEY-0042");
        // Exactly one frame is processed as a barcode.
        assertEquals(1, VisionStandIns.barcodeFrames);
        assertEquals("KEY-0042", answer("t_key"));
        assertEquals(a.getString(R.string.scanner_choice_valid_success),
                ((TextView) a.findViewById(R.id.text_view_answer)).getText().toString());
    }

    @Test
    public void scannedKeyNotMatchingTheRegexShowsTheFailureAndSavesNoValue() {
        InspectionActivity a = scan("KEY-42");
        assertEquals(a.getString(R.string.scanner_choice_valid_fail),
                ((TextView) a.findViewById(R.id.text_view_answer)).getText().toString());
        // A key that fails the regex is saved as an empty value rather than left unanswered.
        assertEquals("", answer("t_key"));
    }
}
