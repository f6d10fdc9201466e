/*
 * Covers the signed-in main screen: switching tabs on the bottom bar, leaving History before its
 * list arrives, listing and refreshing orders, the Start button, opening an order by its server
 * status, alerts from the status poll at start-up, deep links and logout. Each test gets a fresh
 * server from setUp, registers a provider (with register, or with registerAvailable when it must
 * post as the provider) and then launches NavigationActivity. The package-level static helpers
 * orders, orderCount, row and alert are also used by InboxNfcGateTest and IncomingRequestTest.
 */
package com.pelvatia.Activities.Navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.pelvatia.Activities.Splash.SplashActivity;
import com.pelvatia.Fragments.History.HistoryFragment;
import com.pelvatia.Fragments.Inbox.InboxFragment;
import com.pelvatia.Fragments.MessageDialogFragment;
import com.pelvatia.Fragments.ProfileFragment;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static RecyclerView orders(NavigationActivity activity) {
        return activity.findViewById(R.id.recycler_view_inprogress_orders);
    }

    static int orderCount(NavigationActivity activity) {
        RecyclerView orders = orders(activity);
        // Returns -1 while no order list is on screen, for example on another tab, so a wait for a
        // count cannot match before the inbox exists.
        return orders == null ? -1 : orders.getAdapter().getItemCount();
    }

    /** The row of an order, scrolled into view. */
    static View row(NavigationActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. Scrolling,
        // then idling the main looper for 100 ms, binds the row before its view is read.
        orders(activity).scrollToPosition(position);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return orders(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The message dialog on screen, or null. */
    static AlertDialog alert(NavigationActivity activity) {
        Object f = activity.getSupportFragmentManager().findFragmentByTag("active_dialog");
        // Unlike IncomingRequestTest's dialog helper, this one does not check that the dialog is
        // showing; the fragment type alone decides.
        return f instanceof MessageDialogFragment ? (AlertDialog) ((DialogFragment) f).getDialog() : null;
    }

    /** A customer's request that the provider has accepted; returns its id. */
    private String accepted(SignedInProvider provider, String customer) throws Exception {
        // Every accepted request here is service 1 at 40.0,-74.0, so tests that use it differ only
        // in customer name and the steps that follow.
        String id = server.customerRequestsService(customer, "5550001111", 1, 40.0, -74.0, null);
        provider.post("serviceAccept", "request_id", id);
        return id;
    }

    @Test
    public void bottomBarSwitchesProfileIncomingAndHistory() throws Exception {
        SignedInProvider.register(server, "tabs@pelvatia.test");
        NavigationActivity activity = SignedInProvider.launch().get();
        assertTrue(activity.getFragment() instanceof InboxFragment);

        activity.findViewById(R.id.navigation_profile).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof ProfileFragment);
        // as a person does, the next tab is chosen once the profile has loaded
        SignedInProvider.waitFor(() -> "tabs@pelvatia.test".equals(((android.widget.TextView)
                activity.findViewById(R.id.profile_view_email)).getText().toString()));
        // Both waits before this tap keep it from landing while the profile is still loading.
        activity.findViewById(R.id.navigation_history).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof HistoryFragment);
        activity.findViewById(R.id.navigation_incoming).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof InboxFragment);
    }

    @Test
    public void leavingHistoryBeforeItsListArrivesKeepsTheAppRunning() throws Exception {
        SignedInProvider.register(server, "quick@pelvatia.test");
        NavigationActivity activity = SignedInProvider.launch().get();
        activity.findViewById(R.id.navigation_history).performClick();
        // Running the pending transactions commits the tab switch at once, so History's view and
        // adapter exist to be read on the next line.
        activity.getSupportFragmentManager().executePendingTransactions();   // asks for the history
        RecyclerView reports = activity.findViewById(R.id.recycler_view);
        com.pelvatia.Adapters.Pagination.PaginationAdapter<?> list =
                (com.pelvatia.Adapters.Pagination.PaginationAdapter<?>) reports.getAdapter();

        activity.findViewById(R.id.navigation_incoming).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragment() instanceof InboxFragment);
        // The page passes 1 only when the history answer is handled after History was left, so
        // reaching this point without a crash is the check.
        SignedInProvider.waitFor(() -> list.getPage() > 1);   // the history answer arrives now
    }

    @Test
    public void incomingTabListsInProgressOrdersAndRefreshes() throws Exception {
        SignedInProvider provider = SignedInProvider.registerAvailable(server, "orders@pelvatia.test");
        accepted(provider, "Ann Early");
        NavigationActivity activity = SignedInProvider.launch().get();
        SignedInProvider.waitFor(() -> orderCount(activity) == 1);
        TextView customer = row(activity, 0).findViewById(R.id.text_view_user);
        assertTrue(customer.getText().toString().contains("Ann Early"));

        accepted(provider, "Ben Later");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Refresh is started through the toolbar menu item, so a second order shows only if the
        // list is reloaded.
        toolbar.getMenu().performIdentifierAction(R.id.menu_refresh, 0);
        SignedInProvider.waitFor(() -> orderCount(activity) == 2);
    }

    @Test
    public void startMakesProviderAvailableAndOpensServiceList() throws Exception {
        SignedInProvider.register(server, "start@pelvatia.test");
        NavigationActivity activity = SignedInProvider.launch().get();
        activity.findViewById(R.id.materialRoundButtonStart).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof ServiceListFragment);
        assertTrue(SharedHelper.getKeyBool(activity, "available"));
        // Start also hides the bottom navigation.
        assertEquals(View.GONE, activity.findViewById(R.id.navigation).getVisibility());
        // the server now offers new requests to this provider
        String id = server.customerRequestsService("Cy", "5550002222", 2, 40.0, -74.0, null);
        // A request made after Start is at status 0 for this provider, that is, offered but not
        // yet accepted.
        assertEquals(0, server.providerStatus(id));
    }

    @Test
    public void startWithIncompleteProfileLeadsToProfileTab() throws Exception {
        SignedInProvider.register(server, "incomplete@pelvatia.test");
        // Both profile keys are written before launch, so the activity reads them on its first
        // start.
        SharedHelper.putKey(ApplicationProvider.getApplicationContext(), "is_profile_complete", false);
        SharedHelper.putKey(ApplicationProvider.getApplicationContext(), "incomplete_profile_message", "Please add your address.");
        NavigationActivity activity = SignedInProvider.launch().get();
        activity.findViewById(R.id.materialRoundButtonStart).performClick();
        SignedInProvider.waitFor(() -> alert(activity) != null);
        AlertDialog alert = alert(activity);
        assertEquals("Please add your address.", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // While the message is up, Start has not opened the service list; only the positive button
        // moves on, to the profile.
        assertFalse(activity.getFragment() instanceof ServiceListFragment);

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof ProfileFragment);
    }

    @Test
    public void orderTapOpensTheScreenOfItsProviderStatus() throws Exception {
        SignedInProvider provider = SignedInProvider.registerAvailable(server, "chooser@pelvatia.test");
        accepted(provider, "Waiting Customer");                       // status 1
        String started = accepted(provider, "Started Customer");       // status 3
        provider.post("serviceStarted", "request_id", started);
        String finished = accepted(provider, "Finished Customer");     // status 5
        provider.post("serviceStarted", "request_id", finished);
        provider.post("inspect/start", "request_id", finished, "type", "idk");
        provider.post("inspect/report", "request_id", finished);
        // The status is checked before launch, so the three rows below cover three distinct
        // statuses.
        assertEquals(5, server.providerStatus(finished));

        NavigationActivity activity = SignedInProvider.launch().get();
        SignedInProvider.waitFor(() -> orderCount(activity) == 3);
        // the status poll at start acts on none of them (the first one waits for its customer)
        assertTrue(activity.getFragment() instanceof InboxFragment);

        // Rows are tapped by index in the order the requests were created: 0 waits for its
        // customer, 1 is started and 2 has its report sent.
        row(activity, 0).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof WaitForClientFragment);

        backToInbox(activity);
        row(activity, 1).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof VehicleInfoFragment);
        // The vehicle form hides the bottom bar as well, which is why backToInbox does not click
        // it.
        assertEquals(View.GONE, activity.findViewById(R.id.navigation).getVisibility());

        backToInbox(activity);
        row(activity, 2).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof ReportFragment);
    }

    @Test
    public void startUpPollTellsOfACancelledOrRejectedService() throws Exception {
        SignedInProvider cancelled = SignedInProvider.registerAvailable(server, "cancelled@pelvatia.test");
        // The request is accepted and then cancelled by the customer, which leaves it at status 6
        // for the start-up poll to find.
        server.customerCancels(accepted(cancelled, "Kim Gone"));                // status 6
        NavigationActivity first = SignedInProvider.launch().get();
        SignedInProvider.waitFor(() -> alert(first) != null);
        assertEquals(first.getString(R.string.service_cancelled_txt),
                ((TextView) alert(first).findViewById(android.R.id.message)).getText().toString());

        SignedInProvider rejected = SignedInProvider.registerAvailable(server, "rejected@pelvatia.test");
        String id = accepted(rejected, "Lou Review");
        rejected.post("serviceStarted", "request_id", id);
        rejected.post("inspect/start", "request_id", id, "type", "idk");
        rejected.post("inspect/report", "request_id", id);
        rejected.post("toAdvisor", "request_id", id);
        // The request goes through report and toAdvisor, and then advisorReviews is called with
        // false, which leaves status 7.
        server.advisorReviews(id, false, null);                                 // status 7
        NavigationActivity second = SignedInProvider.launch().get();
        SignedInProvider.waitFor(() -> alert(second) != null);
        assertEquals(second.getString(R.string.service_reject_approving_txt),
                ((TextView) alert(second).findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * The bottom bar can be hidden here, so the item is selected by calling
     * onNavigationItemSelected directly. The wait until all three orders are reloaded keeps the
     * row indices that follow valid.
     */
    private static void backToInbox(NavigationActivity activity) {
        com.google.android.material.bottomnavigation.BottomNavigationView bar = activity.findViewById(R.id.navigation);
        activity.onNavigationItemSelected(bar.getMenu().findItem(R.id.navigation_incoming));
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof InboxFragment
                && orders(activity) != null && orderCount(activity) == 3);
    }

    @Test
    public void inspectLinkOpensTheServiceList() throws Exception {
        SignedInProvider.register(server, "link@pelvatia.test");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pelvatia://inspect"));
        // Resolving the link through the package manager checks that NavigationActivity is the
        // activity declared for it.
        assertEquals(NavigationActivity.class.getName(), ApplicationProvider.getApplicationContext()
                .getPackageManager().resolveActivity(link, 0).activityInfo.name);

        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, link).setup().get();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof ServiceListFragment);
        // The intent's data must be cleared once the link has been handled.
        assertNull(activity.getIntent().getData());
    }

    @Test
    public void reinspectLinkOfUnknownReportWarnsAndGoesToHistory() throws Exception {
        SignedInProvider.register(server, "relink@pelvatia.test");
        NavigationActivity activity = SignedInProvider.launch().get();
        // A running activity receives the reinspect link through onNewIntent; id 999999 names no
        // report on the server.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pelvatia://reinspect?id=999999")));
        SignedInProvider.waitFor(() -> alert(activity) != null);
        // The screen's content stays visible behind the warning.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());

        alert(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof HistoryFragment);
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToSplash() throws Exception {
        SignedInProvider.register(server, "logout@pelvatia.test");
        NavigationActivity activity = SignedInProvider.launch().get();
        activity.findViewById(R.id.navigation_profile).performClick();
        SignedInProvider.waitFor(() -> activity.getFragment() instanceof ProfileFragment
                && activity.findViewById(R.id.profile_view_logout_btn) != null);
        activity.findViewById(R.id.profile_view_logout_btn).performClick();

        // The token is removed within the click itself, since no wait comes before this check.
        assertNull(SharedHelper.getKey(activity, "token"));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Other activities may be started before Splash, so the queue is drained until the Splash
        // intent is found.
        while (next != null && !SplashActivity.class.getName().equals(next.getComponent().getClassName()))
            next = shadowOf(activity).getNextStartedActivity();   // the user guide of a first start
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // Idling the main looper for two seconds lets Splash's delayed work run before the sign-in
        // button is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(splash.findViewById(R.id.sign_in).isShown());
    }
}
