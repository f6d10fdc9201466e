/*
 * Drives NavigationActivity's history tab against a freshly started server. Each test signs a
 * provider in through Provider, creates finished inspections, opens the tab and reads the
 * RecyclerView's laid-out rows. Row menus are opened by clicking a row's action icon, and an item
 * is chosen by calling the PopupMenu's click listener directly after checking that it is visible.
 * Paging and search are checked through the adapter's data list, not the views. startSignedIn and
 * await are package-visible because the other fragment tests reuse them.
 */
package com.pelvatia.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvatia.Fragments.VehicleList.SearchView.VehicleSearchView;

import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Activities.Navigation.SignedInProvider;
import com.pelvatia.R;
import com.pelvatia.StandIn;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;
import com.ralsatra.inspection.ViewQuestion.Model.Inspection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /**
     * The page size the history list is expected to use; PER_PAGE + 1 = 11 inspections leave
     * exactly one for the second page.
     */
    private static final int PER_PAGE = 10;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The splash must go on to NavigationActivity, or launch() fails its assertion, so a provider
     * must already be signed in.
     */
    static NavigationActivity startSignedIn() {
        return SignedInProvider.launch().get();
    }

    static void await(BooleanSupplier condition) {
        SignedInProvider.waitFor(condition);
    }

    /**
     * Rows come from an asynchronous request, so it waits until the adapter is set and at least
     * one row is laid out.
     */
    private NavigationActivity openHistory() throws Exception {
        NavigationActivity activity = startSignedIn();
        activity.findViewById(R.id.navigation_history).performClick();
        // Lets the work posted by the tab click run before the list is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return activity;
    }

    /**
     * row is an index among laid-out child views, not an adapter position; after scrolling, index
     * 0 is the first visible row.
     */
    private static String rowText(NavigationActivity activity, int row, int id) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static PopupMenu rowMenu(NavigationActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The click shows the row's menu, and the latest popup recorded is taken as that menu; it
        // is null if the click showed none.
        list.getChildAt(row).findViewById(R.id.imageViewAction).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void choose(PopupMenu menu, int itemId) {
        assertTrue(menu.getMenu().findItem(itemId).isVisible());
        // Calls the listener with the item as a tap would; idling then lets the resulting activity
        // start or request be queued.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void finishedInspectionAppearsInHistoryAndItsMenuOpensReportAndInvoice() throws Exception {
        Provider provider = Provider.signIn(server, "history@example.com");
        String id = provider.finishedInspection("Toyota");
        NavigationActivity activity = openHistory();
        // With one inspection it is row 0, shown with a leading "#".
        assertEquals("#" + id, rowText(activity, 0, R.id.request_id));
        assertTrue(rowText(activity, 0, R.id.vehicle_name).contains("Toyota"));

        PopupMenu menu = rowMenu(activity, 0);
        // The edit-issues-only item stays hidden for this inspection, while choose asserts that
        // report and invoice are visible.
        assertFalse(menu.getMenu().findItem(R.id.menu_edit_issues_only).isVisible());
        choose(menu, R.id.menu_report);
        Intent report = shadowOf(activity).getNextStartedActivity();
        // Report and invoice start activities whose data is a URL built from the server host and
        // the inspection id.
        assertEquals("https://" + StandIn.HOST + "/report/" + id, report.getDataString());
        choose(rowMenu(activity, 0), R.id.menu_invoice);
        assertEquals("https://" + StandIn.HOST + "/invoice/" + id, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void reinspectAllFromTheRowMenuHandsTheReportToTheReinspection() throws Exception {
        Provider provider = Provider.signIn(server, "reinspect@example.com");
        String id = provider.finishedInspection("Honda");
        NavigationActivity activity = openHistory();
        choose(rowMenu(activity, 0), R.id.menu_edit_all);
        // The reinspection starts only after an asynchronous step, so it polls; each poll consumes
        // one started intent, skipping any that are not InspectionActivity.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && InspectionActivity.class.getName().equals(started[0].getComponent().getClassName()));
        // The Inspection handed to InspectionActivity must carry this history row's inspection id.
        Inspection inspection = (Inspection) started[0].getSerializableExtra(InspectionActivity.INSPECTION_KEY);
        assertEquals(id, inspection.getOptions().getInspectionId());
    }

    @Test
    public void searchWaitsForThePauseAndPagingLoadsTheNextPage() throws Exception {
        Provider provider = Provider.signIn(server, "search@example.com");
        // Ten Toyota inspections plus one Honda make 11, one more than a page.
        for (int i = 0; i < PER_PAGE; i++) provider.finishedInspection("Toyota");
        String honda = provider.finishedInspection("Honda");
        NavigationActivity activity = openHistory();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Only the first page is in the adapter at first.
        assertEquals(PER_PAGE, dataCount(list));
        // Scrolling to the last row and then by a full list height past it reaches the end and
        // asks for the next page; the null footer is not counted.
        list.scrollToPosition(PER_PAGE - 1);
        ShadowLooper.idleMainLooper();
        list.scrollBy(0, list.getHeight());
        await(() -> dataCount(list) == PER_PAGE + 1);

        android.view.MenuItem searchItem = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.vehicle_search);
        searchItem.expandActionView();
        ShadowLooper.idleMainLooper();
        VehicleSearchView search = (VehicleSearchView) searchItem.getActionView();
        // Not submitted, so only the text changes and the search waits for the typing pause.
        search.setQuery("Honda", false);
        // After 250 ms the list still holds all 11 rows, as the next assertion requires, so the
        // search has not run yet.
        Thread.sleep(250);
        ShadowLooper.idleMainLooper();
        assertEquals(PER_PAGE + 1, dataCount(list));
        // When the search answer arrives only the Honda row remains.
        await(() -> dataCount(list) == 1);
        // Brings the single row into view so child index 0 is that row.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        assertEquals("#" + honda, rowText(activity, 0, R.id.request_id));
    }

    /** Rows with data; a null entry is the paging footer. */
    private static int dataCount(RecyclerView list) {
        int count = 0;
        // getData can contain nulls for the paging footer, and those are not counted.
        for (Object row : ((com.pelvatia.Adapters.Pagination.PaginationAdapter<?>) list.getAdapter()).getData())
            if (row != null) count++;
        return count;
    }
}
