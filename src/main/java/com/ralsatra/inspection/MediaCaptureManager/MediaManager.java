/*
 * Coordinates capturing camera media and signature images for questions, passing each capture to a
 * MediaListener. A caller prepares a request with a MediaFile, which is appended to a queue. If
 * every camera, audio and storage permission is granted, an Intent for CameraActivity is built and
 * passed to the listener to start. Otherwise the listener is asked to request permissions, and the
 * result comes back through onRequestPhotoPermissionsResult. The activity result arrives in
 * onCaptureRequestResult, which takes the oldest queued file, fills it from the Intent extras and
 * reports it as done or cancelled; one shared instance holds the queue and settings between these
 * calls.
 */
package com.ralsatra.inspection.MediaCaptureManager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.FileUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Managers.PhotoCameraManager;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils.PermissionUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.View.CameraActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

import java.io.File;
import java.util.LinkedList;

public class MediaManager {

    /**
     * Request code the listener is asked to start CameraActivity with; onCaptureRequestResult
     * matches results against it.
     */
    public static final int CAMERA_CAPTURE_REQUEST_CODE = 532;

    /**
     * All of these must be granted before capture starts, and the same array is handed to the
     * listener when asking for them.
     */
    private static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private static final int PHOTO_PERMISSIONS_REQUEST_CODE = 561;

    /**
     * Shared instance, created lazily by registerCaptureManager and reset to null by
     * unregisterCaptureManager.
     */
    private static MediaManager captureManager;

    private MediaListener listener;
    /**
     * Files awaiting a capture result: camera results take from the head, signatures from the
     * tail.
     */
    private LinkedList<MediaFile> photosQueue = new LinkedList<>();
    private boolean isGalleryDisabled;
    private int currentType;
    private String message;
    private String videoQuality;


    /**
     * Returns the existing instance and creates one only when none exists, so the queue and
     * listener carry over between callers until unregistered.
     */
    public static final MediaManager registerCaptureManager() {
        if (captureManager == null) {
            captureManager = new MediaManager();
        }
        return captureManager;
    }

    /**
     * Clears the listener and queue on this object as well as the shared reference, so the next
     * register starts with empty state.
     */
    public void unregisterCaptureManager() {
        removeMediaListener();
        captureManager = null;
        photosQueue.clear();
    }

    /**
     * Stores the message, video quality, type and gallery flag because requestCapture may run
     * later, after the permission round trip, and reads them then.
     */
    public void prepareMediaCaptureRequest(Context context, MediaFile mediaFile, int currentType, boolean isGalleryDisabledOption) {
        addToQueue(mediaFile);
        message = mediaFile.getMessage();
        videoQuality = mediaFile.getVideoQuality();
        this.currentType = currentType;
        isGalleryDisabled = isGalleryDisabledOption;
        if (!checkGrantedPermissions(context)) {
            if (listener != null) {
                listener.onPermissionRequested(PHOTO_PERMISSIONS_REQUEST_CODE, CAMERA_PERMISSIONS);
            }
        } else {
            requestCapture(context);
        }
    }

    public void prepareSignatureCaptureRequest(Context context, MediaFile mediaFile, Bitmap bitmap) {
        addToQueue(mediaFile);
        saveSignaturePhoto(context, bitmap);
    }

    /**
     * Uses the most recently queued file, the one just added by prepareSignatureCaptureRequest. It
     * removes that file only after the image is written and a listener exists; otherwise the file
     * stays queued.
     */
    private void saveSignaturePhoto(Context context, Bitmap bitmap) {
        MediaFile mediaFile = photosQueue.peekLast();
        if (mediaFile != null) {
            File file = FileUtils.createSignatureFile(context, mediaFile.getQuestionId(), bitmap);
            if (file != null) {
                mediaFile.setFilePath(file.getAbsolutePath());
                if (listener != null) {
                    listener.onMediaCaptureDone(photosQueue.pollLast());
                }
            }
        }
    }

    /**
     * Results with other request codes are ignored; if any permission is denied, the file at the
     * head of the queue is dropped and no capture starts.
     */
    public void onRequestPhotoPermissionsResult(Context context, int requestCode, int[] grantResults) {
        if (requestCode == PHOTO_PERMISSIONS_REQUEST_CODE) {
            // For example, grant results {GRANTED, DENIED} fail this check, so the queue is polled
            // instead of capturing.
            if (checkGrantedPermissions(grantResults)) {
                requestCapture(context);
            } else {
                pollFromQueue();
            }
        }
    }

