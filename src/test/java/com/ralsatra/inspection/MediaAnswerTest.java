/*
 * Drives the inspection screen's media questions end to end against a server started for each
 * test: a signature drawn on the pad, a photo taken with the camera and saved in the editor, a
 * picture picked from the device gallery, a gallery file over the size limit, and a photo added
 * and then removed through the toolbar gallery. Each test opens the full inspection at one
 * question with PictureQuestionTest.openFullAt. Robolectric only records the intents a screen
 * starts, so each screen's result is passed back to the screen that started it with receiveResult.
 * Success is read from the server: the uploaded file under requestId/questionId/name, and a saved
 * answer whose value is a numeric media id.
 */
package com.ralsatra.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvatia.StandIn;

import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Photo.Editor.PhotoEditorActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.View.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaAnswerTest {

    /**
     * A new server for each test; every InspectionFlow the test builds calls it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        // As the inspection screen does when it closes: the pending capture requests go.
        com.ralsatra.inspection.MediaCaptureManager.MediaManager.registerCaptureManager().unregisterCaptureManager();
        server.stop();
    }

    @Test
    public void signatureIsUploadedAndItsMediaIdSaved() throws Exception {
        InspectionFlow flow = new InspectionFlow(server);
        InspectionActivity activity = PictureQuestionTest.openFullAt(flow, "f_signature");
        View pad = activity.findViewById(R.id.signature_pad);
        // All events share the down time t. Each MOVE comes 20 ms later and 15 px right and 8 px
        // down, so at i = 10 the stroke reaches (170, 100), which is where the UP at t + 240 ends
        // it.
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

        // The signature upload is stored under requestId/questionId/signature_<questionId>.png,
        // e.g. "<id>/f_signature/signature_f_signature.png".
        String key = flow.requestId + "/f_signature/signature_f_signature.png";
        PictureQuestionTest.await(() -> server.media(key) != null);
        // A second wait, separate from the upload: the answer must exist and its value must be
        // non-empty, so an upload with no saved answer still fails.
        PictureQuestionTest.await(() -> {
            String a = server.answer(flow.requestId, "f_signature");
            return a != null && !JsonParser.parseString(a).getAsJsonObject().get("value").getAsString().isEmpty();
        });
        JsonObject answer = JsonParser.parseString(server.answer(flow.requestId, "f_signature")).getAsJsonObject();
        // The value must be all digits: the media id of the upload, not its path or URL.
        assertTrue(answer.toString(), answer.get("value").getAsString().matches("\\d+"));
    }

    /** The camera screen the inspection screen started for its result. */
    private static ActivityController<CameraActivity> camera(InspectionActivity inspection, Intent[] started) {
        // Takes the next intent started for a result, so CameraActivity must be the first one the
        // inspection started. The intent goes into started[0] so the caller can later pass it to
        // receiveResult as the request the camera's result answers.
        started[0] = shadowOf(inspection).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(CameraActivity.class, started[0]).setup();
    }

    /**
     * Takes a photo on the camera screen the inspection screen opened, saves it in the editor and
     * hands the results back as the system does; returns the storage key of the upload.
     */
    private static String takePhoto(InspectionFlow flow, InspectionActivity inspection, String questionId) throws Exception {
        Intent[] cameraIntent = new Intent[1];
        CameraActivity camera = camera(inspection, cameraIntent).get();
        // The preview must be shown before the shutter is pressed.
        assertTrue(camera.findViewById(R.id.preview).isShown());
        View shutter = camera.findViewById(R.id.image_view_record);
        long t = SystemClock.uptimeMillis();
        // A 50 ms tap on the shutter: DOWN and UP at the same point.
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        InspectionFlow.idle();

        // The shot is not returned directly: the camera opens the photo editor for a result first.
        Intent editorIntent = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(PhotoEditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, editorIntent).setup().get();
        InspectionFlow.click(editor.findViewById(R.id.save_btn));
        // Saving finishes the editor; its result code and intent are only read once it is
        // finishing.
        PictureQuestionTest.await(editor::isFinishing);
        // The editor's result goes back to the camera, which must then finish with its own result.
        shadowOf(camera).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(camera.isFinishing());
        return returnToInspection(flow, inspection, cameraIntent[0], camera, questionId);
    }

    /** The camera screen's result reaches the inspection screen; the file goes up under its jpg name. */
    private static String returnToInspection(InspectionFlow flow, InspectionActivity inspection, Intent cameraIntent,
                                             CameraActivity camera, String questionId) {
        shadowOf(inspection).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The uploaded file name comes from the camera result's media_file_path extra.
        String name = new File(shadowOf(camera).getResultIntent().getStringExtra("media_file_path")).getName();
        // The extension is swapped for .jpg, so "a.png" becomes "<id>/f_photo/a.jpg". The name
        // must contain a dot, or substring(0, -1) throws.
        String key = flow.requestId + "/" + questionId + "/" + name.substring(0, name.lastIndexOf('.')) + ".jpg";
        PictureQuestionTest.await(() -> flow.server.media(key) != null);
        return key;
    }

    @Test
    public void photoAnswerIsTakenEditedUploadedAndSaved() throws Exception {
        InspectionFlow flow = new InspectionFlow(server);
        InspectionActivity inspection = PictureQuestionTest.openFullAt(flow, "f_photo");
        // Permissions are granted before the tap, so the button opens the camera instead of asking
        // for them.
        MediaEditAndVideoTest.allowCameraAndStorage();
        InspectionFlow.click(inspection.findViewById(R.id.loading_button_create));
        takePhoto(flow, inspection, "f_photo");
        // String.valueOf turns a missing answer into "null", which never matches, so await keeps
        // polling. The pattern requires the value to be a quoted digit string.
        PictureQuestionTest.await(() -> String.valueOf(server.answer(flow.requestId, "f_photo")).matches(".*\"value\":\"\\d+\".*"));
    }

    @Test
    public void deniedCameraPermissionDropsTheRequestAndOpensNoCamera() throws Exception {
        InspectionFlow flow = new InspectionFlow(server);
        InspectionActivity inspection = PictureQuestionTest.openFullAt(flow, "f_photo");
        InspectionFlow.click(inspection.findViewById(R.id.loading_button_create));
        // With nothing granted, the tap asks for permissions. Robolectric records that request as
        // an activity started for a result, with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(inspection).getNextStartedActivityForResult().intent.getAction());
        String[] asked = shadowOf(inspection).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(android.Manifest.permission.CAMERA));
        // One DENIED per permission asked, in the same order and of the same length as asked.
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        // The denial is delivered with the request code the activity used, so it reaches the right
        // handler.
        inspection.onRequestPermissionsResult(shadowOf(inspection).getLastRequestedPermission().requestCode, asked, denied);
        InspectionFlow.idle();
        // Drains every intent started after the denial; none of them may be the camera.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult next;
             (next = shadowOf(inspection).getNextStartedActivityForResult()) != null; ) {
            assertTrue(next.intent.getComponent() == null
                    || !CameraActivity.class.getName().equals(next.intent.getComponent().getClassName()));
        }

        // Allowed later in the settings: the next tap opens the camera for this question alone.
        MediaEditAndVideoTest.allowCameraAndStorage();
        InspectionFlow.click(inspection.findViewById(R.id.loading_button_create));
        // The camera opened after the later grant still answers f_photo.
        takePhoto(flow, inspection, "f_photo");
        PictureQuestionTest.await(() -> String.valueOf(server.answer(flow.requestId, "f_photo")).matches(".*\"value\":\"\\d+\".*"));
    }

    /** Opens the camera for the photo question and picks the gallery's picture of the given size. */
    private ActivityController<CameraActivity> pickFromGallery(InspectionFlow flow, InspectionActivity inspection,
                                                               Intent[] cameraIntent, long size) throws Exception {
        // Granted up front, so the tap below goes straight to the camera.
        MediaEditAndVideoTest.allowCameraAndStorage();
        // A real 32x32 JPEG is written to the picked file. The size the test varies is the one
        // passed to Gallery.holds, not the file's own length, so the over-limit test still uses a
        // tiny file.
        Gallery.picture = File.createTempFile("gallery", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.holds(size);
        InspectionFlow.click(inspection.findViewById(R.id.loading_button_create));
        ActivityController<CameraActivity> controller = camera(inspection, cameraIntent);
        CameraActivity camera = controller.get();
        InspectionFlow.click(camera.findViewById(R.id.image_view_gallery));
        Intent picker = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker must offer images among its MIME types.
        assertTrue(java.util.Arrays.asList(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("image/*"));
        // The camera is paused and stopped before the result and restarted and resumed after it.
        // That is the lifecycle it goes through on a device while the picker covers it.
        controller.pause().stop();
        shadowOf(camera).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://device.gallery/picture/1")));
        controller.restart().resume();
        InspectionFlow.idle();
        return controller;
    }

    @Test
    public void pictureFromTheGalleryIsUploadedAsTheAnswer() throws Exception {
        InspectionFlow flow = new InspectionFlow(server);
        InspectionActivity inspection = PictureQuestionTest.openFullAt(flow, "f_photo");
        Intent[] cameraIntent = new Intent[1];
        // 1000 is under the limit, so the pick is accepted and the camera finishes with a picture
        // result.
        CameraActivity camera = pickFromGallery(flow, inspection, cameraIntent, 1000).get();
        assertTrue(camera.isFinishing());
        assertEquals("picture", shadowOf(camera).getResultIntent().getStringExtra("media_type"));
        returnToInspection(flow, inspection, cameraIntent[0], camera, "f_photo");
        PictureQuestionTest.await(() -> String.valueOf(server.answer(flow.requestId, "f_photo")).matches(".*\"value\":\"\\d+\".*"));
    }

    @Test
    public void galleryFileOverTheLimitIsRefusedWithAMessage() throws Exception {
        InspectionFlow flow = new InspectionFlow(server);
        InspectionActivity inspection = PictureQuestionTest.openFullAt(flow, "f_photo");
        // One more than CameraActivity.MEDIA_FILE_LIMIT: the camera must stay open and show a
        // dialog with the message.
        CameraActivity camera = pickFromGallery(flow, inspection, new Intent[1], CameraActivity.MEDIA_FILE_LIMIT + 1).get();
        assertTrue(!camera.isFinishing());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("Media file should be less than 100Mb.",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void toolbarPhotoGoesToTheGalleryWhereItIsSelectedAndRemoved() throws Exception {
        InspectionFlow flow = new InspectionFlow(server);
        InspectionActivity inspection = PictureQuestionTest.openFullAt(flow, "f_glass");
        assertTrue(PictureQuestionTest.click(inspection.getWindow().getDecorView(), "Chip"));
        InspectionFlow.idle();
        MediaEditAndVideoTest.allowCameraAndStorage();
        InspectionFlow.click(inspection.findViewById(R.id.button_camera));
        takePhoto(flow, inspection, "f_glass");
        // medias counts the pictures array of the saved answer, so one photo has reached the
        // server.
        PictureQuestionTest.await(() -> medias(flow, "f_glass") == 1);

        // The toolbar camera now opens the gallery: the add tile and the photo.
        InspectionFlow.click(inspection.findViewById(R.id.button_camera));
        androidx.recyclerview.widget.RecyclerView grid = inspection.findViewById(R.id.recycler_view_gallery);
        assertTrue(grid.isShown());
        // Position 0 is the add tile and position 1 is the photo.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Selection mode has to be on before a tile click selects the tile rather than opening it.
        shadowOf(inspection).clickMenuItem(R.id.gallery_select);
        InspectionFlow.idle();
        InspectionFlow.click(grid.findViewHolderForAdapterPosition(1).itemView);
        shadowOf(inspection).clickMenuItem(R.id.gallery_remove);
        InspectionFlow.idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        // The removal must also empty the pictures array of the saved answer on the server, not
        // just the grid.
        PictureQuestionTest.await(() -> medias(flow, "f_glass") == 0);

        // The add tile opens the camera again, switchable between photo and video.
        InspectionFlow.click(grid.findViewHolderForAdapterPosition(0).itemView);
        Intent add = shadowOf(inspection).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), add.getComponent().getClassName());
        // The default -1 makes a missing camera_type extra fail the check.
        assertEquals(0, add.getIntExtra("camera_type", -1));
    }

    /**
     * Returns -1 when no answer is saved, 0 when the answer has no pictures array, and the array's
     * size otherwise. So a wait for 0 still needs an answer to exist.
     */
    private static int medias(InspectionFlow flow, String questionId) {
        String answer = flow.server.answer(flow.requestId, questionId);
        if (answer == null) return -1;
        JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
        return json.has("pictures") && json.get("pictures").isJsonArray() ? json.getAsJsonArray("pictures").size() : 0;
    }
}
