/*
 * Wraps the camera2 system service for one device and keeps the device, the capture session and
 * one request builder, all shared by preview, flash and zoom. A caller starts the background
 * thread first, because session callbacks and repeating requests use backgroundHandler, and
 * openCamera falls back to it when given no handler. The caller takes the lock with timeAcquire
 * and opens the device. Once onOpened runs, it builds a request with createCaptureBuilder, adds
 * surfaces with addTargetBuilder and creates the session. Flash and zoom changes are written into
 * that same builder, so each repeating request built from it carries both the current flash mode
 * and the crop region.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Managers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Holds one camera2 device of the back camera: its open/close lock, the background thread, the
 * capture session with its request builder, the flash state and the pinch zoom.
 */
public class CameraManager {

    private static final String TAG = "CameraManager";
    /**
     * Milliseconds that timeAcquire waits for the open/close permit before it throws.
     */
    private static final long LOCK_TIMEOUT = 2500;
    /**
     * Zoom change per move event: each event with a changed finger distance moves zoomLevel by
     * exactly this much, however far the fingers moved.
     */
    private static final float MAX_ZOOM_STEP = 0.05f;

    private final AppCompatActivity activity;
    /**
     * May be null when the service is unavailable; cameraId and openCamera check it before use.
     */
    private final android.hardware.camera2.CameraManager systemManager;

    /**
     * Keeps the activity from exiting before the camera is closed.
     */
    private final Semaphore cameraOpenCloseLock = new Semaphore(1);

    /**
     * Set in onOpened and cleared on close, disconnect or error; createCaptureBuilder and
     * createSession do nothing useful while it is null.
     */
    private CameraDevice cameraDevice;
    /**
     * Set only when a session reports onConfigured; updatePreview and turnFlash send no request
     * while it is null.
     */
    private CameraCaptureSession captureSession;
    /**
     * One builder holds every setting sent so far (template values, targets, flash, crop), so each
     * repeating request is built from the accumulated state.
     */
    private CaptureRequest.Builder captureBuilder;

    private HandlerThread backgroundThread;
    private Handler backgroundHandler;

    private String cameraId;
    /**
     * Kept across builder and session rebuilds; it reaches a request only through updateFlash.
     */
    private boolean isTurnOnFlash;

    /**
     * Distance between the two fingers at the previous event; 0 means there was no earlier
     * two-finger event, so the next one only records a distance.
     */
    private float fingerSpacing = 0;
    /**
     * Ranges from 1 (no crop) up to the sensor's maximum digital zoom.
     */
    private float zoomLevel = 1f;
    /**
     * Last crop region applied; createCaptureBuilder copies it into each new builder, so
     * rebuilding keeps the zoom.
     */
    private Rect zoomRect;

    public CameraManager(AppCompatActivity activity) {
        this.activity = activity;
        this.systemManager = (android.hardware.camera2.CameraManager)
                activity.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Id of the first back-facing camera, or of the first camera when none faces back.
     */
    public String cameraId() {
        // The id is cached once found; when the lookup fails or no camera exists it stays null,
        // and the next call searches again.
        if (cameraId == null && systemManager != null) {
            try {
                String[] ids = systemManager.getCameraIdList();
                for (String id : ids) {
                    Integer facing = systemManager.getCameraCharacteristics(id)
                            .get(CameraCharacteristics.LENS_FACING);
                    // LENS_FACING can be null, so it is checked before unboxing.
                    if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                        cameraId = id;
                        break;
                    }
                }
                // When cameras exist but none faces back, the first listed id is used.
                if (cameraId == null && ids.length > 0) {
                    cameraId = ids[0];
                }
            } catch (CameraAccessException | RuntimeException e) {
                Log.e(TAG, "cameraId: ", e);
            }
        }
        return cameraId;
    }

