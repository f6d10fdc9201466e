/*
 * Checks the inbox on a device that has NFC hardware with the adapter turned off. Two accepted
 * orders are listed, one of them for a service whose row reads "Tag and key check". That row must
 * be greyed out, and a tap on it must open the not-enabled NFC dialog, whose positive button
 * starts the wireless settings without leaving the inbox. setUp declares the NFC hardware before
 * the server starts, and tearDown resets ShadowNfcAdapter afterwards.
 */
package com.pelvatia.Activities.Navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.pelvatia.Fragments.Inbox.InboxFragment;
import com.pelvatia.R;
import com.pelvatia.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;

import stubs.server.StandInServer;

/** The inbox on a device whose NFC is turned off: the order of the stand-in's NFC service ("nfc": 1) is gated. */
@RunWith(RobolectricTestRunner.class)
public class InboxNfcGateTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The device has NFC, switched off (Robolectric's adapter starts disabled).
        ShadowNfcAdapter.setNfcHardwareExists(true);
        // FEATURE_NFC is declared on the package manager as well as through ShadowNfcAdapter, so a
        // check made either way reports NFC hardware.
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // ShadowNfcAdapter's hardware flag is static, so without this reset the NFC device would
        // carry into later tests in the same run.
        ShadowNfcAdapter.reset();
    }

    @Test
    public void nfcOrderIsGreyedAndItsTapOffersTheWirelessSettings() throws Exception {
        SignedInProvider provider = SignedInProvider.registerAvailable(server, "inboxnfc@pelvatia.test");
        // Both requests, for services 1 and 4, are accepted by the provider, so both show as
        // orders in progress; customerRequestsService returns the id that is posted as request_id.
        for (int service : new int[]{1, 4}) {
            provider.post("serviceAccept", "request_id",
                    server.customerRequestsService("Kim Client", "5550001111", service, 40.0, -74.0, null));
        }
        NavigationActivity activity = SignedInProvider.launch().get();
        // The orders load asynchronously, so the test polls until the adapter holds both rows
        // before it reads them.
        SignedInProvider.waitFor(() -> NavigationTest.orderCount(activity) == 2);
        View nfcRow = null;
        View plainRow = null;
        // No row order is assumed: the row whose service text is "Tag and key check" is taken as
        // the NFC row, and the other row as the plain one.
        for (int i = 0; i < 2; i++) {
            View row = NavigationTest.row(activity, i);
            TextView service = row.findViewById(R.id.text_view_service);
            if (service.getText().toString().equals("Tag and key check")) nfcRow = row;
            else plainRow = row;
        }
        assertNotNull(nfcRow);
        // The gate shows only as colour: the NFC row's service text is darker_gray, while the
        // plain row keeps black.
        assertEquals(activity.getColor(android.R.color.darker_gray),
                ((TextView) nfcRow.findViewById(R.id.text_view_service)).getCurrentTextColor());
        assertEquals(activity.getColor(android.R.color.black),
                ((TextView) plainRow.findViewById(R.id.text_view_service)).getCurrentTextColor());

        nfcRow.performClick();
        // The click's work is posted to the main looper, so it has to run before any dialog
        // exists.
        ShadowLooper.idleMainLooper();
        AlertDialog enable = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(enable.isShowing());
        // The dialog's message must equal the nfc_scanner library's not-enabled string, which ties
        // it to the adapter being off.
        assertEquals(activity.getString(com.ralsatra.nfc_scanner.R.string.nfc_check_helper_dialog_message_not_enable),
                ((TextView) enable.findViewById(android.R.id.message)).getText().toString());
        assertTrue(activity.getFragment() instanceof InboxFragment);

        enable.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Activities started earlier may still sit in the queue, so intents are drained until one
        // has ACTION_WIRELESS_SETTINGS; null means the queue ran out without one.
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !Settings.ACTION_WIRELESS_SETTINGS.equals(next.getAction()));
        assertNotNull("the wireless settings were not opened", next);
        assertTrue(activity.getFragment() instanceof InboxFragment);
    }
}
