/*
 * Runs the inspection screen under Robolectric against a fresh server per test, opening it
 * straight at one element of service 7 and checking what each answer rule lets the user do and
 * what reaches the server. Taps and typing go through the real views, and each answer is uploaded
 * asynchronously, so the tests poll the server with InspectionFlow.waitFor until the value they
 * expect lands. saved reads a stored value back, and row and choice find multi-choice rows inside
 * their RecyclerView. The activity field is replaced whenever the screen is opened or resumed, and
 * every helper reads views from its current value.
 */
package com.ralsatra.inspection;

import static com.ralsatra.inspection.InspectionFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsatra.inspection.IssuesExplorer.IssuesExplorerView;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.View.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

/**
 * Answer rules and instruction pages on the inspection screen: the stand-in server's answer rules
 * check (service 7) for a started request, resumed at the page under test from
 * NavigationActivity's vehicle form.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerRulesTest {

    /**
     * Started in setUp and stopped in tearDown; tests read saved answers from it directly.
     */
    private StandInServer server;
    /**
     * Wraps the server and carries requestId, which every server lookup in these tests uses.
     */
    private InspectionFlow flow;
    /**
     * Reassigned by open and by the resume in the time test, so row, choice and type must run
     * after one of them.
     */
    private InspectionActivity activity;

    @Before
    public void setUp() throws Exception {
        server = com.pelvatia.StandIn.start();
        flow = new InspectionFlow(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens service 7 at elementId; the trailing argument is passed through to openAt unchanged.
     */
    private void open(String elementId) throws Exception {
        activity = PictureQuestionTest.openAt(flow, 7, elementId, 0);
    }

    /**
     * Returns null until the element has any answer on the server, which the non-null waits below
     * rely on.
     */
    private String saved(String id) {
        return PictureQuestionTest.answerValue(server, flow, id);
    }

    /** The row the user taps (its check box takes no taps of its own). */
    private View row(int position) {
        // Starts from the first check box in the activity, so this only works while the
        // multi-choice page is showing, then climbs parents up to the list.
        View parent = activity.findViewById(R.id.checkbox_multichoice);
        while (!(parent instanceof RecyclerView)) parent = (View) parent.getParent();
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so the
        // positions used here must be laid out.
        return ((RecyclerView) parent).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Used only to read the checked state after a tap on the row.
     */
    private CheckBox choice(int position) {
        return row(position).findViewById(R.id.checkbox_multichoice);
    }

    @Test
    public void multiChoicePositiveAndNegativeValuesExcludeEachOther() throws Exception {
        open("r_glass");
        // Each answer is an upload of its own: the next tap waits for the last one to land.
        click(row(1));
        // Without this wait the second tap could be sent before "Chip" is stored and one upload
        // could overwrite the other.
        InspectionFlow.waitFor(() -> "Chip".equals(saved("r_glass")));
        click(row(2));
        InspectionFlow.waitFor(() -> "Chip,Crack".equals(saved("r_glass")));
        // Values are joined with a comma in tap order: row 1 then row 2 gives "Chip,Crack".
        assertEquals("Chip,Crack", saved("r_glass"));
        // The first (positive) value clears the negative ones.
        click(row(0));
        InspectionFlow.waitFor(() -> "No issues".equals(saved("r_glass")));
        assertEquals("No issues", saved("r_glass"));
        assertFalse(choice(1).isChecked());
        assertTrue(choice(0).isChecked());
    }

    @Test
    public void textAnswersAreHeldToTheirMaskPatternAndBounds() throws Exception {
        // r_code is a masked text question; r_plate and a bounded number follow it page by page.
        open("r_code");
        // Each page first sends its empty field; typing waits for that upload to land.
        InspectionFlow.waitFor(() -> saved("r_code") != null);
        // The mask takes six characters and puts its dash between them.
        assertEquals("AB1-234", type("AB12345").getText().toString());
        // Typed "AB12345" is seven characters, the mask keeps "AB1234" and inserts the dash, and
        // that formatted text is what gets uploaded.
        InspectionFlow.waitFor(() -> "AB1-234".equals(saved("r_code")));
        assertEquals("AB1-234", saved("r_code"));
        // Moving on shows r_plate, whose own empty answer must land before typing.
        click(activity.findViewById(R.id.button_right));
        InspectionFlow.waitFor(() -> saved("r_plate") != null);
        type("ABC123");
        InspectionFlow.waitFor(() -> "ABC123".equals(saved("r_plate")));
        assertEquals("ABC123", saved("r_plate"));
        // "abc" breaks the plate pattern, so the error view shows; no upload is waited for.
        type("abc");
        assertTrue(activity.findViewById(R.id.text_view_error).isShown());
        click(activity.findViewById(R.id.button_right));
        // 80 is outside the page's range, and the error text ends with its bounds, 20 and 50.
        type("80");
        assertTrue(((TextView) activity.findViewById(R.id.text_view_error)).getText().toString().endsWith("20 and 50"));
    }

    @Test
    public void afternoonTimeKeepsItsHourWhenPickedAgain() throws Exception {
        open("r_time");
        // The empty field's answer is sent first; the saved time replaces it.
        InspectionFlow.waitFor(() -> saved("r_time") != null);
        // The first session is closed so the reopen below builds a new activity from the server's
        // answers.
        activity.finish();
        // Writes 14:30 straight to the server in place of the empty answer the first session sent.
        flow.call("PUT", "inspect/report", "{\"request_id\":\"" + flow.requestId + "\",\"answers\":{\"r_time\":{\"value\":\"14:30\"}}}");
        // Makes the reopened screen land on r_time instead of the first page.
        IssuesUtils.saveLastElementId(activity, flow.requestId, "r_time");
        flow.openFromInbox();
        activity = flow.awaitInspection().get();
        TextView input = activity.findViewById(R.id.edit_text_text_content);
        click(input);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("time_picker_dialog");
        // Confirming without changing anything must keep 14:30, so the picker has to be preset to
        // hour 14, not 2.
        click(picker.getDialog().findViewById(R.id.material_timepicker_ok_button));
        assertEquals("14:30", input.getText().toString());
    }

    @Test
    public void backAfterALockedSingleElementSetClosesTheTopLevel() throws Exception {
        open("r_picture");
        // clickMenuItem returns true only if the activity handled the menu item.
        assertTrue(org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.issues_explorer));
        InspectionFlow.idle();
        DialogFragment explorer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(IssuesExplorerView.TAG);
        RecyclerView list = explorer.getDialog().findViewById(R.id.elements_list);
        // Position 9 must be scrolled into view and laid out before its view holder exists.
        list.scrollToPosition(9);
        InspectionFlow.idle();
        // The set's only question comes after the unanswered required ones: locked, an error shows.
        click(list.findViewHolderForAdapterPosition(9).itemView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The error dialog is dismissed first so the toolbar tap reaches the explorer.
        ShadowDialog.getLatestDialog().dismiss();
        Toolbar toolbar = explorer.getDialog().findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child, so every ImageButton child is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) click(toolbar.getChildAt(i));
        }
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(IssuesExplorerView.TAG));
    }

    /** Types into the text question's field and lets its check run. */
    private TextView type(String text) {
        TextView input = activity.findViewById(R.id.edit_text_text_content);
        input.setText(text);
        // Advances the main looper clock by one second, so work the field posted with a delay runs
        // before the caller asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return input;
    }

    @Test
    public void proofCommentIsDemandedBeforeTheAnswerIsSent() throws Exception {
        open("r_brakes");
        // Choosing the other answer on r_brakes calls for a comment as proof.
        click(activity.findViewById(R.id.radio_button_other_answer));
        // Takes the first DialogFragment among the activity's fragments, or null if none is shown.
        androidx.fragment.app.DialogFragment comment = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof androidx.fragment.app.DialogFragment).findFirst().orElse(null);
        org.junit.Assert.assertNotNull("no comment asked for", comment);
        // Not cancelable, so the value can't go out without a comment.
        assertFalse(comment.isCancelable());
        // Nothing is sent with the value until the comment is given.
        String before = server.answer(flow.requestId, "r_brakes");
        // Either nothing is stored yet or what is stored has no "value" field.
        assertTrue(before == null || !JsonParser.parseString(before).getAsJsonObject().has("value"));
        ((TextView) comment.getDialog().findViewById(R.id.edit_text_comment)).setText("Pads worn");
        // Saving sends the held value and the comment together in one answer.
        click(comment.getDialog().findViewById(R.id.text_view_save));
        InspectionFlow.waitFor(() -> String.valueOf(server.answer(flow.requestId, "r_brakes")).contains("Pads worn"));
        JsonObject answer = JsonParser.parseString(server.answer(flow.requestId, "r_brakes")).getAsJsonObject();
        assertEquals("Damaged", answer.get("value").getAsString());
        assertEquals("Pads worn", answer.get("comment").getAsString());
    }

    @Test
    public void proofPhotoOpensTheCameraBeforeTheAnswerIsSent() throws Exception {
        open("r_mirrors");
        // Grants the permissions so the tap starts the camera rather than a permission request.
        MediaEditAndVideoTest.allowCameraAndStorage();
        click(activity.findViewById(R.id.radio_button_other_answer));
        // The camera is started for a result, and its photo is the proof this answer needs.
        Intent camera = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // Next stays disabled until the proof photo arrives.
        assertFalse(activity.findViewById(R.id.button_right).isEnabled());
        String answer = server.answer(flow.requestId, "r_mirrors");
        assertTrue(answer == null || !JsonParser.parseString(answer).getAsJsonObject().has("value"));
    }

    @Test
    public void instructionPagesShowTheirPictureGifAndVideo() throws Exception {
        open("r_picture");
        ImageView picture = activity.findViewById(R.id.image_view_photo);
        // The picture loads asynchronously; await polls until a drawable is set.
        PictureQuestionTest.await(() -> picture.getDrawable() != null);
        click(activity.findViewById(R.id.button_right));
        // Looked up again because the next page brings its own image view.
        ImageView gif = activity.findViewById(R.id.image_view_photo);
        PictureQuestionTest.await(() -> gif.getDrawable() instanceof GifDrawable);
        // The media progress bar is hidden once the GIF has loaded.
        assertEquals(View.GONE, ((View) gif.getParent()).findViewById(R.id.progressBarMedia).getVisibility());
        click(activity.findViewById(R.id.button_right));
        Player player = ((PlayerView) activity.findViewById(R.id.video_player)).getPlayer();
        // The video page starts playing by itself.
        assertTrue(player.getPlayWhenReady());
        // The video URL is built on StandIn.HOST.
        assertEquals("https://" + com.pelvatia.StandIn.HOST + "/instructions/instruction.mp4",
                player.getCurrentMediaItem().playbackProperties.uri.toString());
    }
}