    /**
     * Camera-capture results consume the head of the queue even when data is null, so each result
     * shifts the queue by one. PhotoCameraManager results instead fill a new MediaFile marked
     * additional, with the camera answer type and the question id from the Intent.
     */
    public void onCaptureRequestResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_CAPTURE_REQUEST_CODE) {
            MediaFile mediaFile = pollFromQueue();
            if (data != null && mediaFile != null) {
                handleCaptureRequest(data, mediaFile, resultCode);
            }
        } else if (requestCode == PhotoCameraManager.PHOTO_REQUEST_CODE) {
            MediaFile mediaFile = new MediaFile();
            if (data != null) {
                mediaFile.setAdditional(true);
                mediaFile.setPhotoAnswerType("camera");
                mediaFile.setQuestionId(data.getStringExtra("question_id"));
                handleCaptureRequest(data, mediaFile, resultCode);
            }
        }
    }

    /**
     * Copies type, path and parent URL from the result extras and derives the name from the path,
     * then routes by result code; any other code fills the file but reports nothing.
     */
    private void handleCaptureRequest(Intent data, MediaFile mediaFile, int resultCode) {
        mediaFile.setType(data.getStringExtra("media_type"));
        mediaFile.setFilePath(data.getStringExtra("media_file_path"));
        mediaFile.setParentEditorUrl(data.getStringExtra("parent_url"));
        mediaFile.setName(FileUtils.getFileNameFromPath(mediaFile.getFilePath()));
        switch (resultCode) {
            case Activity.RESULT_OK: {
                if (listener != null) {
                    listener.onMediaCaptureDone(mediaFile);
                } else {
                    pollFromQueue();
                }
            }
            break;
            case Activity.RESULT_CANCELED: {
                if (listener != null) {
                    listener.onMediaCaptureCancelled(mediaFile);
                } else {
                    pollFromQueue();
                }
            }
        }
    }

    /**
     * Only builds the Intent; starting CameraActivity is left to the listener using
     * CAMERA_CAPTURE_REQUEST_CODE. Without a camera feature an info dialog is shown and the queued
     * file stays queued.
     */
    private void requestCapture(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Intent starter = new Intent(context, CameraActivity.class);
            starter.putExtra("is_gallery_disabled", isGalleryDisabled);
            starter.putExtra("camera_type", currentType);
            starter.putExtra("camera_text", message);
            starter.putExtra("camera_quality", videoQuality);

            if (listener != null) {
                listener.onMediaCaptureRequested(CAMERA_CAPTURE_REQUEST_CODE, starter);
            } else {
                pollFromQueue();
            }
        } else {
            Utils.showInfoDialog(context, R.string.native_camera_error_exist);
        }
    }

    /**
     * Casts the context to AppCompatActivity, so any other context throws ClassCastException, and
     * leaves checking and requesting to PermissionUtils.
     */
    public void checkGrandPermission(Context context) {
        PermissionUtils permissionUtils = new PermissionUtils((AppCompatActivity) context);
        if (!permissionUtils.hasPermissionsGranted()) {
            permissionUtils.requestCameraPermissions();
        }
    }

    /**
     * True only when every entry is granted; an empty array yields true.
     */
    private boolean checkGrantedPermissions(int[] grantResults) {
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks each of CAMERA_PERMISSIONS against current grants and stops at the first one missing.
     */
    private boolean checkGrantedPermissions(Context context) {
        for (String permission : CAMERA_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void setMediaListener(MediaListener mediaListener) {
        listener = mediaListener;
    }

    public void removeMediaListener() {
        listener = null;
    }

    private void addToQueue(MediaFile mediaFile) {
        photosQueue.add(mediaFile);
    }

    /**
     * Returns the head without removing it, or null when the queue is empty.
     */
    private MediaFile getFromQueue() {
        return photosQueue.isEmpty() ? null : photosQueue.element();
    }

    /**
     * Returns null instead of throwing when empty, so callers must handle a missing file.
     */
    private MediaFile pollFromQueue() {
        return photosQueue.isEmpty() ? null : photosQueue.poll();
    }

}
