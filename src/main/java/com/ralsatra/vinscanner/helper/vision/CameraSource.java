package com.ralsatra.vinscanner.helper.vision;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens a camera through android.hardware.Camera, shows its preview on a SurfaceHolder and feeds
 * the preview frames (NV21) to a Detector on a background thread. When detection is slower than
 * the camera, only the newest frame waits; older ones are dropped. Built with {@link Builder}.
 */
public class CameraSource {

    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private static final String TAG = "CameraSource";

    /**
     * Preview buffers handed to the camera; one is being detected, one waits, the rest are filled.
     */
    private static final int PREVIEW_BUFFER_COUNT = 4;

    private Context context;

    private final Object cameraLock = new Object();

    private Camera camera;

    private int facing = CAMERA_FACING_BACK;

    /**
     * Frame rotation for the detector, in Frame.ROTATION_* units (quarter turns).
     */
    private int rotation;

    private int previewWidth;
    private int previewHeight;

    private float requestedFps = 30.0f;
    private int requestedPreviewWidth = 1024;
    private int requestedPreviewHeight = 768;

    private String focusMode;
    private String flashMode;

    private Thread processingThread;
    private FrameProcessingRunnable frameProcessor;

    /**
     * Maps each camera buffer to the ByteBuffer that wraps it, so a returned preview array can be
     * matched to its frame data.
     */
    private final Map<byte[], ByteBuffer> bytesToByteBuffer = new IdentityHashMap<>();

    protected CameraSource() {
    }

    /**
     * Builds a camera source for a detector. The type parameter lets a subclass's own builder
     * return that subclass from build().
     */
    public static class Builder<T extends CameraSource> {

        private final T cameraSource;

        @SuppressWarnings("unchecked")
        public Builder(Context context, Detector<?> detector) {
            this(context, detector, (T) new CameraSource());
        }

        protected Builder(Context context, Detector<?> detector, T cameraSource) {
            if (context == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            if (detector == null) {
                throw new IllegalArgumentException("No detector supplied.");
            }
            CameraSource source = cameraSource;
            source.context = context;
            source.frameProcessor = source.new FrameProcessingRunnable(detector);
            this.cameraSource = cameraSource;
        }

        public Builder<T> setRequestedFps(float fps) {
            if (fps <= 0) {
                throw new IllegalArgumentException("Invalid fps: " + fps);
            }
            ((CameraSource) cameraSource).requestedFps = fps;
            return this;
        }

        public Builder<T> setRequestedPreviewSize(int width, int height) {
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Invalid preview size: " + width + "x" + height);
            }
            CameraSource source = cameraSource;
            source.requestedPreviewWidth = width;
            source.requestedPreviewHeight = height;
            return this;
        }

        /**
         * 0 is the back camera, 1 the front camera.
         */
        public Builder<T> setFacing(int facing) {
            if (facing != CAMERA_FACING_BACK && facing != CAMERA_FACING_FRONT) {
                throw new IllegalArgumentException("Invalid camera: " + facing);
            }
            ((CameraSource) cameraSource).facing = facing;
            return this;
        }

        /**
         * One of the Camera.Parameters.FOCUS_MODE_* values; ignored when the camera lacks it.
         */
        public Builder<T> setFocusMode(String mode) {
            ((CameraSource) cameraSource).focusMode = mode;
            return this;
        }

        /**
         * One of the Camera.Parameters.FLASH_MODE_* values; ignored when the camera lacks it.
         */
        public Builder<T> setFlashMode(String mode) {
            ((CameraSource) cameraSource).flashMode = mode;
            return this;
        }

        public T build() {
            return cameraSource;
        }
    }

