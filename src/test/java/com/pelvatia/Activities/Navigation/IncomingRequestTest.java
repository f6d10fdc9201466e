/*
 * Follows a live request on the provider's side. The socket is started by running the single job
 * that RecordingJobScheduler recorded, and the server then pushes events to the app. A test takes
 * an offer from its inbox row to the offer dialog, then either accepts or declines it, and then
 * covers the waiting screen, moves of the customer's pin, and cancellations by either side. The
 * helpers chain together: offerRow finds the row, offer taps it and waits for the dialog, and
 * accept presses Accept and checks that the server recorded status 1. setUp and tearDown both
 * reset RecordingJobScheduler, so work enqueued by one test never runs in another.
 */
package com.pelvatia.Activities.Navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.pelvatia.MapsStandIn;
import com.pelvatia.Api.Socket.RecordingJobScheduler;
import com.pelvatia.Fragments.Inbox.InboxType;
import com.pelvatia.Api.Socket.SocketAdapter;
import com.pelvatia.Fragments.ConfirmDialogFragment;
import com.pelvatia.Fragments.History.HistoryFragment;
import com.pelvatia.Fragments.Inbox.InboxFragment;
import com.pelvatia.Fragments.IncomingRequestDialogFragment;
import com.pelvatia.Fragments.ReportFragment;
import com.pelvatia.Fragments.VehicleInfo.VehicleInfoFragment;
import com.pelvatia.Fragments.WaitForClientFragment;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.R;
import com.pelvatia.Services.ServiceList.ServiceListFragment;
import com.pelvatia.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/**
 * Offers, the waiting screen and live status changes, with the socket started the way the system
 * runs SocketBroadcastService's enqueued work and the events coming from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingRequestTest {

    private StandInServer server;
    /**
     * Set by launchConnected, and used by the tests that post requests as the provider; it is null
     * until a test has called that helper.
     */
    private SignedInProvider provider;

    @Before
    public void setUp() throws Exception {
        RecordingJobScheduler.reset();
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        RecordingJobScheduler.reset();
        server.stop();
    }

    /**
     * The assertion requires exactly one enqueued socket job, so none or two would fail here.
     * Waiting for SocketAdapter.isConnected ensures that server events sent after this call reach
     * the app.
     */
    private NavigationActivity launchConnected(String email) throws Exception {
        provider = SignedInProvider.registerAvailable(server, email);
        NavigationActivity activity = SignedInProvider.launch().get();
        assertEquals(1, RecordingJobScheduler.runSocketWork());
        SignedInProvider.waitFor(SocketAdapter::isConnected);
        return activity;
    }

    /**
     * Every dialog is shown under the tag "active_dialog". The result is the AlertDialog only when
     * the fragment there is of the given type and its dialog is showing; a dismissed dialog or one
     * of another type counts as null.
     */
    private static AlertDialog dialog(NavigationActivity activity, Class<?> type) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("active_dialog");
        return type.isInstance(f) && ((DialogFragment) f).getDialog() != null
                && ((DialogFragment) f).getDialog().isShowing() ? (AlertDialog) ((DialogFragment) f).getDialog() : null;
    }

    private static AlertDialog awaitDialog(NavigationActivity activity, Class<?> type) {
        // waitFor does not hand back its condition's value, so the dialog is read once more after
        // the wait.
        SignedInProvider.waitFor(() -> dialog(activity, type) != null);
        return dialog(activity, type);
    }

    /** The socket's offer comes in as an inbox row, with no dialog of its own; a tap on it opens the offer. */
    private static AlertDialog offer(NavigationActivity activity) {
        View row = offerRow(activity);
        // The assertion proves that the socket event alone opened no dialog, so the dialog
        // returned below comes from the tap.
        assertNull(dialog(activity, IncomingRequestDialogFragment.class));
        row.performClick();
        return awaitDialog(activity, IncomingRequestDialogFragment.class);
    }

    private static View offerRow(NavigationActivity activity) {
        // A one-element array lets the lambda record the index. It holds -1 until a row of view
        // type IN_COMING exists, and it keeps the last such row found on each pass.
        int[] incoming = {-1};
        SignedInProvider.waitFor(() -> {
            for (int i = 0; i < NavigationTest.orderCount(activity); i++)
                if (NavigationTest.orders(activity).getAdapter().getItemViewType(i) == InboxType.IN_COMING) incoming[0] = i;
            return incoming[0] >= 0;
        });
        return NavigationTest.row(activity, incoming[0]);
    }

    /** Accepts the offered request and waits for the waiting screen. */
    private WaitForClientFragment accept(AlertDialog offer, NavigationActivity activity, String id) {
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof WaitForClientFragment);
        // Status 1 is what the server records once an accept reaches it.
        assertEquals(1, server.providerStatus(id));
        return (WaitForClientFragment) activity.getFragment();
    }

    @Test
    public void newRequestIsAnInboxRowWhoseTapOffersItAndAcceptOpensTheWaitingScreen() throws Exception {
        NavigationActivity activity = launchConnected("incoming@pelvatia.test");
        // Switching to History first makes the offer arrive while the inbox is not on screen.
        activity.findViewById(R.id.navigation_history).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof HistoryFragment);
        // the offer comes while History is shown; the inbox shows it once opened
        String id = server.customerRequestsService("Dana Client", "5550001111", 1, 40.0, -74.0, null);
        // With the inbox hidden there is no row to wait for, so arrival is detected from the
        // "Socket" log line that names the show_incoming_service event.
        SignedInProvider.waitFor(() -> ShadowLog.getLogsForTag("Socket").stream().anyMatch(l -> l.msg.contains("show_incoming_service")));
        // A one-second wait on the clock, run through waitFor so the loopers keep turning, gives
        // the request's details time to arrive.
        long end = System.currentTimeMillis() + 1000;   // the request's details answer meanwhile
        SignedInProvider.waitFor(() -> System.currentTimeMillis() > end);
        activity.findViewById(R.id.navigation_incoming).performClick();
        AlertDialog offer = offer(activity);
        assertEquals("Dana Client", ((TextView) offer.findViewById(R.id.request_customer)).getText().toString());
        assertEquals("Full vehicle inspection", ((TextView) offer.findViewById(R.id.service_name)).getText().toString());
        // The distance must be digits, a dot, one digit and " mi", for example "3.4 mi"; "3 mi" or
        // "3.45 mi" would fail.
        assertTrue(((TextView) offer.findViewById(R.id.distance)).getText().toString().matches("\\d+\\.\\d mi"));
        // Back leaves the offer up: only Accept or Decline closes it.
        offer.onBackPressed();
        assertTrue(offer.isShowing());

        accept(offer, activity, id);
        activity.findViewById(R.id.customer_info_btn).performClick();
        // The customer-info button opens a PopupWindow rather than a dialog, so the popup is read
        // as the application shadow's latest one.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Dana Client", ((TextView) popup.getContentView().findViewById(R.id.customer_name)).getText().toString());
        assertEquals("5550001111", ((TextView) popup.getContentView().findViewById(R.id.customer_phone)).getText().toString());
    }

    @Test
    public void customerPositionMovesTheCustomersPin() throws Exception {
        NavigationActivity activity = launchConnected("moves@pelvatia.test");
        String id = server.customerRequestsService("Eve Mover", "5550003333", 1, 40.0, -74.0, null);
        // The provider's location is posted through a separate client with the provider's token,
        // so the request has a provider position of 40.02,-74.02 for the map's second pin.
        SignedInProvider.post(com.pelvatia.Api.SelfSigningClientBuilder.createClient(activity), "locationUpdate", provider.token,
                new okhttp3.FormBody.Builder().add("latitude", "40.02").add("longitude", "-74.02").build());
        WaitForClientFragment waiting = accept(offer(activity), activity, id);

        // before the map is ready the position is dropped, and the screen stays
        server.customerMoves(id, 40.005, -74.005);
        // The log line must carry both the event name and 40.005, which shows that this move
        // reached the socket while there was still no map.
        SignedInProvider.waitFor(() -> ShadowLog.getLogsForTag("Socket").stream()
                .anyMatch(l -> l.msg.contains("update_client_position") && l.msg.contains("40.005")));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Idling the looper lets any handling of the dropped position run first, so this check
        // would catch a screen change it caused.
        assertTrue(activity.getFragment() instanceof WaitForClientFragment);

        // the map fragment hands its map once Play services has rendered it; here a stand-in does
        MapsStandIn.LoadedMap map = MapsStandIn.loadMap(waiting);
        // Marker 0 is the customer at the request's 40.0,-74.0, and marker 1 is the provider at
        // the posted 40.02,-74.02; each entry's first element is its position.
        assertEquals(2, map.markers.size());   // the customer's pin and the provider's, where the request has them
        assertEquals(new LatLng(40.0, -74.0), map.markers.get(0)[0]);
        assertEquals(new LatLng(40.02, -74.02), map.markers.get(1)[0]);

        LatLng moved = new LatLng(40.01, -74.01);
        server.customerMoves(id, moved.latitude, moved.longitude);
        // The customer's pin is marker 0, so the wait ends once its position equals the moved
        // point; the check after it requires that point in map.visible too.
        SignedInProvider.waitFor(() -> moved.equals(map.markers.get(0)[0]));
        assertTrue(map.visible.contains(moved));
    }

    @Test
    public void acceptWithAnEarlierReportPendingKeepsTheWaitingScreen() throws Exception {
        NavigationActivity activity = launchConnected("pending@pelvatia.test");
        // This earlier request is taken through accept, start, inspection start and report, which
        // leaves the app on ReportFragment; Back then leaves with that report still pending.
        String done = server.customerRequestsService("Kay Done", "5550009999", 2, 40.0, -74.0, null);
        provider.post("serviceAccept", "request_id", done);
        provider.post("serviceStarted", "request_id", done);
        provider.post("inspect/start", "request_id", done, "type", "idk");
        provider.post("inspect/report", "request_id", done);
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof ReportFragment);
        activity.onBackPressed();

        String next = server.customerRequestsService("Lee Next", "5550001212", 1, 40.0, -74.0, null);
        offer(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        while (server.providerStatus(next) != 1) Thread.sleep(20);
        Thread.sleep(300);   // the accept's answer arrives; before the app gets to it, the status is polled
        // The status poll is started by hand before the app has handled the accept's answer, so
        // the two answers race. That is the order under test.
        activity.checkStatus();
        Thread.sleep(500);   // and the poll's answer arrives too
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof WaitForClientFragment);
        long end = System.currentTimeMillis() + 1000;   // the status poll the event asked for answers meanwhile
        SignedInProvider.waitFor(() -> System.currentTimeMillis() > end);
        // A second later the waiting screen must still be shown, so neither the poll nor the
        // event's poll moved the app to the earlier report.
        assertTrue(activity.getFragment() instanceof WaitForClientFragment);
    }

    @Test
    public void declineAsksFirstAndCancellingTheQuestionShowsTheRequestAgain() throws Exception {
        NavigationActivity activity = launchConnected("decline@pelvatia.test");
        String id = server.customerRequestsService("Fay Client", "5550004444", 2, 40.0, -74.0, null);
        offer(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Decline first asks for confirmation; cancelling that question (negative) must bring the
        // offer dialog back, which the next line waits for.
        awaitDialog(activity, ConfirmDialogFragment.class).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        awaitDialog(activity, IncomingRequestDialogFragment.class).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitDialog(activity, ConfirmDialogFragment.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The decline is checked on the server: firstIncomingRequest for the id answers success
        // false once it has been declined. An IOException becomes an AssertionError, so the wait
        // fails at once instead of looping.
        SignedInProvider.waitFor(() -> {
            try {
                return !provider.post("firstIncomingRequest", "request_id", id).get("success").getAsBoolean();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(0, server.providerStatus(id));
    }

    @Test
    public void startOnTheWaitingScreenOpensTheVehicleForm() throws Exception {
        NavigationActivity activity = launchConnected("begin@pelvatia.test");
        String id = server.customerRequestsService("Gus Client", "5550005555", 1, 40.0, -74.0, null);
        // the inbox reached again by the service list's back arrow; the row's own Accept accepts
        offerRow(activity);
        // The test waits until SharedHelper holds at least one "behaviors" key before it taps
        // Start.
        SignedInProvider.waitFor(() -> SharedHelper.getKeySet(activity, "behaviors").size() > 0);
        activity.findViewById(R.id.materialRoundButtonStart).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof ServiceListFragment);
        // The toolbar's back arrow has no id, so it is found as the ImageButton child whose
        // drawable is the toolbar's navigation icon.
        Toolbar toolbar = activity.getFragment().getView().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton
                    && ((ImageButton) toolbar.getChildAt(i)).getDrawable() == toolbar.getNavigationIcon()) toolbar.getChildAt(i).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof InboxFragment);
        // This time the row's own Accept button is used, with no offer dialog in between.
        offerRow(activity).findViewById(R.id.materialRoundButtonAccept).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof WaitForClientFragment);
        assertEquals(1, server.providerStatus(id));
        // The OK button on the waiting screen moves the server status from 1 to 3 and opens the
        // vehicle form.
        activity.findViewById(R.id.ok_btn).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof VehicleInfoFragment);
        assertEquals(3, server.providerStatus(id));
    }

    @Test
    public void cancelOnTheWaitingScreenReturnsToTheInbox() throws Exception {
        NavigationActivity activity = launchConnected("giveup@pelvatia.test");
        String id = server.customerRequestsService("Hal Client", "5550006666", 1, 40.0, -74.0, null);
        accept(offer(activity), activity, id);
        // Cancelling on the waiting screen leaves the server at status 6 and the app back on the
        // inbox.
        activity.findViewById(R.id.cancel_btn).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof InboxFragment);
        assertEquals(6, server.providerStatus(id));
    }

    @Test
    public void customerCancellingWhileWaitedForReturnsToTheInbox() throws Exception {
        NavigationActivity activity = launchConnected("gone@pelvatia.test");
        String id = server.customerRequestsService("Ida Client", "5550007777", 1, 40.0, -74.0, null);
        accept(offer(activity), activity, id);
        // Here the customer cancels, and the app must return to the inbox with no action by the
        // provider.
        server.customerCancels(id);
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof InboxFragment);
    }

    @Test
    public void acceptingAWithdrawnOfferShowsTheServerError() throws Exception {
        NavigationActivity activity = launchConnected("withdrawn@pelvatia.test");
        String id = server.customerRequestsService("Jo Client", "5550008888", 1, 40.0, -74.0, null);
        AlertDialog offer = offer(activity);
        // The customer withdraws while the offer is on screen. Accept then reaches a cancelled
        // request, whose error shows as a message dialog; the app stays on the inbox and the
        // status stays at 6.
        server.customerCancels(id);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInProvider.waitFor(() -> NavigationTest.alert(activity) != null);
        assertTrue(activity.getFragment() instanceof InboxFragment);
        assertEquals(6, server.providerStatus(id));
    }
}
