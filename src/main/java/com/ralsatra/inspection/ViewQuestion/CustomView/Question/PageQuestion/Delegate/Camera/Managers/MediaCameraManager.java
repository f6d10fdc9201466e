package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Managers;

import android.view.TextureView;
import android.view.View;

/**
 * One capture mode of the camera screen (photo or video). The presenter passes screen events to
 * whichever implementation the current mode selects.
 */
public interface MediaCameraManager {

    void openCamera();

    void closeCamera();

    void takeMedia();

    void prepareMedia();

    void pauseMedia();

    void setCameraManager(CameraManager cameraManager);

    void setCameraView(View cameraView);

    TextureView.SurfaceTextureListener getTextureListener();

    void startBackgroundThread();

    void stopBackgroundThread();

    void moveToPreview();
}
