/*
 * Drives photo mode with a CameraX LifecycleCameraController bound to the activity, and uses the
 * shared camera2 CameraManager only for its flash state and background thread. setCameraView must
 * come before openCamera, which otherwise returns without doing anything. setCameraManager must
 * come before turnFlash, or the flash cannot switch on. takeMedia saves to a new file, and on
 * success moveToPreview opens the editor with that file.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Managers;

import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.view.CameraController;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.ralsatra.inspection.Utils.FileUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Photo.Editor.PhotoEditorActivity;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

import java.io.File;

/**
 * Photo mode of the camera screen: a CameraX preview in the PreviewView and a still capture. The
 * taken picture is opened in the photo editor (request 20), whose result the camera screen hands
 * back with media_file_path and media_type.
 */
public class PhotoCameraManager implements MediaCameraManager {

    /**
     * Intent key that carries the MediaFile to the editor.
     */
    public static final String EXTRA_PHOTO_FILE = "photo_file";
    public static final int PHOTO_REQUEST_CODE = 20;

    private static final String TAG = "PhotoCameraManager";

    private final AppCompatActivity activity;
    private CameraManager manager;
    private PreviewView previewView;
    private LifecycleCameraController cameraController;
    /**
     * Blocks a second capture until one of the capture callbacks clears it.
     */
    private boolean isTakingPhoto;
    /**
     * Set only after a successful save; a failed capture leaves the earlier path.
     */
    private String photoFilePath;

    public PhotoCameraManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openCamera() {
        if (activity == null || activity.isFinishing() || previewView == null) return;
        // The controller is created once and reused; closeCamera only unbinds it, so openCamera
        // binds the same one again.
        if (cameraController == null) {
            cameraController = new LifecycleCameraController(activity);
            cameraController.setEnabledUseCases(CameraController.IMAGE_CAPTURE);
            previewView.setController(cameraController);
        }
        // Flash is applied before binding, so the first capture already uses the current state.
        applyFlashMode();
        cameraController.bindToLifecycle(activity);
    }

    @Override
    public void closeCamera() {
        if (cameraController != null) {
            cameraController.unbind();
        }
    }

    /**
     * Saves one picture to a new file and then shows it in the editor.
     */
    @Override
    public void takeMedia() {
        if (cameraController == null || isTakingPhoto) return;
        File photoFile = FileUtils.createImageFile(activity);
        // Without a file no capture starts and isTakingPhoto stays false.
        if (photoFile == null) return;
        isTakingPhoto = true;
        ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
        // Callbacks run on the main executor, so the editor is started from the main thread.
        cameraController.takePicture(options, ContextCompat.getMainExecutor(activity),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                        isTakingPhoto = false;
                        photoFilePath = photoFile.getAbsolutePath();
                        moveToPreview();
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        isTakingPhoto = false;
                        // On failure the new, unused file is removed.
                        FileUtils.delete(photoFile.getAbsolutePath());
                        Log.e(TAG, "takePicture: ", exception);
                    }
                });
    }

    @Override
    public void prepareMedia() {
        // Capture here runs through CameraX on the main executor; the thread started is the camera
        // manager's own background thread.
        closeCamera();
        startBackgroundThread();
    }

    @Override
    public void pauseMedia() {
        closeCamera();
        stopBackgroundThread();
    }

    @Override
    public void setCameraManager(CameraManager cameraManager) {
        manager = cameraManager;
    }

    @Override
    public void setCameraView(View cameraView) {
        previewView = (PreviewView) cameraView;
    }

    /**
     * The photo preview has no texture view, so there is no listener.
     */
    @Override
    public TextureView.SurfaceTextureListener getTextureListener() {
        return null;
    }

    @Override
    public void startBackgroundThread() {
        if (manager != null) manager.startBackgroundThread();
    }

    @Override
    public void stopBackgroundThread() {
        if (manager != null) manager.stopBackgroundThread();
    }

    @Override
    public void moveToPreview() {
        // Nothing happens unless FileUtils reports a file at the last saved path.
        if (FileUtils.isExist(photoFilePath)) {
            MediaFile file = new MediaFile();
            file.setFilePath(photoFilePath);
            file.setType("picture");
            Intent intent = new Intent(activity, PhotoEditorActivity.class);
            // The cast selects the Parcelable overload of putExtra.
            intent.putExtra(EXTRA_PHOTO_FILE, (Parcelable) file);
            activity.startActivityForResult(intent, PHOTO_REQUEST_CODE);
        }
    }

    /**
     * Switches the flash state kept by the camera manager and applies it to the next capture.
     */
    public boolean turnFlash() {
        // Without a manager the result is false and the capture flash set below is off.
        boolean isTurnOn = manager != null && manager.turnFlash(null);
        applyFlashMode();
        return isTurnOn;
    }

    private void applyFlashMode() {
        if (cameraController != null) {
            // FLASH_MODE_ON fires the flash on every capture while the state is on, instead of
            // letting the camera decide.
            cameraController.setImageCaptureFlashMode(manager != null && manager.isTurnOnFlash()
                    ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF);
        }
    }
}
