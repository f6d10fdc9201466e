/*
 * Holds the capture mode and mediates between CameraActivity and the camera managers. It keeps one
 * shared CameraManager for flash and zoom, plus a per-mode MediaCameraManager (photo or video)
 * that setState rebuilds on every mode change. Views, quality, the view callback and the timer
 * listener must be given to it before setState, which hands them to a new video manager. A
 * one-second debounce, shared by capture and mode switching, drops taps that come too soon after
 * the last accepted tap.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.View;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Managers.CameraManager;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Managers.MediaCameraManager;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Managers.PhotoCameraManager;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Managers.VideoCameraManager;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils.AutoFitTextureView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils.PermissionUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils.TimerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CameraPresenter {

    public static final int ONE_SECOND = 1000;

    public static final String EXTRA_MEDIA_FILE_PATH = "media_file_path";
    public static final String EXTRA_MEDIA_TYPE = "media_type";

    /**
     * Holds the time of the last accepted capture or mode-switch tap; 0 means no tap has been
     * accepted yet, so the first tap always passes.
     */
    private long prevPressTime = 0;

    private AppCompatActivity activity;
    private MediaCameraManager mediaManager;
    /**
     * This single instance outlives every mode switch, so flash and zoom state carry across photo
     * and video.
     */
    private CameraManager manager;
    private PermissionUtils permissionUtils;
    private PreviewView previewView;
    private AutoFitTextureView textureView;
    private VideoCameraManager.ChangeViewCallback changeViewCallback;
    private TimerUtils.TimerStateListener timerStateListener;

    private int state;
    private String quality;

    public CameraPresenter(AppCompatActivity activity) {
        this.activity = activity;
        manager = new CameraManager(this.activity);
        permissionUtils = new PermissionUtils(this.activity);
    }

    public void setCameraViews(PreviewView previewView, AutoFitTextureView textureView) {
        this.previewView = previewView;
        this.textureView = textureView;
    }

    public void pressActionImage() {
        // Example: a tap accepted at t is followed by one at t+800 ms, which is dropped, and one
        // at t+1200 ms, which is taken.
        if (prevPressTime == 0 || (System.currentTimeMillis() - prevPressTime) > ONE_SECOND) {
            mediaManager.takeMedia();
            prevPressTime = System.currentTimeMillis();
        }
    }

    public void pressTypeImage(int type) {
        // The same timestamp gates capture, so switching mode within one second of a capture is
        // also ignored.
        if (prevPressTime == 0 || (System.currentTimeMillis() - prevPressTime) > ONE_SECOND) {
            mediaManager.pauseMedia();
            setState(type);
            mediaManager.prepareMedia();
            prepareOpenCamera();
            prevPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Called on every resume. Video mode prepares its media, while photo mode starts the manager's
     * background thread; both then try to open the camera.
     */
    public void prepareCamera() {
        if (isVideo()) {
            mediaManager.prepareMedia();
        } else {
            mediaManager.startBackgroundThread();
        }
        prepareOpenCamera();
    }

    public void pauseCamera() {
        mediaManager.pauseMedia();
    }

    public int getState() {
        return state;
    }

    /**
     * Requires setCameraViews to have been called first, since both views are used right away.
     * Every call discards the previous media manager. State CAMERA (0) counts as neither photo nor
     * video, so it builds a video manager but skips the video setup below.
     */
    public void setState(int state) {
        this.state = state;

        MediaCameraManager manager;
        if (isPhoto()) {
            manager = new PhotoCameraManager(activity);
        } else {
            manager = new VideoCameraManager(activity);
        }

        mediaManager = manager;
        mediaManager.setCameraView(isPhoto() ? previewView : textureView);
        previewView.setVisibility(isPhoto() ? View.VISIBLE : View.GONE);
        textureView.setVisibility(isPhoto() ? View.GONE : View.VISIBLE);

        mediaManager.setCameraManager(this.manager);
        if (isVideo()) {
            // Quality, the callback and the timer listener are copied into the new manager here,
            // so setting them later has no effect until the next setState.
            getVideoManager().setVideoSizeByQuality(quality);
            getVideoManager().setChangeViewCallback(changeViewCallback);
            getVideoManager().initTimerUtils(timerStateListener);
        }
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public Drawable defaultActionIcon() {
        return ContextCompat.getDrawable(activity, isPhoto() ? R.drawable.ic_capture_photo : R.drawable.anim_start_record);
    }

    public Drawable changeTypeIconPhoto() {
        return ContextCompat.getDrawable(activity, isPhoto() ? R.drawable.ic_photo_camera_choose : R.drawable.ic_photo_camera);
    }

    public Drawable changeTypeIconVideo() {
        return ContextCompat.getDrawable(activity, isVideo() ? R.drawable.ic_video_camera_choose : R.drawable.ic_video_camera);
    }

    public boolean isPhoto() {
        return state == CameraType.PHOTO;
    }

    public boolean isVideo() {
        return state == CameraType.VIDEO;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public int getVisibleRecordView() {
        return isPhoto() ? View.GONE : View.VISIBLE;
    }

    /**
     * Treats the elapsed time as a UTC date so that the time zone adds no offset: 65,000 ms gives
     * "01:05". The minutes wrap at one hour, so 3,600,000 ms gives "00:00".
     */
    public String formatTimerText(long mills) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(mills);
        return format.format(date);
    }

    // Blinks the record dot every half second
    public int visibleRecord(long mills) {
        // Example: 1,200 ms gives 1,200/500 = 2, which is even, so the dot is visible; 1,700 ms
        // gives 3, so it is hidden.
        return (mills / 500) % 2 == 0 ? View.VISIBLE : View.INVISIBLE;
    }

    public boolean turnFlash() {
        // In photo mode the photo manager toggles the flash; otherwise the shared manager does,
        // with a null argument. The result is whether the flash is now on.
        return isPhoto() ? ((PhotoCameraManager) mediaManager).turnFlash() : manager.turnFlash(null);
    }

    public boolean isTurnFlash() {
        return manager.isTurnOnFlash();
    }

    public boolean hasFlash() {
        return manager.hasFlash();
    }

    /**
     * The only rule is that the requested state must differ from the current one.
     */
    public boolean canChangeState(int state) {
        return this.state != state;
    }

    public void setResetVideoRecord(boolean resetVideoRecord) {
        if (isVideo()) {
            getVideoManager().setResetVideoRecord(resetVideoRecord);
        }
    }

    public void stopRecordingVideo() {
        if (isVideo()) {
            getVideoManager().stopRecordingVideo();
        }
    }

    public void clearPlayer() {
        if (isVideo()) {
            getVideoManager().clearPlayer();
        }
    }

    public void handleAnimation() {
        if (isVideo()) {
            getVideoManager().handleAnimation();
        }
    }

    public boolean isRecordingVideo() {
        return isVideo() && getVideoManager().isRecordingVideo();
    }

    public void setVideoTimerListener(TimerUtils.TimerStateListener listener) {
        timerStateListener = listener;
    }

    public void setChangeViewCallback(VideoCameraManager.ChangeViewCallback changeViewCallback) {
        this.changeViewCallback = changeViewCallback;
    }

    private void openCamera() {
        // Without the permissions, the camera is simply left closed.
        if (!permissionUtils.hasPermissionsGranted()) {
            return;
        }
        mediaManager.openCamera();
    }

    private void prepareOpenCamera() {
        if (isPhoto()) {
            openCamera();
        } else {
            // For video, opening has to wait for the texture surface. If the surface is not ready,
            // the manager's listener is installed instead.
            if (textureView.isAvailable()) {
                openCamera();
            } else {
                textureView.setSurfaceTextureListener(mediaManager.getTextureListener());
            }
        }
    }

    /**
     * The cast is valid only in video state, and every caller in this class checks isVideo first.
     */
    private VideoCameraManager getVideoManager() {
        return (VideoCameraManager) mediaManager;
    }

    public boolean processPinchZoom(MotionEvent event) {
        // Pinch zoom works at any time in photo mode but only during a recording in video mode.
        // Returning false leaves the touch unconsumed.
        if (isPhoto() || (isVideo() && ((VideoCameraManager) mediaManager).isRecordingVideo())) {
            return manager.processPinchZoom(event);
        } else {
            return false;
        }
    }
}