    @Nullable
    public <T> T getCharacteristic(CameraCharacteristics.Key<T> key) {
        String id = cameraId();
        // Without a camera id every characteristic reads as null, which hasFlash and
        // processPinchZoom treat as unsupported.
        if (id == null) {
            return null;
        }
        try {
            return systemManager.getCameraCharacteristics(id).get(key);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "getCharacteristic: ", e);
            return null;
        }
    }

    public void timeAcquire() {
        try {
            // Failing to get the permit in time becomes an unchecked exception, so callers must be
            // ready for it; a successful acquire must be followed by openCamera, whose paths give
            // the permit back.
            if (!cameraOpenCloseLock.tryAcquire(LOCK_TIMEOUT, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }
    }

    /**
     * Gives the lock back only when it is held, so extra calls add no permits.
     */
    public void semaphoreRelease() {
        if (cameraOpenCloseLock.availablePermits() == 0) {
            cameraOpenCloseLock.release();
        }
    }

    /**
     * Opens the device and runs onOpened once it is ready. A null handler means the background
     * handler. The lock taken by timeAcquire is given back when the open ends either way.
     */
    @SuppressLint("MissingPermission")
    public void openCamera(String cameraId, @Nullable Handler handler, @Nullable Runnable onOpened) {
        // Returning early without opening still gives back a permit taken by timeAcquire.
        if (cameraId == null || systemManager == null) {
            semaphoreRelease();
            return;
        }
        try {
            systemManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    cameraDevice = camera;
                    // The permit is released before onOpened runs, so the callback can take the
                    // lock again.
                    semaphoreRelease();
                    if (onOpened != null) {
                        onOpened.run();
                    }
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    // Only the device is dropped here; captureSession and captureBuilder keep
                    // their old values.
                    semaphoreRelease();
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    semaphoreRelease();
                    camera.close();
                    cameraDevice = null;
                    Log.e(TAG, "camera error: " + error);
                }
            }, handler != null ? handler : backgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            // A failed openCamera call never reaches a callback, so the permit is released here
            // instead.
            semaphoreRelease();
            Log.e(TAG, "openCamera: ", e);
        }
    }

    public void closeDevice() {
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    public void closeSession() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
    }

    /**
     * Starts a new request builder from the template; targets are added with addTargetBuilder.
     */
    public void createCaptureBuilder(int template) {
        // Without a device the builder is cleared, so addTargetBuilder, updateFlash and
        // updatePreview do nothing until a new builder exists.
        if (cameraDevice == null) {
            captureBuilder = null;
            return;
        }
        try {
            captureBuilder = cameraDevice.createCaptureRequest(template);
            if (zoomRect != null) {
                captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
            }
        } catch (CameraAccessException | RuntimeException e) {
            captureBuilder = null;
            Log.e(TAG, "createCaptureBuilder: ", e);
        }
    }

    public void addTargetBuilder(Surface surface) {
        if (captureBuilder != null) {
            captureBuilder.addTarget(surface);
        }
    }

    /**
     * Creates the capture session on the surfaces and runs onConfigured on the background thread
     * once the session is ready.
     */
    @SuppressWarnings("deprecation")
    public void createSession(List<Surface> surfaces, @Nullable Runnable onConfigured) {
        // With no device, nothing is created and onConfigured never runs.
        if (cameraDevice == null) {
            return;
        }
        try {
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    // Stored before the callback, so code in onConfigured can already send
                    // requests through updatePreview or turnFlash.
                    captureSession = session;
                    if (onConfigured != null) {
                        onConfigured.run();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    // On failure captureSession keeps its earlier value and onConfigured is not
                    // run.
                    Log.e(TAG, "capture session configuration failed");
                }
            }, backgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "createSession: ", e);
        }
    }

    /**
     * Writes the flash state into the request builder; the torch lights while the flash is on.
     */
    public void updateFlash() {
        if (captureBuilder != null) {
            captureBuilder.set(CaptureRequest.FLASH_MODE, isTurnOnFlash
                    ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
        }
    }

    /**
     * Sets one value on the request builder and repeats the request on the current session.
     */
    public <T> void updatePreview(CaptureRequest.Key<T> key, T value,
                                  @Nullable CameraCaptureSession.CaptureCallback callback) {
        if (captureBuilder == null || captureSession == null) {
            return;
        }
        try {
            // The value stays in the builder, so later requests built from it, such as those from
            // turnFlash, keep it.
            captureBuilder.set(key, value);
            // setRepeatingRequest replaces any earlier repeating request on this session.
            captureSession.setRepeatingRequest(captureBuilder.build(), callback, backgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "updatePreview: ", e);
        }
    }

    public void startBackgroundThread() {
        // A second start while a thread exists is ignored, so only one background looper runs.
        if (backgroundThread != null) {
            return;
        }
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    public void stopBackgroundThread() {
        if (backgroundThread == null) {
            return;
        }
        // quitSafely lets messages already queued run, and join waits for the thread to end before
        // both fields are cleared for a later start.
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
        } catch (InterruptedException e) {
            Log.e(TAG, "stopBackgroundThread: ", e);
        }
        backgroundThread = null;
        backgroundHandler = null;
    }

    /**
     * Switches the flash state and applies it to a running session. Returns the new state.
     */
    public boolean turnFlash(@Nullable CameraCaptureSession.CaptureCallback callback) {
        // The state flips even without a builder or session; then only the field changes, and it
        // reaches a request the next time updateFlash runs.
        isTurnOnFlash = !isTurnOnFlash;
        if (captureBuilder != null && captureSession != null) {
            updateFlash();
            try {
                captureSession.setRepeatingRequest(captureBuilder.build(), callback, backgroundHandler);
            } catch (CameraAccessException | RuntimeException e) {
                Log.e(TAG, "turnFlash: ", e);
            }
        }
        return isTurnOnFlash;
    }

    public boolean isTurnOnFlash() {
        return isTurnOnFlash;
    }

    public boolean hasFlash() {
        Boolean available = getCharacteristic(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        // An unknown camera or a missing characteristic counts as no flash.
        return available != null && available;
    }

    /**
     * Two-finger spread zooms in and pinch zooms out by cropping the sensor area. Returns true
     * when the event was used.
     */
    public boolean processPinchZoom(MotionEvent event) {
        Rect activeArray = getCharacteristic(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Float maxZoomValue = getCharacteristic(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // Without sensor data, or with fewer than two pointers, the spacing is reset so a later
        // pinch starts fresh. A two-finger event still returns true even when zoom is unsupported;
        // a one-finger event returns false.
        if (activeArray == null || maxZoomValue == null || event.getPointerCount() < 2) {
            fingerSpacing = 0;
            return event.getPointerCount() >= 2;
        }
        float maxZoom = maxZoomValue;
        float currentSpacing = getFingerSpacing(event);
        // The first two-finger event only records the spacing; zoom changes from the second event
        // on, by comparison with the previous one.
        if (fingerSpacing != 0) {
            float delta = MAX_ZOOM_STEP;
            if (currentSpacing > fingerSpacing) {
                zoomLevel = Math.min(maxZoom, zoomLevel + delta);
            } else if (currentSpacing < fingerSpacing) {
                zoomLevel = Math.max(1f, zoomLevel - delta);
            }
            // Centred crop: with a 4000x3000 active array and zoomLevel 2.0 the crop is 2000x1500,
            // left is (4000-2000)/2 = 1000 and top is 750, giving the rect 1000,750 to 3000,2250.
            int cropWidth = (int) (activeArray.width() / zoomLevel);
            int cropHeight = (int) (activeArray.height() / zoomLevel);
            int left = (activeArray.width() - cropWidth) / 2;
            int top = (activeArray.height() - cropHeight) / 2;
            zoomRect = new Rect(left, top, left + cropWidth, top + cropHeight);
            // Without a session this only updates zoomRect, which the next builder picks up.
            updatePreview(CaptureRequest.SCALER_CROP_REGION, zoomRect, null);
        }
        fingerSpacing = currentSpacing;
        return true;
    }

    private float getFingerSpacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1; for dx 30 and dy 40 it is 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
