package com.ralsatra.vinscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera.CameraInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * STAND-IN for the device's back camera, in force for every Robolectric run: before each run it
 * is added to Robolectric's ShadowCamera. The system's surface callbacks are played on the scan
 * screen's SurfaceView, and preview frames are pushed into the camera buffers that the project's
 * CameraSource handed to the camera.
 */
public final class Camera implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ShadowCamera.clearCameraInfo();
        CameraInfo back = new CameraInfo();
        back.facing = CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The system creates the preview surface of the scan screen. */
    static SurfaceView surfaceCreated(Activity activity) {
        return surfaceCreated((SurfaceView) activity.findViewById(R.id.textureViewCamera));
    }

    /** The system creates the given preview surface. */
    public static SurfaceView surfaceCreated(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return view;
    }

    /** One preview frame from the open camera of the given CameraSource. */
    public static void frame(Object cameraSource) {
        android.hardware.Camera camera = ReflectionHelpers.getField(cameraSource, "camera");
        ShadowCamera shadow = shadowOf(camera);
        shadow.invokePreviewCallback(shadow.getAddedCallbackBuffers().get(0));
    }
}
