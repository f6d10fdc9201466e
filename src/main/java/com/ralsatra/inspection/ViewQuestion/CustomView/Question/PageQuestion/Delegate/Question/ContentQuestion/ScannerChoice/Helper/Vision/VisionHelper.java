/*
 * Builds a back-camera CameraSource that feeds preview frames into a MultiDetector wrapping one
 * BarcodeDetector, and passes the first decoded barcode value of each frame to the registered
 * VisionDetectedCallback. createCameraSource must run before getCameraSource returns anything or
 * turnFlash can act. setVisionDetectedCallback must be called before frames arrive, since the
 * detector's processor calls the callback directly. release frees the camera source and both
 * detectors, skipping any that was never created.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Vision;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.WindowManager;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiDetector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

public class VisionHelper {

    /**
     * Frame rate requested from the camera source, in frames per second.
     */
    private static final float COUNT_FPS = 15.f;
    /**
     * Fraction of the display height requested as the preview height. On a 1080x1920 display the
     * request is 1080 x (int)(1920 * 0.666) = 1278, with the cast truncating 1278.72.
     */
    private static final double COEFFICIENT_HEIGHT = 0.666;

    private Context mContext;

    private CameraSource mCameraSource;
    private MultiDetector mMultiDetector;
    private BarcodeDetector mBarcodeDetector;
    private WindowManager mWindowManager;

    private VisionDetectedCallback mVisionDetectedCallback;

    public VisionHelper(Context context, WindowManager windowManager) {
        this.mContext = context;
        this.mWindowManager = windowManager;
    }

    public void createCameraSource() {
        DisplayMetrics metrics = Utils.getSizeDisplay(mWindowManager);

        // The builder takes the detector as an argument, so the detector is created first.
        mMultiDetector = createMultiDetector();

        mCameraSource = new CameraSource.Builder(mContext, mMultiDetector)
                .setRequestedPreviewSize(metrics.widthPixels, (int) (metrics.heightPixels * COEFFICIENT_HEIGHT))
                .setRequestedFps(COUNT_FPS)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                .build();
    }

    public CameraSource getCameraSource() {
        return mCameraSource;
    }

    public void setVisionDetectedCallback(VisionDetectedCallback visionDetectedCallback) {
        this.mVisionDetectedCallback = visionDetectedCallback;
    }

    /**
     * Each field is null-checked, so calling release before createCameraSource does nothing.
     */
    public void release() {
        if (mCameraSource != null) mCameraSource.release();
        if (mMultiDetector != null) mMultiDetector.release();
        if (mBarcodeDetector != null) mBarcodeDetector.release();
    }

    /**
     * Also stores the barcode detector in mBarcodeDetector, so release can free it apart from the
     * MultiDetector.
     */
    private MultiDetector createMultiDetector() {

        mBarcodeDetector = createBarcodeDetector();

        MultiDetector multiDetector = new MultiDetector.Builder()
                .add(mBarcodeDetector)
                .build();

        return multiDetector;
    }

    private BarcodeDetector createBarcodeDetector() {

        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(mContext)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        // A detector that is not operational only triggers an informational dialog. Construction
        // goes on either way, and nothing is returned to the caller.
        isOperational(barcodeDetector);

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // When a frame holds several barcodes, only the item at index 0 of the SparseArray
                // is reported. Frames with no barcodes are ignored.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() > 0) sendVinCode(barcodes.valueAt(0).displayValue);
            }
        });
        return barcodeDetector;
    }

    /**
     * Torch mode keeps the light on continuously until it is set back to off.
     */
    public void turnFlash(boolean isFlash) {
        mCameraSource.setFlashMode(isFlash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * The decoded displayValue is passed through unchanged.
     */
    private void sendVinCode(String vinCode) {
        mVisionDetectedCallback.visionDetected(vinCode);
    }

    private void isOperational(Detector detector) {
        if (!detector.isOperational()) {
            Utils.showInfoDialog(mContext, R.string.vision_detected_vin_dialog_check_play_service);
        }
    }
}
