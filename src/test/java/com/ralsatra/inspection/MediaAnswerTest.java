package com.ralsatra.inspection;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvatia.StandIn;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaAnswerTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        StandInTrust.install();
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signatureIsUploadedAndItsMediaIdSaved() throws Exception {
        InspectionFlow flow = new InspectionFlow(server);
        InspectionActivity activity = PictureQuestionTest.openFullAt(flow, "f_signature");
        View pad = activity.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 170, 100, 0));
        PictureQuestionTest.await(() -> true);
        View accept = activity.findViewById(R.id.button_accept_signature);
        assertTrue("accept not shown after drawing", accept.isShown());
        accept.performClick();

        String key = flow.requestId + "/f_signature/signature_f_signature.png";
        PictureQuestionTest.await(() -> server.media(key) != null);
        PictureQuestionTest.await(() -> {
            String a = server.answer(flow.requestId, "f_signature");
            return a != null && !JsonParser.parseString(a).getAsJsonObject().get("value").getAsString().isEmpty();
        });
        JsonObject answer = JsonParser.parseString(server.answer(flow.requestId, "f_signature")).getAsJsonObject();
        assertTrue(answer.toString(), answer.get("value").getAsString().matches("\\d+"));
    }
}