    /**
     * Opens the camera and starts the preview on the holder's surface and the frame feed to the
     * detector. Does nothing when already started.
     *
     * @throws IOException when the surface cannot take the preview
     * @throws RuntimeException when no camera of the requested facing can be opened
     */
    public void start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (cameraLock) {
            if (camera != null) {
                return;
            }

            camera = createCamera();
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (IOException | RuntimeException e) {
                releaseCamera();
                throw e;
            }

            frameProcessor.setActive(true);
            processingThread = new Thread(frameProcessor, TAG);
            processingThread.start();
        }
    }

    /**
     * Stops the frame feed and the preview and frees the camera, so start can be called again.
     */
    public void stop() {
        synchronized (cameraLock) {
            frameProcessor.setActive(false);
            if (processingThread != null) {
                try {
                    processingThread.join();
                } catch (InterruptedException e) {
                    Log.d(TAG, "Frame processing thread interrupted on stop.");
                    Thread.currentThread().interrupt();
                }
                processingThread = null;
            }

            releaseCamera();
            bytesToByteBuffer.clear();
        }
    }

    /**
     * Stops the camera for good. The detector belongs to the caller and is not released here.
     */
    public void release() {
        synchronized (cameraLock) {
            stop();
            frameProcessor.release();
        }
    }

    /**
     * Sets a Camera.Parameters.FLASH_MODE_* value. It applies at once when the camera is open and
     * supports it, and is kept for the next start otherwise.
     *
     * @return true when the running camera took the mode
     */
    public boolean setFlashMode(String mode) {
        synchronized (cameraLock) {
            flashMode = mode;
            if (camera != null && mode != null) {
                Camera.Parameters parameters = camera.getParameters();
                List<String> supported = parameters.getSupportedFlashModes();
                if (supported != null && supported.contains(mode)) {
                    parameters.setFlashMode(mode);
                    camera.setParameters(parameters);
                    return true;
                }
            }
            return false;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallbackWithBuffer(null);
            try {
                camera.setPreviewDisplay(null);
            } catch (IOException e) {
                Log.e(TAG, "Failed to clear camera preview: " + e);
            }
            camera.release();
            camera = null;
        }
    }

    private Camera createCamera() {
        int cameraId = getIdForRequestedCamera(facing);
        if (cameraId == -1) {
            throw new RuntimeException("Could not find requested camera.");
        }
        Camera newCamera = Camera.open(cameraId);
        if (newCamera == null) {
            throw new RuntimeException("Could not open requested camera.");
        }

        try {
            Camera.Parameters parameters = newCamera.getParameters();

            Camera.Size size = selectPreviewSize(parameters.getSupportedPreviewSizes());
            if (size == null) {
                throw new RuntimeException("Could not find suitable preview size.");
            }
            previewWidth = size.width;
            previewHeight = size.height;
            parameters.setPreviewSize(previewWidth, previewHeight);

            int[] fpsRange = selectPreviewFpsRange(parameters.getSupportedPreviewFpsRange());
            if (fpsRange != null) {
                parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                        fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);

            setRotation(newCamera, parameters, cameraId);

            if (focusMode != null && contains(parameters.getSupportedFocusModes(), focusMode)) {
                parameters.setFocusMode(focusMode);
            }
            if (flashMode != null && contains(parameters.getSupportedFlashModes(), flashMode)) {
                parameters.setFlashMode(flashMode);
            }

            newCamera.setParameters(parameters);

            newCamera.setPreviewCallbackWithBuffer(new CameraPreviewCallback());
            for (int i = 0; i < PREVIEW_BUFFER_COUNT; i++) {
                newCamera.addCallbackBuffer(createPreviewBuffer());
            }
        } catch (RuntimeException e) {
            newCamera.release();
            throw e;
        }

        return newCamera;
    }

    private static boolean contains(List<String> values, String value) {
        return values != null && values.contains(value);
    }

    private static int getIdForRequestedCamera(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The supported size nearest to the requested one (sum of width and height differences).
     */
    private Camera.Size selectPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size selected = null;
        int minDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - requestedPreviewWidth) + Math.abs(size.height - requestedPreviewHeight);
            if (diff < minDiff) {
                selected = size;
                minDiff = diff;
            }
        }
        return selected;
    }

    /**
     * The supported range whose bounds lie nearest to the requested rate (ranges are in fps x 1000).
     */
    private int[] selectPreviewFpsRange(List<int[]> ranges) {
        if (ranges == null) {
            return null;
        }
        int desired = (int) (requestedFps * 1000.0f);
        int[] selected = null;
        int minDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            int diff = Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < minDiff) {
                selected = range;
                minDiff = diff;
            }
        }
        return selected;
    }

    /**
     * Turns the preview to match the display and records the frame rotation for the detector.
     */
    private void setRotation(Camera camera, Camera.Parameters parameters, int cameraId) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        int angle;
        int displayAngle;
        if (cameraInfo.facing == CAMERA_FACING_FRONT) {
            angle = (cameraInfo.orientation + degrees) % 360;
            // The front preview is mirrored.
            displayAngle = (360 - angle) % 360;
        } else {
            angle = (cameraInfo.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }

        rotation = angle / 90;

        camera.setDisplayOrientation(displayAngle);
        parameters.setRotation(angle);
    }

    private byte[] createPreviewBuffer() {
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        long sizeInBits = (long) previewWidth * previewHeight * bitsPerPixel;
        int bufferSize = (int) Math.ceil(sizeInBits / 8.0d) + 1;

        byte[] byteArray = new byte[bufferSize];
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        bytesToByteBuffer.put(byteArray, buffer);
        return byteArray;
    }

    private class CameraPreviewCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            frameProcessor.setNextFrame(data, camera);
        }
    }

    /**
     * Runs the detector on the newest preview frame, then gives the buffer back to the camera.
     */
    private class FrameProcessingRunnable implements Runnable {

        private Detector<?> detector;
        private final long startTimeMillis = SystemClock.elapsedRealtime();
        private final Object lock = new Object();
        private boolean active = true;

        private long pendingTimeMillis;
        private int pendingFrameId = 0;
        private ByteBuffer pendingFrameData;
        private Camera pendingCamera;

        FrameProcessingRunnable(Detector<?> detector) {
            this.detector = detector;
        }

        void release() {
            synchronized (lock) {
                detector = null;
            }
        }

        void setActive(boolean active) {
            synchronized (lock) {
                this.active = active;
                lock.notifyAll();
            }
        }

        void setNextFrame(byte[] data, Camera camera) {
            synchronized (lock) {
                if (pendingFrameData != null) {
                    // The waiting frame was never detected: hand its buffer back at once.
                    camera.addCallbackBuffer(pendingFrameData.array());
                    pendingFrameData = null;
                }

                ByteBuffer buffer = bytesToByteBuffer.get(data);
                if (buffer == null) {
                    // Not one of this camera's buffers; it cannot be used.
                    return;
                }

                pendingTimeMillis = SystemClock.elapsedRealtime() - startTimeMillis;
                pendingFrameId++;
                pendingFrameData = buffer;
                pendingCamera = camera;

                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            Frame outputFrame;
            ByteBuffer data;
            Camera frameCamera;
            Detector<?> frameDetector;

            while (true) {
                synchronized (lock) {
                    while (active && pendingFrameData == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            Log.d(TAG, "Frame processing loop interrupted.");
                            return;
                        }
                    }

                    if (!active) {
                        // The camera is being stopped; a waiting buffer goes away with it.
                        pendingFrameData = null;
                        return;
                    }

                    outputFrame = new Frame.Builder()
                            .setImageData(pendingFrameData, previewWidth, previewHeight, ImageFormat.NV21)
                            .setId(pendingFrameId)
                            .setTimestampMillis(pendingTimeMillis)
                            .setRotation(rotation)
                            .build();

                    data = pendingFrameData;
                    frameCamera = pendingCamera;
                    frameDetector = detector;
                    pendingFrameData = null;
                }

                try {
                    if (frameDetector != null) {
                        frameDetector.receiveFrame(outputFrame);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception thrown from receiver.", e);
                } finally {
                    // stop() waits for this thread before it frees the camera, so it is still open.
                    frameCamera.addCallbackBuffer(data.array());
                }
            }
        }
    }
}
