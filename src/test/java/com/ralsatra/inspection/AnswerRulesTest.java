package com.ralsatra.inspection;

import static com.ralsatra.inspection.InspectionFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsatra.inspection.Retrofit.InspectionResponse;
import com.ralsatra.inspection.Retrofit.IssuesDeserializer;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;
import com.ralsatra.inspection.ViewQuestion.Model.Inspection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

/**
 * Answer rules on the inspection screen: the server's inspection for a started request, with its
 * issues replaced by questions that carry the rules, read by the library's own IssuesDeserializer
 * and handed to InspectionActivity in the intent RalsatraInspection builds.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerRulesTest {

    private static final String QUESTIONS = "["
            + "{\"type\":\"question\",\"uuid\":\"r_glass\",\"text\":\"Glass\",\"answer_type\":\"multiselect\",\"required\":true,"
            + "\"answer_values\":[\"No issues\",\"Chip\",\"Crack\"]},"
            + "{\"type\":\"question\",\"uuid\":\"r_plate\",\"text\":\"Plate\",\"answer_type\":\"text\",\"required\":false,"
            + "\"answer_values\":[],\"action\":\"regex:^[A-Z]{3}[0-9]{3}$\"},"
            + "{\"type\":\"question\",\"uuid\":\"r_brakes\",\"text\":\"Brakes\",\"answer_type\":\"boolean\",\"required\":true,"
            + "\"answer_values\":[\"OK\",\"Damaged\"],\"action\":\"proof:comment\"}]";

    private StandInServer server;
    private InspectionFlow flow;
    private InspectionActivity activity;

    @Before
    public void setUp() throws Exception {
        server = com.pelvatia.StandIn.start();
        flow = new InspectionFlow(server).signIn().startedRequest();
        flow.openNavigation().confirm(flow.vehicleForm());
        InspectionActivity real = flow.awaitInspection().get();
        Inspection started = (Inspection) flow.started.getSerializableExtra("inspection");
        real.finish();

        JsonObject json = flow.call("GET", "inspect/issues?request_id=" + flow.requestId, null);
        json.add("issues", JsonParser.parseString(QUESTIONS));
        InspectionResponse response = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(InspectionResponse.class, new IssuesDeserializer()).create()
                .fromJson(json, InspectionResponse.class);
        Inspection inspection = response.getData();
        inspection.setOptions(started.getOptions());
        Intent intent = new Intent(flow.navigation, InspectionActivity.class).putExtra("inspection", inspection);
        activity = Robolectric.buildActivity(InspectionActivity.class, intent).setup().get();
        InspectionFlow.idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String saved(String id) {
        String a = server.answer(flow.requestId, id);
        return a == null ? null : JsonParser.parseString(a).getAsJsonObject().get("value").getAsString();
    }

    /** The row the user taps (its check box takes no taps of its own). */
    private View row(int position) {
        View parent = activity.findViewById(R.id.checkbox_multichoice);
        while (!(parent instanceof RecyclerView)) parent = (View) parent.getParent();
        return ((RecyclerView) parent).findViewHolderForAdapterPosition(position).itemView;
    }

    private CheckBox choice(int position) {
        return row(position).findViewById(R.id.checkbox_multichoice);
    }

    @Test
    public void multiChoicePositiveAndNegativeValuesExcludeEachOther() {
        click(row(1));
        click(row(2));
        InspectionFlow.waitFor(() -> "Chip,Crack".equals(saved("r_glass")));
        assertEquals("Chip,Crack", saved("r_glass"));
        // The first (positive) value clears the negative ones.
        click(row(0));
        InspectionFlow.waitFor(() -> "No issues".equals(saved("r_glass")));
        assertEquals("No issues", saved("r_glass"));
        assertFalse(choice(1).isChecked());
        assertTrue(choice(0).isChecked());
    }

    @Test
    public void textAnswerMustMatchRegex() {
        click(row(0));
        click(activity.findViewById(R.id.button_right));
        TextView input = activity.findViewById(R.id.edit_text_text_content);
        input.setText("abc");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.findViewById(R.id.text_view_error).isShown());
        input.setText("ABC123");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        InspectionFlow.waitFor(() -> "ABC123".equals(saved("r_plate")));
        assertEquals("ABC123", saved("r_plate"));
    }

    @Test
    public void proofCommentIsDemandedBeforeTheAnswerIsSent() {
        click(row(0));
        click(activity.findViewById(R.id.button_right));
        click(activity.findViewById(R.id.button_right));
        click(activity.findViewById(R.id.radio_button_other_answer));
        androidx.fragment.app.DialogFragment comment = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof androidx.fragment.app.DialogFragment).findFirst().orElse(null);
        org.junit.Assert.assertNotNull("no comment asked for", comment);
        assertFalse(comment.isCancelable());
        // Nothing is sent with the value until the comment is given.
        String before = server.answer(flow.requestId, "r_brakes");
        assertTrue(before == null || !JsonParser.parseString(before).getAsJsonObject().has("value"));
        ((TextView) comment.getDialog().findViewById(R.id.edit_text_comment)).setText("Pads worn");
        click(comment.getDialog().findViewById(R.id.text_view_save));
        InspectionFlow.waitFor(() -> String.valueOf(server.answer(flow.requestId, "r_brakes")).contains("Pads worn"));
        JsonObject answer = JsonParser.parseString(server.answer(flow.requestId, "r_brakes")).getAsJsonObject();
        assertEquals("Damaged", answer.get("value").getAsString());
        assertEquals("Pads worn", answer.get("comment").getAsString());
    }
}
