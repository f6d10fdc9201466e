/*
 * Checks the service list on a device without NFC. setUp turns off both the NFC hardware and the
 * system NFC feature before the server starts and the provider signs in. The one test types a VIN
 * and waits for three rows. It then expects the NFC service, "Tag and key check", to be drawn in
 * grey while other rows are black. Choosing that service and pressing Submit must open the
 * library's no-NFC dialog and leave the service list on screen.
 */
package com.pelvatia.Services;

import static com.pelvatia.Services.ServiceSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.R;
import com.pelvatia.Services.ServiceList.ServiceListFragment;
import com.pelvatia.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import stubs.server.StandInServer;

/** The service list on a device without NFC: the stand-in's NFC service ("nfc": 1) is greyed and cannot be submitted. */
@RunWith(RobolectricTestRunner.class)
public class ServiceNfcGateTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Both the NFC adapter shadow and the package feature flag are off, so a check through
        // either one finds no NFC.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, false);
        server = StandIn.start();
        ServiceSteps.signIn(server, "nfcgate@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
        // ShadowNfcAdapter keeps static state, so it is reset for tests that follow.
        ShadowNfcAdapter.reset();
    }

    @Test
    public void nfcServiceIsGreyedAndSubmitShowsNoNfcDialog() {
        NavigationActivity activity = ServiceSteps.startSignedIn();
        ServiceListFragment fragment = ServiceSteps.openServiceList(activity);
        ((EditText) fragment.getView().findViewById(R.id.textInputEditTextVin)).setText("4T1BF1FK5HU000101");
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerServices);
        // Exactly three rows: the typed VIN gives the full inspection, walk-around and tag
        // services.
        await(() -> list.getChildCount() == 3);
        TextView plain = list.getChildAt(0).findViewById(R.id.service_name);
        TextView nfc = list.getChildAt(2).findViewById(R.id.service_name);
        assertEquals("Tag and key check", nfc.getText().toString());
        // Grey text marks the service that cannot run here; row 0 stays black for comparison.
        assertEquals(activity.getColor(android.R.color.darker_gray), nfc.getCurrentTextColor());
        assertEquals(activity.getColor(android.R.color.black), plain.getCurrentTextColor());

        list.getChildAt(2).performClick();
        fragment.getView().findViewById(R.id.materialRoundButtonSubmit).performClick();
        // Submit opens a dialog instead of moving on, and the dialog's message is the NFC
        // library's text.
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(com.ralsatra.nfc_scanner.R.string.nfc_check_helper_dialog_message_not_exit),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The screen stays on the service list, so the NFC service is never submitted.
        assertTrue(ServiceSteps.current(activity) instanceof ServiceListFragment);
    }
}
