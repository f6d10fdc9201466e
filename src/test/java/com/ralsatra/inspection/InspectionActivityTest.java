/*
 * Drives the inspection screen end to end under Robolectric: setUp signs a provider in with a
 * started request, and start confirms the vehicle form in navigation and waits for
 * InspectionActivity. Tests tap pages, menu items and dialogs, then check the screen, the saved
 * answer JSON and the provider status on the server, which moves from 4 at start to 6 on cancel, 5
 * on finish and 8 during a reinspection. Resume tests finish the first activity, write answers
 * with flow.call and reopen the request from inbox or history. deliverResult hands the finished
 * activity's result back to navigation so its next screen can be checked.
 */
package com.ralsatra.inspection;

import static com.ralsatra.inspection.InspectionFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParser;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/**
 * The inspection screen from the app's start: a signed-in provider's started request, the vehicle
 * form's confirm in NavigationActivity, the stand-in server's quick walk-around set.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionActivityTest {

    /**
     * Fresh per test; provider status and answers are read from it.
     */
    private StandInServer server;
    /**
     * Holds requestId and the navigation activity that start, resume and deliverResult work
     * through.
     */
    private InspectionFlow flow;

    /**
     * Every test needs the signed-in provider and started request before start can open the
     * screen.
     */
    @Before
    public void setUp() throws Exception {
        server = com.pelvatia.StandIn.start();
        flow = new InspectionFlow(server).signIn().startedRequest();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Confirming the form is what launches the inspection; awaitInspection waits for the activity
     * to appear.
     */
    private InspectionActivity start() {
        flow.openNavigation().confirm(flow.vehicleForm());
        return flow.awaitInspection().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsFirstPageAndBooleanAnswerIsSavedAndAdvances() {
        InspectionActivity a = start();
        // Status 4 right after the inspection opens.
        assertEquals(4, server.providerStatus(flow.requestId));
        // The quick set has five pages, and the counter shows position of total.
        assertEquals("1 of 5", text(a, R.id.text_view_counter));
        assertEquals("Walk once around the vehicle and answer each check.", text(a, R.id.text_view_title_instruction));

        // Page 1 is an instruction, so the right button simply advances to q_lights.
        click(a.findViewById(R.id.button_right));
        assertEquals("2 of 5", text(a, R.id.text_view_counter));
        assertEquals("Working", text(a, R.id.radio_button_yes_answer));
        click(a.findViewById(R.id.radio_button_yes_answer));
        // The upload is asynchronous, so the server is polled until "Working" is stored.
        InspectionFlow.waitFor(() -> String.valueOf(server.answer(flow.requestId, "q_lights")).contains("Working"));
        assertEquals("Working", JsonParser.parseString(server.answer(flow.requestId, "q_lights"))
                .getAsJsonObject().get("value").getAsString());
        // A boolean answer moves on by itself.
        assertEquals("3 of 5", text(a, R.id.text_view_counter));
    }

    @Test
    public void cancelConfirmedEndsRequestAndReturnsCanceled() {
        InspectionActivity a = start();
        // The toolbar's up button asks for confirmation before cancelling.
        assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        InspectionFlow.waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        // The cancelled result still carries an "options" extra back to navigation.
        assertNotNull(shadowOf(a).getResultIntent().getSerializableExtra("options"));
        // Status 6 once the cancel has reached the server.
        assertEquals(6, server.providerStatus(flow.requestId));
        // Hands the result back to navigation; nothing is asserted after it.
        flow.deliverResult(a);
    }

    @Test
    public void hideToInboxKeepsRequest() {
        InspectionActivity a = start();
        assertTrue(shadowOf(a).clickMenuItem(R.id.come_inbox));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Hiding finishes at once, with no server call to wait for.
        assertTrue(a.isFinishing());
        // Result code 123 tells navigation this was a hide, not a cancel or a finish.
        assertEquals(123, shadowOf(a).getResultCode());
        // The status stays 4, so the request is kept open.
        assertEquals(4, server.providerStatus(flow.requestId));
    }

    @Test
    public void resumeShowsSavedAnswersAndFinishCompletesService() throws Exception {
        // The first session only exists to reach the state a resume starts from.
        start().finish();
        // Answers saved earlier on the server, as a first session would have sent them.
        flow.call("PUT", "inspect/report", "{\"request_id\":\"" + flow.requestId + "\",\"answers\":{"
                + "\"q_lights\":{\"value\":\"Not working\"},\"q_tyres\":{\"value\":\"Good\"},"
                + "\"q_front_photo\":{\"value\":\"m1\",\"pictures\":[\"m1\"],\"attachment_urls\":[\"https://" + com.pelvatia.StandIn.HOST + "/media/x.jpg\"]}}}");

        // With no last element saved, the resumed screen opens at page 1.
        flow.openFromInbox();
        InspectionActivity a = flow.awaitInspection().get();
        assertEquals("1 of 5", text(a, R.id.text_view_counter));
        click(a.findViewById(R.id.button_right));
        // The saved "Not working" shows as the other answer being checked on q_lights.
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.radio_button_other_answer)).isChecked());
        // Three more taps go from page 2 to page 5.
        for (int i = 0; i < 3; i++) click(a.findViewById(R.id.button_right));
        assertEquals("5 of 5", text(a, R.id.text_view_counter));
        // Next on the last page finishes the inspection.
        click(a.findViewById(R.id.button_right));
        InspectionFlow.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Status 5 after finishing.
        assertEquals(5, server.providerStatus(flow.requestId));

        flow.deliverResult(a);
        // The report fragment is added after the result is delivered, so it is polled for.
        InspectionFlow.waitFor(() -> flow.navigation.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.pelvatia.Fragments.ReportFragment));
        // serviceCompleted answered with the report, which the app shows.
        assertTrue(flow.navigation.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.pelvatia.Fragments.ReportFragment));
    }

    @Test
    public void issuesExplorerJumpsToQuestionAndLocksOnesAfterUnansweredRequired() {
        InspectionActivity a = start();
        assertTrue(shadowOf(a).clickMenuItem(R.id.issues_explorer));
        // explorerList also checks that the explorer lists all five pages.
        androidx.recyclerview.widget.RecyclerView list = explorerList(a);
        // q_tyres comes after the unanswered required q_lights: locked, an error shows, the list stays.
        click(list.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The counter stays on page 1, so no jump happened.
        assertEquals("1 of 5", text(a, R.id.text_view_counter));
        ShadowDialog.getLatestDialog().dismiss();
        // Position 1 is q_lights, the unanswered required question itself, which may be opened.
        click(explorerList(a).findViewHolderForAdapterPosition(1).itemView);
        assertEquals("2 of 5", text(a, R.id.text_view_counter));
        // A successful jump also closes the explorer.
        assertEquals(null, a.getSupportFragmentManager().findFragmentByTag(
                com.ralsatra.inspection.IssuesExplorer.IssuesExplorerView.TAG));
    }

    /**
     * Idles first so the menu tap's dialog is shown, then fetches it by tag each time it is
     * called.
     */
    private static androidx.recyclerview.widget.RecyclerView explorerList(InspectionActivity a) {
        InspectionFlow.idle();
        androidx.fragment.app.DialogFragment explorer = (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag(com.ralsatra.inspection.IssuesExplorer.IssuesExplorerView.TAG);
        assertNotNull(explorer);
        androidx.recyclerview.widget.RecyclerView list = explorer.getDialog().findViewById(R.id.elements_list);
        // One row per page of the set.
        assertEquals(5, list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void vehicleInfoShowsTheFormsVehicle() {
        InspectionActivity a = start();
        assertTrue(shadowOf(a).clickMenuItem(R.id.vehicle_info));
        InspectionFlow.idle();
        // The info dialog is found by its tag "VehicleInfoDialog".
        androidx.fragment.app.DialogFragment info = (androidx.fragment.app.DialogFragment)
                a.getSupportFragmentManager().findFragmentByTag("VehicleInfoDialog");
        assertNotNull(info);
        assertEquals("2018 Toyota Corolla", ((TextView) info.getDialog().findViewById(R.id.textViewTitle)).getText().toString());
    }

    @Test
    public void commentIsSavedWithTheAnswer() {
        InspectionActivity a = start();
        // Page 2 is q_lights, the question the comment is attached to.
        click(a.findViewById(R.id.button_right));
        // The comment button opens a DialogFragment, found the same way as the proof comment
        // dialog.
        click(a.findViewById(R.id.button_comment));
        androidx.fragment.app.DialogFragment comment = (androidx.fragment.app.DialogFragment)
                a.getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof androidx.fragment.app.DialogFragment).findFirst().orElse(null);
        assertNotNull(comment);
        ((TextView) comment.getDialog().findViewById(R.id.edit_text_comment)).setText("Left bulb dim");
        click(comment.getDialog().findViewById(R.id.text_view_save));
        // The comment is uploaded as the "comment" field of q_lights.
        InspectionFlow.waitFor(() -> String.valueOf(server.answer(flow.requestId, "q_lights")).contains("Left bulb dim"));
        assertEquals("Left bulb dim", JsonParser.parseString(server.answer(flow.requestId, "q_lights"))
                .getAsJsonObject().get("comment").getAsString());
    }

    @Test
    public void reinspectionFromHistoryFinishesWithPostReinspect() throws Exception {
        start().finish();
        // A POST of the full report sets the status to 5 before the reinspection.
        flow.call("POST", "inspect/report", "{\"request_id\":\"" + flow.requestId + "\",\"answers\":{"
                + "\"q_lights\":{\"value\":\"Not working\"},\"q_tyres\":{\"value\":\"Good\"},"
                + "\"q_front_photo\":{\"value\":\"m1\",\"pictures\":[\"m1\"],\"attachment_urls\":[]}}}");
        assertEquals(5, server.providerStatus(flow.requestId));

        // History's "reinspect" action.
        android.os.Bundle data = new android.os.Bundle();
        data.putString("request_id", flow.requestId);
        // Reopens the inspection for the same request, taking only its id from the bundle.
        flow.navigation.onFragmentAction(933, data);
        InspectionActivity a = flow.awaitInspection().get();
        // Status 8 while the reinspection is open.
        assertEquals(8, server.providerStatus(flow.requestId));
        // The finish menu item ends the inspection without stepping through the pages.
        assertTrue(shadowOf(a).clickMenuItem(R.id.inspection_finish));
        InspectionFlow.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Finishing returns the status to 5.
        assertEquals(5, server.providerStatus(flow.requestId));
        flow.deliverResult(a);
        // After a reinspection, navigation selects the history tab.
        assertEquals(com.pelvatia.R.id.navigation_history,
                ((com.google.android.material.bottomnavigation.BottomNavigationView) flow.navigation
                        .findViewById(com.pelvatia.R.id.navigation)).getSelectedItemId());
    }
}
