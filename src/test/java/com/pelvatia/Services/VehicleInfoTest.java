/*
 * Drives the app under Robolectric from the signed-in inbox, through the service list and the
 * vehicle form, to the start of a self inspection, against a StandInServer running on the local
 * port. setUp registers a provider and tearDown stops the server, so each test begins with one
 * signed-in account and no earlier requests. Each test reaches the form through openForm or
 * submitFirstService, and submitStartsTheInspection then fills the rest of the form and checks
 * both the started activity and the server's record. Every wait goes through await, which idles
 * the main looper after its condition holds, so the UI work queued by a server answer has run
 * before the next step reads the views.
 */
package com.pelvatia.Services;

import static com.pelvatia.Services.ServiceSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Fragments.VehicleInfo.VehicleInfoFragment;
import com.pelvatia.R;
import com.pelvatia.Services.ServiceList.ServiceListFragment;
import com.pelvatia.StandIn;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;
import com.ralsatra.vinscanner.Camera;
import com.ralsatra.vinscanner.VisionStandIns;
import com.ralsatra.vinscanner.screen.processingVin.ProcessingVinActivity;
import com.ralsatra.vinscanner.screen.scanVin.ScanVinFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VehicleInfoTest {

    /**
     * A new server is made for each test and stopped after it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // This only registers the provider. Each test then calls startSignedIn itself, so the app
        // does not start until that test chooses to start it.
        ServiceSteps.signIn(server, "form@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** VIN typed, first service chosen, Submit: the vehicle form of a new self inspection. */
    static VehicleInfoFragment openForm(NavigationActivity activity) {
        ServiceListFragment list = ServiceSteps.openServiceList(activity);
        ((EditText) list.getView().findViewById(R.id.textInputEditTextVin)).setText("4T1BF1FK5HU000101");
        // The VIN has to be typed before this call, because submitFirstService only picks a
        // service and presses Submit.
        return submitFirstService(activity, list);
    }

    static VehicleInfoFragment submitFirstService(NavigationActivity activity, ServiceListFragment list) {
        RecyclerView services = list.getView().findViewById(R.id.recyclerServices);
        // The service rows come from the server's answer. If row 0 were clicked before the adapter
        // had filled the list, getChildAt(0) would return null.
        await(() -> services.getChildCount() > 0);
        services.getChildAt(0).performClick();
        list.getView().findViewById(R.id.materialRoundButtonSubmit).performClick();
        await(() -> ServiceSteps.current(activity) instanceof VehicleInfoFragment);
        VehicleInfoFragment form = (VehicleInfoFragment) ServiceSteps.current(activity);
        // The form is ready only when its progress bar is gone and the vehicle name has text. If
        // the test checked only the fragment's type, it could read the fields before the vehicle
        // lookup returns.
        await(() -> form.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE
                && ((TextView) form.getView().findViewById(R.id.textViewVehicleName)).getText().length() > 0);
        return form;
    }

    /** Picks an item of the spinner's list, as a tap on it in the drop-down does. */
    static void choose(android.widget.AutoCompleteTextView spinner, String item) {
        // The loop does not click anything. It only checks that the item is among the adapter's
        // entries before setText, so a trim or transmission the form does not offer fails with an
        // AssertionError that names it.
        android.widget.ListAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                spinner.setText(item);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    @Test
    public void submittedFormStartsTheSelfInspection() {
        NavigationActivity activity = ServiceSteps.startSignedIn();
        VehicleInfoFragment form = openForm(activity);
        View view = form.getView();
        assertEquals("2017 Toyota Camry", ((TextView) view.findViewById(R.id.textViewVehicleName)).getText().toString());
        EditText odometer = view.findViewById(R.id.pinEntryOdometer);
        // A zero reading counts as none: Submit only shows the odometer error.
        odometer.setText("0");
        // The error view is checked straight after the click, with no wait, so the zero reading is
        // rejected on the device without a request to the server.
        view.findViewById(R.id.materialRoundButtonSubmit).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.textOdometerError).getVisibility());
        // A full-length reading typed over the selected zero replaces it.
        odometer.getText().replace(0, 1, "123456");
        // The field holds exactly the six typed digits afterwards, so a full-length reading is not
        // cut short and no leading zero is left behind.
        assertEquals("123456", odometer.getText().toString());
        // With a reading, the alert names each required field still unanswered, once.
        odometer.setText("12345");
        view.findViewById(R.id.materialRoundButtonSubmit).performClick();
        // The three unanswered fields are joined by a comma and a newline, in the order
        // transmission, trim, driver name. The odometer is not in the list, because it now has a
        // reading.
        assertEquals(activity.getString(R.string.required_add_fields_error_message, "Transmission,\nTrim,\nDriver name"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        submitStartsTheInspection(activity, form, "12345", "Camry");
    }

    /** The form filled with the reading and the trim, Submit: the self inspection starts. */
    private void submitStartsTheInspection(NavigationActivity activity, VehicleInfoFragment form, String reading, String trim) {
        View view = form.getView();
        ((EditText) view.findViewById(R.id.pinEntryOdometer)).setText(reading);
        // The form builds its extra questions inside this container. findViewById returns the
        // first edit text with the shared id, which is the driver-name answer.
        ViewGroup questions = view.findViewById(R.id.linearLayoutAdditionFields);
        ((EditText) questions.findViewById(R.id.additional_edit_text)).setText("Sam Driver");
        choose(view.findViewById(R.id.spinnerTrim), trim);
        choose(view.findViewById(R.id.spinnerTransmission), "Automatic");
        view.findViewById(R.id.materialRoundButtonSubmit).performClick();
        // The inspection activity is started only after the server answers, so the test waits for
        // it with peek. The get on the next line then takes that intent off the queue.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InspectionActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getSerializableExtra("inspection"));
        // The self-inspection request id is read from shared preferences under the fragment's key.
        // The test then requires the server to hold status 4 for that request.
        String requestId = com.pelvatia.Helper.SharedHelper.getKey(activity, VehicleInfoFragment.PREF_SELF_INSPECTION);
        assertEquals(4, server.providerStatus(requestId));
    }

    /** A machine, of a make outside the passenger catalogue or of one in it: the form offers its own model. */
    @Test
    public void heavyMachineIsOfferedItsOwnModelAndSubmitsTheForm() {
        NavigationActivity activity = ServiceSteps.startSignedIn();
        ServiceListFragment list = ServiceSteps.openServiceList(activity);
        // The heavy tab is used with a make outside the passenger catalogue. The reading "1234.5"
        // has a decimal point and must still be accepted, and the trim spinner must offer the
        // typed model.
        ServiceSteps.enterHeavy(activity, list.getView(), "2012", "Caterpillar", "320D");
        submitStartsTheInspection(activity, submitFirstService(activity, list), "1234.5", "320D");

        // The navigation activity is started a second time for the same provider. This case stops
        // after the form opens and does not submit.
        NavigationActivity again = ServiceSteps.startSignedIn();
        list = ServiceSteps.openServiceList(again);
        ServiceSteps.enterHeavy(again, list.getView(), "2019", "Ford", "F-750");
        // The call to choose is the assertion: it throws if the typed model is missing from the
        // trim spinner.
        choose(submitFirstService(again, list).getView().findViewById(R.id.spinnerTrim), "F-750");
    }

    /** Scan on the form: the scanner library's camera screen reads the odometer into the field. */
    @Test
    public void scannedOdometerFillsTheFormsField() {
        // Camera permission is granted before the scan, and the test then expects the scan button
        // to start the scanner activity directly.
        shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext())
                .grantPermissions(android.Manifest.permission.CAMERA);
        // ShadowMediaPlayer needs media info for each data source it is given. This provider
        // answers every source with an empty MediaInfo, so the scanner can prepare its sounds on
        // the JVM.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        NavigationActivity activity = ServiceSteps.startSignedIn();
        VehicleInfoFragment form = openForm(activity);
        form.getView().findViewById(R.id.buttonScan).performClick();
        // The intent is kept together with its request code, so that receiveResult can send the
        // scanner's answer back to the form.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProcessingVinActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Robolectric records the started intent but does not run the activity, so the scanner
        // screen is built from that intent here.
        ProcessingVinActivity screen = Robolectric.buildActivity(ProcessingVinActivity.class, scan.intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The steps must run in this order: the preview surface is reported as created, the text
        // the reader will see is set, and then one frame from the fragment's camera source is
        // delivered.
        Camera.surfaceCreated((android.view.SurfaceView) screen.findViewById(com.ralsatra.vinscanner.R.id.textureViewCamera));
        VisionStandIns.inFrontOfCamera = "087654";
        Camera.frame(((ScanVinFragment) screen.getSupportFragmentManager().findFragmentByTag("ScanVinFragment"))
                .getViewModel().cameraSource.get());
        // The scanner screen finishes itself once it has a reading. Its result code and result
        // intent are then handed to the navigation activity, as the system would do.
        await(screen::isFinishing);
        shadowOf(activity).receiveResult(scan.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The reading keeps its leading zero, and the clear button appears once the field has
        // text.
        assertEquals("087654", ((EditText) form.getView().findViewById(R.id.pinEntryOdometer)).getText().toString());
        assertEquals(View.VISIBLE, form.getView().findViewById(R.id.buttonClear).getVisibility());
    }
}
