/*
 * Drives the inspection's picture question under Robolectric: each test signs in against a fresh
 * server, starts a request, opens the inspection at a stored element, then taps or long-presses
 * regions of the TouchableImageView. Regions are found by colour in the view's private mask
 * bitmap, and touches are synthesized MotionEvents at the middle of a colour's pixels, shifted by
 * the view's private offsets. Results are read from the marks the view keeps per colour name and
 * from the answers the server received. The package-visible static helpers read private fields by
 * name (maskBitmap, offsetX, offsetY) through reflection.
 */
package com.ralsatra.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.fragment.app.Fragment;

import com.pelvatia.StandIn;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TouchableImage.TouchableImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * Native graphics mode gives the mask bitmap real pixel data, which the getPixel lookups in
 * pointOf and hasColour depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureQuestionTest {

    /**
     * A new server is started before each test and stopped after it, so no answers carry over from
     * one test to the next.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The S3 stand-in uploads with a plain client that trusts the platform default.
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A signed-in provider's started request for the full inspection, resumed at the given element
     * (as the app stores the last element), started from NavigationActivity's vehicle form.
     */
    static InspectionActivity openFullAt(InspectionFlow flow, String elementId) throws Exception {
        // Service 1 with the vehicle form's auto-answer switch off.
        return openAt(flow, 1, elementId, 0);
    }

    /** As openFullAt for the given service; autoFillTG is the vehicle form's auto-answer switch (1 on, 0 off). */
    static InspectionActivity openAt(InspectionFlow flow, long serviceId, String elementId, int autoFillTG) throws Exception {
        flow.signIn().startedRequest(serviceId);
        // The last element id is stored under flow.requestId, so it is saved after startedRequest
        // sets up the request and before the confirm opens the inspection at that element.
        IssuesUtils.saveLastElementId(ApplicationProvider.getApplicationContext(), flow.requestId, elementId);
        com.pelvatia.Models.VehicleInfoRequestModel form = flow.vehicleForm();
        form.setAutoFillTG(autoFillTG);
        flow.openNavigation().confirm(form);
        return flow.awaitInspection().get();
    }

    /** Idles the main looper until the condition holds (Retrofit and upload callbacks land there). */
    static void await(BooleanSupplier condition) {
        InspectionFlow.waitFor(condition);
        // waitFor can return without the condition holding, so this assert turns a timeout into a
        // failure reading "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void tapOnAColourAnswersThePartAndSavesIt() throws Exception {
        InspectionFlow flow = new InspectionFlow(server);
        InspectionActivity activity = openFullAt(flow, "f_body");
        activity.findViewById(R.id.button_tap_answer).performClick();
        // Tap answer shows the canvas; the test then waits for the mask and for the four files the
        // canvas leaves under canvases/car.
        await(() -> mask(activity) != null);
        File car = new File(activity.getFilesDir(), "canvases/car");
        await(() -> car.list() != null && car.list().length == 4);

        // Tapping the 0xffff0000 region opens a dialog titled "Left side"; choosing "Scratch"
        // saves to question f_body_left before the dialog is closed.
        tap(activity, 0xffff0000);
        DialogFragment dialog = dialog(activity);
        assertNotNull("no turbo graphic dialog", dialog);
        assertEquals("Left side", ((TextView) dialog.getDialog().findViewById(R.id.text_view_title_dialog)).getText().toString());
        assertTrue(click(dialog.getDialog().getWindow().getDecorView(), "Scratch"));
        // String.valueOf turns a missing (null) answer into "null", so contains can run while the
        // server has nothing yet.
        await(() -> String.valueOf(server.answer(flow.requestId, "f_body_left")).contains("Scratch"));
        // Submit closes the dialog and marks the part red: a negative answer.
        InspectionFlow.click(dialog.getDialog().findViewById(R.id.button_close));
        assertTrue(mark(activity, "ff0000").isVisible());
        assertEquals(12, mark(activity, "ff0000").getMarkPoint());
    }

    /**
     * Like the first test's opening, but it returns once the mask exists, without waiting for the
     * canvas files.
     */
    private InspectionActivity openCar(InspectionFlow flow) throws Exception {
        InspectionActivity activity = openFullAt(flow, "f_body");
        activity.findViewById(R.id.button_tap_answer).performClick();
        await(() -> mask(activity) != null);
        return activity;
    }

    @Test
    public void longPressEntersTheLinkedInnerPictureAndLevelUpReturns() throws Exception {
        InspectionActivity activity = openCar(new InspectionFlow(server));
        Bitmap car = mask(activity);
        // Holding for 1000 ms makes this a long press; the next wait holds until the mask is a
        // different bitmap object, meaning the inner picture has loaded.
        press(activity, 0xff0000ff, 1000);
        await(() -> mask(activity) != car && mask(activity) != null);
        // The wheel canvas holds the inner questions' colours; level up is the done button.
        pointOf(activity, 0xffffff00);
        View levelUp = activity.findViewById(R.id.button_done);
        InspectionFlow.click(levelUp);
        // Back on the car when the mask again holds the 0xffff0000 region.
        await(() -> mask(activity) != null && hasColour(mask(activity), 0xffff0000));
    }

    @Test
    public void answeredCarGoesOnPastTheLinkedWheelToTheLights() throws Exception {
        InspectionFlow flow = new InspectionFlow(server);
        InspectionActivity activity = openCar(flow);
        // Answers the three top-level parts with "OK"; the dialog is looked up again after each
        // tap because closing it leaves a new one for the next part.
        for (int part : new int[]{0xffff0000, 0xff00ff00, 0xff0000ff}) {
            tap(activity, part);
            assertTrue(click(dialog(activity).getDialog().getWindow().getDecorView(), "OK"));
            InspectionFlow.click(dialog(activity).getDialog().findViewById(R.id.button_close));
        }
        InspectionFlow.click(activity.findViewById(R.id.button_right));
        assertTrue(click(activity.getWindow().getDecorView(), "Working"));
        await(() -> "Working".equals(answerValue(server, flow, "f_lights")));
    }

    @Test
    public void unansweredRequiredPartsKeepThePageAndShowTheError() throws Exception {
        InspectionActivity activity = openCar(new InspectionFlow(server));
        // The counter is read before pressing next so the test can prove that the page stayed the
        // same.
        String counter = ((TextView) activity.findViewById(R.id.text_view_counter)).getText().toString();
        View required = activity.findViewById(R.id.require_answer_view);
        assertTrue(!required.isShown());
        InspectionFlow.click(activity.findViewById(R.id.button_right));
        assertTrue("required error not shown", required.isShown());
        // Each unanswered required part shows the required mark.
        assertTrue(mark(activity, "ff0000").isVisible());
        assertEquals(1, mark(activity, "ff0000").getMarkPoint());
        assertEquals(1, mark(activity, "00ff00").getMarkPoint());
        assertEquals(counter, ((TextView) activity.findViewById(R.id.text_view_counter)).getText().toString());
    }

    @Test
    public void autoAnswerFillsOptionalPartsThenAllPartsNegativeOrPositive() throws Exception {
        InspectionFlow flow = new InspectionFlow(server);
        // The body check's picture question has answerall:on; the vehicle form's switch is on.
        InspectionActivity activity = openAt(flow, 6, "b_body", 1);
        activity.findViewById(R.id.button_tap_answer).performClick();
        await(() -> mask(activity) != null);
        // Auto-fill shows up after the canvas appears, so the test waits for the green mark; it
        // then expects point 6 on that part while the required red part stays hidden.
        await(() -> mark(activity, "00ff00").isVisible());
        assertEquals(6, mark(activity, "00ff00").getMarkPoint());
        assertTrue("a required part was auto-filled", !mark(activity, "ff0000").isVisible());

        // All Positive sets each part's mark point to 6 and All Negative to 12; the last click
        // wins, so the finished inspection sends "Dent" for every part.
        InspectionFlow.click(activity.findViewById(R.id.buttonAllPositive));
        for (String part : new String[]{"ff0000", "00ff00", "0000ff"}) {
            assertEquals(part, 6, mark(activity, part).getMarkPoint());
        }
        InspectionFlow.click(activity.findViewById(R.id.buttonAllNegative));
        for (String part : new String[]{"ff0000", "00ff00", "0000ff"}) {
            assertEquals(part, 12, mark(activity, part).getMarkPoint());
        }
        // The filled parts are sent with the finished inspection.
        InspectionFlow.click(activity.findViewById(R.id.button_right));
        // Next on the last page finishes the activity; answers are read only once it is finishing.
        await(activity::isFinishing);
        assertEquals("Dent", answerValue(server, flow, "b_left"));
        assertEquals("Dent", answerValue(server, flow, "b_roof"));
        assertEquals("Dent", answerValue(server, flow, "b_right"));
    }

    /**
     * Returns null both when the server has no answer and when "value" is absent or JSON null;
     * otherwise, for example, {"value":"Dent"} gives "Dent".
     */
    static String answerValue(StandInServer server, InspectionFlow flow, String questionId) {
        String answer = server.answer(flow.requestId, questionId);
        if (answer == null) return null;
        com.google.gson.JsonElement value = com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("value");
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The canvas mark named by the colour (rrggbb), as TurboGraphicView keys it. */
    static com.ralsatra.inspection.ViewQuestion.Model.Mark mark(InspectionActivity activity, String name) {
        // Linear search by colour name; it throws instead of returning null, so a missing mark
        // fails with its name.
        for (com.ralsatra.inspection.ViewQuestion.Model.Mark m : touchable(activity).getCoordinates()) {
            if (name.equals(m.getColorName())) return m;
        }
        throw new AssertionError("no mark " + name);
    }

    /**
     * Checks every second pixel in each direction, a quarter of the pixels, so it finds a region
     * only if some pixel of it has even x and even y.
     */
    static boolean hasColour(Bitmap mask, int color) {
        for (int x = 0; x < mask.getWidth(); x += 2) {
            for (int y = 0; y < mask.getHeight(); y += 2) {
                if (mask.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }

    /**
     * Returns the first DialogFragment the activity's fragment manager holds, or null; callers
     * assume there is at most one.
     */
    static DialogFragment dialog(InspectionActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) return (DialogFragment) f;
        }
        return null;
    }

    static TouchableImageView touchable(InspectionActivity activity) {
        return activity.findViewById(R.id.touchable_image_view);
    }

    /**
     * Null while the view is not in the layout, so await(() -> mask(...) != null) can poll before
     * the canvas shows.
     */
    static Bitmap mask(InspectionActivity activity) {
        TouchableImageView view = touchable(activity);
        return view == null ? null : (Bitmap) field(view, "maskBitmap");
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField sees only fields declared on the runtime class itself, not
            // inherited ones; any reflection failure becomes an AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The view point over the middle of the mask region of the given colour. */
    static Point pointOf(InspectionActivity activity, int color) {
        Bitmap mask = mask(activity);
        TouchableImageView view = touchable(activity);
        // Sums are kept in longs so that large regions cannot overflow before the division.
        long sx = 0, sy = 0, n = 0;
        // Averages the coordinates of every pixel of exactly this colour, skipping row 0 and
        // column 0; for example, pixels (10,20) and (12,22) give (11,21).
        for (int x = 1; x < mask.getWidth(); x++) {
            for (int y = 1; y < mask.getHeight(); y++) {
                if (mask.getPixel(x, y) == color) {
                    sx += x;
                    sy += y;
                    n++;
                }
            }
        }
        assertTrue("colour not on the canvas", n > 0);
        // The offsets move the point from mask to view coordinates: with offsetX 5 and offsetY 0,
        // (11,21) becomes (16,21), truncated to int.
        float ox = ((Number) field(view, "offsetX")).floatValue();
        float oy = ((Number) field(view, "offsetY")).floatValue();
        return new Point((int) (sx / n + ox), (int) (sy / n + oy));
    }

    static void tap(InspectionActivity activity, int color) {
        // A 50 ms hold is a tap; idling 500 ms more lets delayed main-looper work run before await
        // drains what is left.
        press(activity, color, 50);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        await(() -> true);
    }

    static void press(InspectionActivity activity, int color, long holdMs) {
        Point p = pointOf(activity, color);
        TouchableImageView view = touchable(activity);
        // Both events share the same down time so they form one gesture; idling holdMs between
        // them advances the clock, and that sets tap (50) apart from long press (1000).
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    static boolean click(View v, String text) {
        // Depth-first search for the first shown TextView whose text matches exactly; it climbs to
        // the nearest clickable ancestor because the label itself may not take clicks.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            View target = v;
            while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
            target.performClick();
            await(() -> true);
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        // False when no matching shown text exists; callers assert on it.
        return false;
    }
}
