/*
 * Drives the scanner library through RalsatraScanner from a plain caller activity. open() starts
 * ProcessingVinActivity, and the test builds that activity from the intent the caller started. It
 * then feeds the activity a camera frame or keypad presses and waits for it to finish. Finally it
 * hands the result back through onActivityResult, so the listener fills the three-slot result
 * array. Camera permission is granted in setUp. The permission test denies it instead, to follow
 * the request-then-grant path.
 */
package com.ralsatra.vinscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.ralsatra.vinscanner.screen.RalsatraScanner;
import com.ralsatra.vinscanner.screen.processingVin.ProcessingVinActivity;
import com.ralsatra.vinscanner.screen.scanVin.ScanVinFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * The scanner library as a caller uses it (RalsatraScanner on the caller's activity, as
 * VinPanelView and VehicleInfoFragment do): ProcessingVinActivity, the camera on Robolectric's
 * ShadowCamera, the detectors on {@link VisionStandIns}, and the result back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class RalsatraScannerTest {

    private AppCompatActivity caller;
    /**
     * The slots hold code, detect type and enter type, in the order the listener receives them;
     * tests read them only after deliver.
     */
    private final String[] result = new String[3];

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The scan and key sounds are silent placeholders; the media player needs to know them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Opens the scanner as the callers do and builds the screen it starts. */
    private ProcessingVinActivity open(RalsatraScanner scanner, String startScreen) {
        scanner.setApplicationType(2);
        scanner.setResultListener((code, detectType, enterType) -> {
            result[0] = code;
            result[1] = detectType;
            result[2] = enterType;
        });
        // The start screen is chosen before open. The activity open starts is taken from the
        // caller's started-activity queue and built here with that intent.
        scanner.startScreen(startScreen);
        scanner.open();
        Intent started = shadowOf(caller).getNextStartedActivity();
        ProcessingVinActivity screen = Robolectric.buildActivity(ProcessingVinActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Shows the camera a text or barcode until the screen finishes, then hands its result back. */
    private void scan(RalsatraScanner scanner, ProcessingVinActivity screen, String seen, boolean barcode) throws Exception {
        // The surface is created first. Then the detectors are told what the camera sees and
        // whether it is a barcode, and only then is a frame pushed through the fragment's camera
        // source.
        Camera.surfaceCreated(screen);
        ScanVinFragment fragment = (ScanVinFragment) screen.getSupportFragmentManager().findFragmentByTag("ScanVinFragment");
        VisionStandIns.asBarcode = barcode;
        VisionStandIns.inFrontOfCamera = seen;
        Camera.frame(fragment.getViewModel().cameraSource.get());
        awaitFinish(screen);
        deliver(scanner, screen);
    }

    private static void awaitFinish(ProcessingVinActivity screen) throws InterruptedException {
        // Polls for up to 5000 ms, sleeping 20 ms of real time between main-looper idles so work
        // on other threads can post back. If the screen never finishes, the assertion fails
        // instead of the test hanging.
        long end = System.currentTimeMillis() + 5000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the scanner screen did not finish", screen.isFinishing());
    }

    private void deliver(RalsatraScanner scanner, ProcessingVinActivity screen) {
        // Hands the screen's result code and intent to the scanner as the caller's
        // onActivityResult would receive them, with request code 1001.
        scanner.onActivityResult(1001, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    @Config(qualifiers = "land")
    public void scanVinWithCameraReturnsCleanedVinAndShowsTipAfterFiveSeconds() throws Exception {
        RalsatraScanner scanner = new RalsatraScanner(caller, "vin");
        ProcessingVinActivity screen = open(scanner, "scan");
        View tip = screen.findViewById(R.id.tipView);
        // The tip starts hidden and shows once the main-looper clock moves five seconds.
        assertEquals(View.GONE, tip.getVisibility());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // A plate photographed with a label and a misread O and Q.
        scan(scanner, screen, "VIN: 1HGCM8263QA0O4352", false);
        // Trace: the label is dropped and the Q and O become 0, giving the 17 characters
        // 1HGCM82630A004352. The detect type is text and the enter type is scan.
        assertEquals("1HGCM82630A004352", result[0]);
        assertEquals("text", result[1]);
        assertEquals("scan", result[2]);
    }

    @Test
    @Config(qualifiers = "land")
    public void enterVinByHandEnablesGoOnlyForValidVin() {
        RalsatraScanner scanner = new RalsatraScanner(caller, "vin");
        // The VIN panel opens the camera; its menu item switches to the keypad.
        ProcessingVinActivity screen = open(scanner, "scan");
        shadowOf(screen).clickMenuItem(R.id.menu_item_change_screen);
        ShadowLooper.idleMainLooper();
        View go = screen.findViewById(R.id.buttonGo);
        String vin = "1HGCM82633A004352";
        // Each character presses the button whose id is "button" plus that character, so 'H'
        // presses buttonH. Go stays disabled for the first 16 keys.
        for (int i = 0; i < vin.length(); i++) {
            char c = vin.charAt(i);
            int id = screen.getResources().getIdentifier("button" + c, "id", screen.getPackageName());
            screen.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
            if (i < vin.length() - 1) {
                assertFalse("Go enabled for a partial VIN", go.isEnabled());
            }
        }
        assertEquals(vin, ((TextView) screen.findViewById(R.id.textViewVin)).getText().toString());
        assertTrue(go.isEnabled());
        // An 18th key is cut off: a VIN has at most 17 characters.
        screen.findViewById(R.id.button7).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(vin, ((TextView) screen.findViewById(R.id.textViewVin)).getText().toString());
        // Delete takes one character off and the error shows; a long press clears all.
        screen.findViewById(R.id.buttonDelete).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(go.isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textViewVinError).getVisibility());
        // Delete removed the final '2'; pressing button2 restores all 17 characters, so Go works
        // again.
        screen.findViewById(R.id.button2).performClick();
        ShadowLooper.idleMainLooper();
        go.performClick();
        assertTrue(screen.isFinishing());
        deliver(scanner, screen);
        assertEquals(vin, result[0]);
        assertEquals("text", result[1]);
        // Keypad entry reports enter type manual, while the detect type is still text.
        assertEquals("manual", result[2]);
    }

    @Test
    public void scanOdometerKeepsOnlyFourToSixDigits() throws Exception {
        RalsatraScanner scanner = new RalsatraScanner(caller, "odometer");
        ProcessingVinActivity screen = open(scanner, "scan");
        // Six digits fall inside the four-to-six range, so the reading comes back unchanged,
        // leading zero included.
        scan(scanner, screen, "045120", false);
        assertEquals("045120", result[0]);
        assertEquals("text", result[1]);
        assertEquals("scan", result[2]);
    }

    @Test
    public void scanQrCodeReturnsTheBarcodeValue() throws Exception {
        RalsatraScanner scanner = new RalsatraScanner(caller, "qr");
        ProcessingVinActivity screen = open(scanner, "scan");
        // With asBarcode set, the value comes back whole with detect type barcode.
        scan(scanner, screen, "https://example.com/key/42", true);
        assertEquals("https://example.com/key/42", result[0]);
        assertEquals("barcode", result[1]);
        assertEquals("scan", result[2]);
    }

    @Test
    public void withoutCameraPermissionTheScannerAsksFirstAndOpensOnGrant() {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).denyPermissions(Manifest.permission.CAMERA);
        RalsatraScanner scanner = new RalsatraScanner(caller, "vin");
        scanner.open();
        // Without the permission, open starts the system permission request instead of the scanner
        // screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(caller).getNextStartedActivity().getAction());
        // Result -1 (denied) starts nothing. Then 0 (granted) under the same request code 2001
        // opens ProcessingVinActivity.
        scanner.onRequestPermissionsResult(2001, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertNull(shadowOf(caller).getNextStartedActivity());
        scanner.onRequestPermissionsResult(2001, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(ProcessingVinActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }
}
