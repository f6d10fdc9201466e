/*
 * Robolectric tests for what the navigation activity shows once a provider's inspection ends: the
 * report screen with its web view and review and edit-all buttons, the customer rating dialog, the
 * share-report dialog and the rate-the-app prompt. Each test gets a fresh StandInServer with a
 * signed-in provider, puts an inspection into a known state through Provider, and starts the
 * activity with startSignedIn. It then either waits for ReportFragment to appear or feeds a
 * finished-inspection result through inspectionFinished. Checks cover both the screen and what the
 * server recorded. ShadowLooper.idleMainLooper runs pending main-thread work, so dialogs and
 * fragment transactions have settled before they are read.
 */
package com.pelvatia.Fragments;

import static com.pelvatia.Fragments.HistoryFragmentTest.await;
import static com.pelvatia.Fragments.HistoryFragmentTest.startSignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Api.SSLWebViewClient;
import com.pelvatia.Helper.Rate.RateApplicationFragment;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.R;
import com.pelvatia.SelfInspection.ShareReportDialogFragment;
import com.pelvatia.StandIn;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;
import com.ralsatra.inspection.ViewQuestion.Model.Inspection;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.ralsatra.inspection.ViewQuestion.Model.NetworkOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest {

    /**
     * Both are rebuilt for every test in setUp, so no server state carries from one test to the
     * next.
     */
    private StandInServer server;
    private Provider provider;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // The provider is registered and signed in on the server before any activity starts, so
        // each test begins from one known account.
        provider = Provider.signIn(server, "report@example.com");
    }

    @After
    public void tearDown() {
        // JUnit runs this after failing tests too, so the server is stopped and the next setUp can
        // start a new one.
        server.stop();
    }

    /**
     * Searches only the fragments added directly to the activity's support manager and returns the
     * first instance of the type, or null; child fragments are not searched.
     */
    private static <T extends Fragment> T shown(NavigationActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** The inspection screen returns RESULT_OK with its options, as it does when finished. */
    private static void inspectionFinished(NavigationActivity activity, String id, boolean self) {
        // The options carry the activity's current token, so work done on the returned result is
        // authorized as the signed-in provider.
        NetworkOptions network = new NetworkOptions().setDomainPrefix("api").setDomainSuffix("providerApi")
                .setApiToken(activity.getToken());
        network.setPort("4443");
        InspectionOptions options = new InspectionOptions().setInspectionId(id).setInspectionName("Quick walk-around")
                .setSelf(self).setNetworkOptions(network);
        // Delivers the result straight to the activity with request code 6. The self flag in the
        // options decides what follows: the tests show self=true leading to the share dialog and
        // self=false to the customer rating dialog.
        activity.onActivityResult(6, Activity.RESULT_OK, new Intent().putExtra("options", options));
    }

    @Test
    public void finishedInspectionShowsItsReportAndReviewReachesTheAdvisor() throws Exception {
        // The inspection is left with answers sent but not completed, which is the state in which
        // the activity opens ReportFragment for it.
        String id = provider.inspectionAwaitingCompletion("Mazda");
        NavigationActivity activity = startSignedIn();
        // Checks both the fragment and its view, because the fragment can be attached before its
        // view exists.
        await(() -> shown(activity, ReportFragment.class) != null && shown(activity, ReportFragment.class).getView() != null);
        View report = shown(activity, ReportFragment.class).getView();
        WebView webView = report.findViewById(R.id.pdf_view);
        assertEquals("https://" + StandIn.HOST + "/report/" + id, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof SSLWebViewClient);

        // Review shows the review text and hides edit-all, and the server is then expected to flag
        // the request as waiting for an advisor.
        report.findViewById(R.id.review_btn).performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.review_txt).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.edit_all_btn).getVisibility());
        await(() -> {
            try {
                // activeRequest throws checked exceptions, which the condition lambda cannot pass
                // on, so they are wrapped to fail the test with the cause.
                return provider.activeRequest(id).get("advisor_waiting").getAsInt() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void editAllFromTheReportOpensTheFinishedInspectionAgain() throws Exception {
        String id = provider.inspectionAwaitingCompletion("Honda");
        NavigationActivity activity = startSignedIn();
        await(() -> shown(activity, ReportFragment.class) != null && shown(activity, ReportFragment.class).getView() != null);
        shown(activity, ReportFragment.class).getView().findViewById(R.id.edit_all_btn).performClick();
        // A one-element array lets the lambda store the intent, since a lambda can capture only
        // effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so every poll drops an earlier
        // intent until the inspection screen's intent comes up.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && InspectionActivity.class.getName().equals(started[0].getComponent().getClassName()));
        Inspection inspection = (Inspection) started[0].getSerializableExtra(InspectionActivity.INSPECTION_KEY);
        assertEquals(id, inspection.getOptions().getInspectionId());
        // Same id and issues-only false mean the whole finished inspection is reopened, not just
        // its issues.
        assertFalse(inspection.getOptions().isIssuesOnly());
    }

    @Test
    public void customerInspectionAsksForTheCustomersRatingWhichReachesTheServer() throws Exception {
        String id = provider.customerInspectionAwaitingCompletion(server);
        NavigationActivity activity = startSignedIn();
        // self=false selects the customer path, which asks for the customer's rating.
        inspectionFinished(activity, id, false);
        await(() -> shown(activity, RatingFragment.class) != null);
        // Runs the dialog fragment's pending setup so that getDialog returns the built dialog.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) shown(activity, RatingFragment.class).getDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Rating 4 must reach the server, and the request's provider status must read 5
        // afterwards.
        await(() -> server.rating(id) == 4);
        assertEquals(5, server.providerStatus(id));
    }

    @Test
    public void selfInspectionOffersTheShareDialogWithTheReportLink() throws Exception {
        String id = provider.inspectionAwaitingCompletion("Kia");
        NavigationActivity activity = startSignedIn();
        inspectionFinished(activity, id, true);
        await(() -> shown(activity, ShareReportDialogFragment.class) != null);
        ShadowLooper.idleMainLooper();
        DialogFragment share = shown(activity, ShareReportDialogFragment.class);
        TextView link = share.getView().findViewById(R.id.share_report_link);
        // The link reads "View Report" and carries the URL as a span, so the URL is read from the
        // span, not from the text.
        assertEquals("View Report", link.getText().toString());
        android.text.style.URLSpan[] spans = ((android.text.Spanned) link.getText()).getSpans(0, link.length(), android.text.style.URLSpan.class);
        assertEquals("https://" + StandIn.HOST + "/report/" + id, spans[0].getURL());

        share.getView().findViewById(R.id.tip).performClick();
        // The tip opens a PopupWindow, which is found through the application shadow's latest
        // popup.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals(activity.getString(R.string.app_share_report_tip), ((TextView) tip.getContentView()).getText().toString());
        share.getView().findViewById(R.id.text_view_ok).performClick();
        // Lets the dismissal's fragment removal run before the dialog's absence is checked.
        ShadowLooper.idleMainLooper();
        assertNull(shown(activity, ShareReportDialogFragment.class));
    }

    /** A self inspection finished with the count of completed ones at countBefore. */
    private void finishSelfInspection(NavigationActivity activity, int countBefore) throws Exception {
        // The counter is preset, and the wait below for countBefore + 1 shows that the activity
        // handled the finished result, e.g. 9 becomes 10.
        SharedHelper.putKey(activity, "complete_rides_count", countBefore);
        inspectionFinished(activity, provider.inspectionAwaitingCompletion("Kia"), true);
        await(() -> SharedHelper.getKeyInt(activity, "complete_rides_count") == countBefore + 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rateApplicationIsOfferedEveryTenthInspectionUntilTheUserOpensTheStore() throws Exception {
        NavigationActivity activity = startSignedIn();
        // With zero completions no prompt is due.
        assertFalse(RateApplicationFragment.isShowRateDialog(activity, 0));
        // 8 becomes 9: no prompt. 9 becomes 10: prompt, dismissed with Cancel. 19 becomes 20:
        // prompt again. Choosing OK opens the store, after which 29 becomes 30 shows no prompt.
        finishSelfInspection(activity, 8);
        assertNull(shown(activity, RateApplicationFragment.class));

        finishSelfInspection(activity, 9);
        shown(activity, RateApplicationFragment.class).getView().findViewById(R.id.textViewCancel).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shown(activity, RateApplicationFragment.class));

        finishSelfInspection(activity, 19);
        shown(activity, RateApplicationFragment.class).getView().findViewById(R.id.textViewOk).performClick();
        ShadowLooper.idleMainLooper();
        Intent store;
        // Skips intents started earlier until the store's ACTION_VIEW intent is reached.
        while ((store = shadowOf(activity).getNextStartedActivity()) != null && !Intent.ACTION_VIEW.equals(store.getAction())) {
        }
        assertEquals("market://details?id=com.pelvatia", String.valueOf(store.getData()));
        finishSelfInspection(activity, 29);
        assertNull(shown(activity, RateApplicationFragment.class));
    }
}
