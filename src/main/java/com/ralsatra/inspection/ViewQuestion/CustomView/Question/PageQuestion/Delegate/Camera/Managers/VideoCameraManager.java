/*
 * Drives video capture through a CameraManager abstraction: openCamera picks a video size and a
 * preview size from the camera's stream map, sizes the AutoFitTextureView and opens the device,
 * after which a preview-only session runs. takeMedia toggles recording, replacing the preview
 * session with one that feeds both the preview surface and the MediaRecorder surface, and stopping
 * rebuilds the preview session. setCameraManager and setCameraView must be called before any
 * camera method, since openCamera and the session builders dereference manager and textureView.
 * prepareMedia and pauseMedia pair closing the camera with starting or stopping the background
 * thread. Pausing also discards the unfinished recording unless moveToPreview has handed it to the
 * player screen.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Managers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Parcelable;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsatra.inspection.Utils.FileUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Utils.ConfigSizeUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Player.View.VideoPlayerActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils.AutoFitTextureView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils.MediaVideoUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils.TimerUtils;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoCameraManager implements MediaCameraManager {

    /**
     * Lets the hosting view react to recording events: takeMedia asks for playAnimation, and a
     * reset after pause asks for changeRecordIcon and resetTimerAndDot; each call is skipped when
     * no callback is set.
     */
    public interface ChangeViewCallback{
        void changeRecordIcon();
        void playAnimation();
        void resetTimerAndDot();
    }

    private ChangeViewCallback changeViewCallback;

    /**
     * Requested or chosen recording size; null until setVideoSizeByQuality or the first openCamera
     * sets it, and reused as the target when the camera is reopened.
     */
    private Size videoSize;
    private Size previewSize;
    private TimerUtils timerUtils;

    /**
     * Intent extra key for the MediaFile sent to VideoPlayerActivity; VIDEO_REQUEST_CODE
     * identifies that activity's result.
     */
    public static final String EXTRA_VIDEO_FILE = "video_file";
    public static final int VIDEO_REQUEST_CODE = 21;

    private AppCompatActivity activity;
    private AutoFitTextureView textureView;
    private MediaVideoUtils mediaVideoUtils;
    private CameraManager manager;
    /**
     * isRecordingVideo becomes true only inside the record session callback, just before the
     * recorder starts; isStopRecording tells closeCamera whether to stop an active recording;
     * resetVideoRecord tells a pause whether to delete the recorded file.
     */
    private boolean isRecordingVideo;
    private boolean resetVideoRecord = true;
    private boolean isStopRecording;

    public VideoCameraManager(AppCompatActivity activity) {
        this.activity = activity;
        mediaVideoUtils = new MediaVideoUtils(activity);
    }

    /**
     * Must run before handleAnimation can start the timer; without it the timer start and cancel
     * calls are skipped.
     */
    public void initTimerUtils(TimerUtils.TimerStateListener listener){
        timerUtils = new TimerUtils();
        timerUtils.createTimer(listener);
    }

    public void clearPlayer(){}
    public void playPlayer(){}

    // opens specific camera preview
    @SuppressLint("MissingPermission")
    @Override
    public void openCamera() {
        // Width and height are read from the view at call time, so this needs a laid-out
        // TextureView; the texture listener calls it once the surface is available.
        if (activity == null || activity.isFinishing()) return;
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        manager.timeAcquire();

        StreamConfigurationMap map = manager.getCharacteristic(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        mediaVideoUtils.initOrientation(manager.getCharacteristic(CameraCharacteristics.SENSOR_ORIENTATION));

        if (map == null) {
            throw new RuntimeException("Cannot get available preview/video sizes");
        }

        // A preset from setVideoSizeByQuality or an earlier open is matched against the sizes the
        // recorder supports instead of being used as is; with none set, a choice is made from the
        // same list.
        if (videoSize == null){
            videoSize = ConfigSizeUtils.chooseVideoSize(map.getOutputSizes(MediaRecorder.class));
        } else {
            videoSize = ConfigSizeUtils.chooseClosestVideoSize(map.getOutputSizes(MediaRecorder.class), videoSize);
        }

        // The preview size depends on both the view size and the video size, so it has to be
        // chosen after videoSize.
        previewSize = ConfigSizeUtils.chooseOptimalSizeVideo(map.getOutputSizes(SurfaceTexture.class), width, height, videoSize);

        // In portrait the preview's sides are swapped, so a 1280x720 preview sets an aspect ratio
        // of 720:1280; in landscape it stays 1280:720.
        int orientation = activity.getResources().getConfiguration().orientation;
        boolean flippedOrientation = orientation == Configuration.ORIENTATION_LANDSCAPE;
        textureView.setAspectRatio(
                flippedOrientation ? previewSize.getWidth() : previewSize.getHeight(),
                flippedOrientation ? previewSize.getHeight() : previewSize.getWidth());

        mediaVideoUtils.initMediaRecord();

        // The transform is applied now for the current view and again once the camera has opened
        // and the preview session is being created.
        ConfigSizeUtils.configureTransform(activity, textureView,  previewSize, width, height);
        manager.openCamera(manager.cameraId(), null, () -> {
            createCameraPreviewSession();
            ConfigSizeUtils.configureTransform(activity, textureView, previewSize, width, height);
        });
    }

    @Override
    public void closeCamera() {
        // The manager's semaphore is released before the device and session are closed.
        manager.semaphoreRelease();

        manager.closeDevice();
        manager.closeSession();
        // The recorder is stopped only when pausing (pauseMedia sets isStopRecording) while a
        // recording is active; prepareMedia and a destroyed surface just release it.
        if (isStopRecording && isRecordingVideo) {
            mediaVideoUtils.stopRecordingVideo();
        }
        mediaVideoUtils.releaseMediaRecorder();
    }

    @Override
    public void takeMedia() {
        // The animation is requested before the state flips; starting a recording sets
        // isRecordingVideo only later, in the record session callback.
        playPlayer();
        if(changeViewCallback != null){
            changeViewCallback.playAnimation();
        }
        if (isRecordingVideo()) {
            stopRecordingVideo();
        } else {
            startRecordingVideo();
        }
    }

    @Override
    public void prepareMedia() {
        // Any open device, session or recorder is released before the background thread is started
        // again.
        isStopRecording = false;
        closeCamera();
        startBackgroundThread();
    }

    @Override
    public void pauseMedia() {
        isStopRecording = true;
        closeCamera();
        stopBackgroundThread();
        // Runs after closeCamera has stopped and released the recorder, so the file is no longer
        // being written when it is deleted.
        resetVideoRecordAfterPause();
    }

    @Override
    public void setCameraManager(CameraManager cameraManager) {
        manager = cameraManager;
    }

    @Override
    public void setCameraView(View cameraView) {
        textureView = (AutoFitTextureView) cameraView;
    }

    @Override
    public TextureView.SurfaceTextureListener getTextureListener() {
        // A new listener is built on each call; its callbacks tie opening, transforming and
        // closing the camera to the texture's lifetime.
        return new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                configureTransform(width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // A destroyed surface releases the recorder without stopping it; returning true
                // lets the TextureView release the SurfaceTexture itself.
                isStopRecording = false;
                closeCamera();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }

        };
    }

    @Override
    public void startBackgroundThread() {
        manager.startBackgroundThread();
    }

    @Override
    public void stopBackgroundThread() {
        manager.stopBackgroundThread();
    }

    @Override
    public void moveToPreview() {
        // Only an existing file is previewed; resetVideoRecord is cleared so a pause that follows
        // keeps the file instead of deleting it.
        if (FileUtils.isExist(getVideoFilePath())) {
            resetVideoRecord = false;
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            MediaFile file = new MediaFile();
            file.setFilePath(getVideoFilePath());
            intent.putExtra(EXTRA_VIDEO_FILE, (Parcelable) file);
            activity.startActivityForResult(intent, VIDEO_REQUEST_CODE);
        }
    }

    public void startRecordingVideo() {
        // Does nothing until openCamera has chosen a preview size and the texture is ready; the
        // preview session is closed first because a session with two targets replaces it.
        if (!textureView.isAvailable() || previewSize == null) return;
        manager.closeSession();

        // A setup failure is only logged, and the session is still built with the recorder's
        // surface.
        try {
            mediaVideoUtils.setUpMediaRecorder(videoSize.getWidth(), videoSize.getHeight());
        } catch (IOException e) {
            e.printStackTrace();
        }

        createCaptureBuilder(CameraDevice.TEMPLATE_RECORD);

        List<Surface> surfaces = new ArrayList<>();

        Surface previewSurface = new Surface(getSurfaceTexture());
        surfaces.add(previewSurface);
        manager.addTargetBuilder(previewSurface);

        MediaRecorder mediaRecorder = mediaVideoUtils.getMediaRecorder();
        Surface recorderSurface = mediaRecorder.getSurface();
        surfaces.add(recorderSurface);
        manager.addTargetBuilder(recorderSurface);

        // The recorder starts only after the session is configured and the repeating request runs,
        // which is also when isRecordingVideo becomes true.
        manager.createSession(surfaces,() -> {
            manager.updateFlash();
            manager.updatePreview(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO, null);
            isRecordingVideo = true;
            mediaRecorder.start();
        });
    }

    /**
     * Maps a quality name to a target size, for example "low" to 640x480, which openCamera later
     * replaces with the closest size the device supports; "default" matches "medium", and any
     * other name leaves videoSize unchanged.
     */
    public void setVideoSizeByQuality(String quality){
        switch (quality){
            case "high":
                videoSize = new Size(1280, 720);
                break;
            case "medium":
                videoSize = new Size(960, 540);
                break;
            case "low":
                videoSize = new Size(640, 480);
                break;
            case "lowest":
                videoSize = new Size(320, 240);
                break;
            case "default":
                videoSize = new Size(960, 540);
                break;
        }
    }

    /**
     * The preview session is rebuilt even when nothing was recording, so this also restores the
     * preview.
     */
    public void stopRecordingVideo() {
        if (isRecordingVideo) {
            mediaVideoUtils.stopRecordingVideo();
            isRecordingVideo = false;
        }
        createCameraPreviewSession();
    }

    public void resetVideoRecordAfterPause(){
        // Cleared by moveToPreview so the file opened in the player survives the pause;
        // setResetVideoRecord sets it back.
        if(resetVideoRecord){
            isRecordingVideo = false;
            if(changeViewCallback != null){
                changeViewCallback.changeRecordIcon();
            }
            resetTimerAndDot();
            FileUtils.delete(getVideoFilePath());
        }
    }

    public void handleAnimation(){
        // When not recording, the timer and dot are reset and the recorded file is opened in the
        // player; otherwise the timer is started.
        if(!isRecordingVideo()){
            resetTimerAndDot();
            moveToPreview();
        } else {
            if(timerUtils != null){
                timerUtils.start();
            }
        }
    }

    public boolean isRecordingVideo() {
        return isRecordingVideo;
    }

    public void configureTransform(int viewWidth, int viewHeight) {
        ConfigSizeUtils.configureTransform(activity, textureView, previewSize, viewWidth, viewHeight);
    }

    public String getVideoFilePath() {
        return mediaVideoUtils.getVideoFilePath();
    }

    public void setResetVideoRecord(boolean resetVideoRecord) {
        this.resetVideoRecord = resetVideoRecord;
    }

    public void setChangeViewCallback(ChangeViewCallback changeViewCallback) {
        this.changeViewCallback = changeViewCallback;
    }

    private SurfaceTexture getSurfaceTexture(){
        return textureView.getSurfaceTexture();
    }

    private void createCaptureBuilder(int recordTemplate){
        // The texture's buffer is sized to the chosen preview size before the request builder is
        // created, so the preview surface matches previewSize rather than the view size.
        getSurfaceTexture().setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        manager.createCaptureBuilder(recordTemplate);
    }

    private void resetTimerAndDot(){
        if(timerUtils != null) timerUtils.cancel();
        if(changeViewCallback != null) changeViewCallback.resetTimerAndDot();
    }

    private void createCameraPreviewSession() {
        // Returns early when the texture is unavailable or openCamera has not yet chosen sizes;
        // otherwise any existing session is replaced by a preview-only one in auto control mode.
        if (!textureView.isAvailable() || previewSize == null) return;
        manager.closeSession();

        createCaptureBuilder(CameraDevice.TEMPLATE_PREVIEW);
        Surface previewSurface = new Surface(getSurfaceTexture());
        manager.addTargetBuilder(previewSurface);
        manager.createSession(Collections.singletonList(previewSurface), () -> manager.updatePreview(
                CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO, null));
    }
}
