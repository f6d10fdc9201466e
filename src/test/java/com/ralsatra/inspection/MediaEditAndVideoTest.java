/*
 * Covers recording a video answer, editing a photo that an earlier session saved with an answer,
 * and playing a stored video from the toolbar gallery, each against a server started per test. The
 * video test drives the camera screen through its record button. It reads the MediaRecorder from
 * the presenter by reflection to check the resolution and the output file, and press ends the
 * record icon's animation callbacks by reflection. The edit and play tests start from
 * tapExtraFile: it stores a file, saves an answer that lists it through the report endpoint,
 * reopens the inspection from the inbox and taps the file in the gallery. allowCameraAndStorage is
 * also used by MediaAnswerTest.
 */
package com.ralsatra.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvatia.StandIn;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Photo.Editor.PhotoEditorActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.View.CameraActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Player.View.VideoPlayerActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils.AutoFitTextureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaEditAndVideoTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void videoAnswerIsRecordedAtItsResolutionUploadedAndSaved() throws Exception {
        InspectionFlow flow = new InspectionFlow(server);
        InspectionActivity inspection = PictureQuestionTest.openFullAt(flow, "f_video");
        allowCameraAndStorage();
        InspectionFlow.click(inspection.findViewById(R.id.loading_button_create));

        // The camera must be the first screen the inspection started for a result.
        Intent cameraIntent = shadowOf(inspection).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup();
        // The texture gets its surface before the first press, as the display would give it.
        showPreview(camera.get());

        press(camera.get());
        // The recorder is looked up only after the first press. The recorder helper fails if it is
        // still null.
        MediaRecorder recorder = recorder(camera.get());
        ShadowMediaRecorder shadowRecorder = Shadow.extract(recorder);
        // Recording has started before the resolution and output path are read.
        PictureQuestionTest.await(() -> shadowRecorder.getState() == ShadowMediaRecorder.STATE_RECORDING);
        // "video_res:low" asks for 640x480.
        assertEquals(640, shadowRecorder.getVideoWidth());
        assertEquals(480, shadowRecorder.getVideoHeight());
        // The encoder is the device's: it writes the clip to the file the recorder was given.
        File clip = new File(shadowRecorder.getOutputPath());
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        Thread.sleep(1100);
        press(camera.get());

        Intent[] player = new Intent[1];
        // The player[0] != null test keeps the intent once it is found. A second call to started
        // would find the queue drained and store null.
        PictureQuestionTest.await(() -> player[0] != null || (player[0] = started(camera.get(), VideoPlayerActivity.class)) != null);
        VideoPlayerActivity playerActivity = Robolectric.buildActivity(VideoPlayerActivity.class, player[0]).setup().get();
        // Upload sets the player's result, which then goes back to the camera.
        InspectionFlow.click(playerActivity.findViewById(R.id.button_video_upload));
        shadowOf(camera.get()).receiveResult(player[0], shadowOf(playerActivity).getResultCode(),
                shadowOf(playerActivity).getResultIntent());
        assertTrue(camera.get().isFinishing());
        // The camera's result reaches the inspection, which uploads the clip.
        shadowOf(inspection).receiveResult(cameraIntent, shadowOf(camera.get()).getResultCode(),
                shadowOf(camera.get()).getResultIntent());

        // A video keeps its own file name in the key, unlike a photo, which is renamed to .jpg.
        String key = flow.requestId + "/f_video/" + clip.getName();
        PictureQuestionTest.await(() -> server.media(key) != null);
        // The answer's value becomes the uploaded clip's media id.
        PictureQuestionTest.await(() -> String.valueOf(server.answer(flow.requestId, "f_video")).matches(".*\"value\":\"\\d+\".*"));
    }

    @Test
    public void editedGalleryPhotoIsUploadedAndReplacesItsParent() throws Exception {
        InspectionFlow flow = new InspectionFlow(server);
        // The file's bytes are a real PNG from the server's data, so the editor has an image to
        // decode.
        InspectionActivity inspection = tapExtraFile(flow, "front.png",
                Files.readAllBytes(new File("stubs/server/data/canvases/car_color.png").toPath()));
        // The URL tapExtraFile stored the file under. The editor must report it as parent_url.
        String parentUrl = "https://" + StandIn.HOST + "/media/" + flow.requestId + "/f_lights/front.png";
        Intent editorIntent = shadowOf(inspection).getNextStartedActivityForResult().intent;
        assertEquals(PhotoEditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, editorIntent).setup().get();
        ja.burhanrashid52.photoeditor.PhotoEditorView canvas = editor.findViewById(R.id.photo_editor_view);
        // Waits until the source image has loaded with a width above 1 px, before drawing on it.
        PictureQuestionTest.await(() -> canvas.getSource().getDrawable() != null
                && canvas.getSource().getDrawable().getIntrinsicWidth() > 1);

        // Edit: brush a stroke, save it into the picture, then upload.
        InspectionFlow.click(editor.findViewById(R.id.edit_btn));
        InspectionFlow.click(editor.findViewById(R.id.brush_btn));
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 10, 20 + i * 5, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 120, 70, 0));
        InspectionFlow.click(editor.findViewById(R.id.save_btn));
        // The edit button shows again once the first save has put the stroke into the picture.
        // Only then does the second save finish the editor with the upload.
        PictureQuestionTest.await(() -> editor.findViewById(R.id.edit_btn).isShown());
        InspectionFlow.click(editor.findViewById(R.id.save_btn));
        PictureQuestionTest.await(editor::isFinishing);
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(parentUrl, result.getStringExtra("parent_url"));
        assertEquals("f_lights", result.getStringExtra("question_id"));
        String edited = result.getStringExtra("media_file_path");
        // The edited file must exist and hold data.
        assertTrue(new File(edited).length() > 0);

        // RESULT_OK is passed as is, not the editor's own result code.
        shadowOf(inspection).receiveResult(editorIntent, Activity.RESULT_OK, result);
        String key = flow.requestId + "/f_lights/" + new File(edited).getName();
        PictureQuestionTest.await(() -> server.media(key) != null);
        // The saved answer must list the new key, not merely have the file uploaded.
        PictureQuestionTest.await(() -> String.valueOf(server.answer(flow.requestId, "f_lights")).contains(key));
        // The saved answer holds the edit in its parent's place.
        assertFalse(String.valueOf(server.answer(flow.requestId, "f_lights")).contains(parentUrl));
        // Back on the page and into the gallery again: the edited photo has taken its parent's place.
        assertTrue(shadowOf(inspection).clickMenuItem(android.R.id.home));
        InspectionFlow.idle();
        InspectionFlow.click(inspection.findViewById(R.id.button_camera));
        androidx.recyclerview.widget.RecyclerView reopened = inspection.findViewById(R.id.recycler_view_gallery);
        // Two items: the add tile and the edited photo.
        PictureQuestionTest.await(() -> reopened.getAdapter() != null && reopened.getAdapter().getItemCount() == 2);
        // The item at position 1 must now point at the edited upload's key.
        String shown = ((com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery.MediaGalleryAdapter)
                reopened.getAdapter()).getData().get(1).getMediaFile().getUrl();
        assertTrue(shown, shown.endsWith(key));
    }

    @Test
    public void galleryVideoOnlyPlaysFromItsUrl() throws Exception {
        InspectionFlow flow = new InspectionFlow(server);
        InspectionActivity inspection = tapExtraFile(flow, "walk.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Drains the intents the tap started and keeps the last player intent.
        Intent intent = started(inspection, VideoPlayerActivity.class);
        assertNotNull("the player was not opened", intent);
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        // Only playing: no upload or retake, the clip starts by itself from its URL, back just closes.
        assertTrue(!player.get().findViewById(R.id.layout_video_actions).isShown());
        com.google.android.exoplayer2.Player exo = ((com.google.android.exoplayer2.ui.PlayerView)
                player.get().findViewById(R.id.video_player_view)).getPlayer();
        assertTrue(exo.getPlayWhenReady());
        // The clip's URI ends with the path tapExtraFile stored it under.
        assertTrue(exo.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/f_lights/walk.mp4"));
        player.get().onBackPressed();
        assertTrue(player.get().isFinishing());
        // Back press finishes the player with RESULT_CANCELED, so no result is acted on.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(player.get()).getResultCode());
    }

    /**
     * A resumed inspection at f_lights whose answer holds one extra file saved in an earlier
     * session (stored on the server); its toolbar gallery is opened and the file tapped.
     */
    static InspectionActivity tapExtraFile(InspectionFlow flow, String name, byte[] bytes) throws Exception {
        // A first session at f_lights is opened and closed, so the later open from the inbox
        // resumes the request.
        PictureQuestionTest.openFullAt(flow, "f_lights").finish();
        allowCameraAndStorage();
        String url = "https://" + StandIn.HOST + "/media/" + flow.requestId + "/f_lights/" + name;
        // The file is stored before an answer refers to it.
        putMedia(url, bytes);
        // Saves an answer for f_lights directly on the server: value "Working", one picture id
        // "m1" and the stored file's URL as its one attachment.
        flow.call("PUT", "inspect/report", "{\"request_id\":\"" + flow.requestId + "\",\"answers\":{"
                + "\"f_lights\":{\"value\":\"Working\",\"pictures\":[\"m1\"],\"attachment_urls\":[\"" + url + "\"]}}}");
        // Reopens through the inbox, the way a user resumes a started request.
        flow.openFromInbox();
        InspectionActivity inspection = flow.awaitInspection().get();
        InspectionFlow.click(inspection.findViewById(R.id.button_camera));
        androidx.recyclerview.widget.RecyclerView gallery = inspection.findViewById(R.id.recycler_view_gallery);
        // Two items: the add tile and the stored file.
        PictureQuestionTest.await(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() == 2);
        // Measured and laid out at 1080x1920 so that the view holder at position 1 exists and is
        // shown, which click asserts.
        gallery.measure(1080, 1920);
        gallery.layout(0, 0, 1080, 1920);
        InspectionFlow.click(gallery.findViewHolderForAdapterPosition(1).itemView);
        return inspection;
    }

    /** The user allows the camera and storage. */
    static void allowCameraAndStorage() {
        Application app = ApplicationProvider.getApplicationContext();
        // RECORD_AUDIO is included for the video tests.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The display gives the preview its surface, as the window's hardware layer does on a device. */
    static void showPreview(CameraActivity camera) {
        AutoFitTextureView texture = camera.findViewById(R.id.texture);
        texture.setSurfaceTexture(new SurfaceTexture(0));
        // The listener is called directly with 720x1280 as the surface size.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(texture.getSurfaceTexture(), 720, 1280);
        InspectionFlow.idle();
    }

    /**
     * A tap on the record button: it acts on release. The host does not run vector animations, so
     * the record icon's animation is ended here as the display would end it.
     */
    static void press(Activity camera) throws Exception {
        ImageView record = camera.findViewById(R.id.image_view_record);
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        InspectionFlow.idle();
        // Reads the drawable behind the icon through its mDelegateDrawable field, which is where
        // its animation callbacks are registered.
        Drawable icon = (Drawable) field(record.getDrawable(), "mDelegateDrawable");
        // Iterates over a copy, so a callback that unregisters itself during onAnimationEnd does
        // not change the list being walked.
        for (Object callback : new ArrayList<>((List<?>) field(icon, "mAnimationCallbacks"))) {
            ((Animatable2.AnimationCallback) callback).onAnimationEnd(icon);
        }
        InspectionFlow.idle();
    }

    /** Stores a file on the stand-in server under that URL. */
    static void putMedia(String url, byte[] bytes) throws Exception {
        okhttp3.Request put = new okhttp3.Request.Builder().url(url)
                .put(okhttp3.RequestBody.create(okhttp3.MediaType.get("image/png"), bytes)).build();
        // Reuses the client InspectionFlow builds for calls to the server, and expects 200.
        try (okhttp3.Response response = InspectionFlow.client().newCall(put).execute()) {
            assertEquals(200, response.code());
        }
    }

    /** The last activity the given one started of that class, or null. */
    static Intent started(Activity from, Class<?> cls) {
        Intent found = null;
        Intent i;
        // Drains the whole queue and keeps the last match. Intents of other classes are dropped,
        // and a later call sees only intents started after this one.
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found = i;
        }
        return found;
    }

    static MediaRecorder recorder(CameraActivity camera) throws Exception {
        // Follows presenter, then mediaManager, then mediaVideoUtils, then mediaRecorder. If any
        // of these fields is renamed, field throws NoSuchFieldException.
        Object manager = field(camera.getPresenter(), "mediaManager");
        Object utils = field(manager, "mediaVideoUtils");
        MediaRecorder recorder = (MediaRecorder) field(utils, "mediaRecorder");
        assertNotNull("no recorder", recorder);
        return recorder;
    }

    private static Object field(Object o, String name) throws Exception {
        // Walks up the superclasses because getDeclaredField only sees a class's own fields. The
        // first match wins, so a subclass field hides a superclass field of the same name.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }
}
