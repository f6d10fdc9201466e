/*
 * Builds the camera pipeline that turns barcode and text detections into parsed results for a
 * listener. createCameraSource reads detectTypes to decide which detectors go into one
 * MultiDetector, and that MultiDetector then feeds a back-facing CameraSource. Each detector is
 * wrapped in a ConstraintAreaDetector whose area setRect updates. Every detection goes through
 * sendVinCode, which runs the parser and reports non-empty results with TypeEnter.SCAN. Call
 * setDetectTypes before createCameraSource, set the parser and callback before frames arrive, call
 * setRect and turnFlash only after the camera source exists, and finish with release.
 */
package com.ralsatra.vinscanner.helper.vision;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.WindowManager;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.helper.Utils;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.VisionParser;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiDetector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.util.List;

public class VisionHelper {

    /**
     * Requested preview height is this fraction of the screen height, e.g. a 1080x1920 display
     * requests 1080x1278 (1920 * 0.666 = 1278.7, truncated by the int cast).
     */
    private static final double COEFFICIENT_HEIGHT = 0.666;
    private static final float COUNT_FPS = 15.0f;
    private Context mContext;
    private CameraSource mCameraSource;
    private VisionDetectedCallback mVisionDetectedCallback;
    private MultiDetector mMultiDetector;
    private ConstraintAreaDetector<BarcodeDetector, com.google.android.gms.vision.barcode.Barcode> mBarcodeDetector;
    private ConstraintAreaDetector<TextRecognizer, TextBlock> mTexDetector;
    private VisionParser parser;
    private WindowManager mWindowManager;
    /**
     * Must be non-null before createCameraSource, since addBarcode and addText call contains on
     * it.
     */
    private List<String> detectTypes;

    public VisionHelper(Context context, WindowManager windowManager) {
        mContext = context;
        mWindowManager = windowManager;
    }

    /**
     * The detectors are built first because the CameraSource builder needs the finished
     * MultiDetector to deliver frames to.
     */
    public void createCameraSource() {
        DisplayMetrics metrics = Utils.getSizeDisplay(mWindowManager);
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
     * Each part may be null: the camera source before createCameraSource runs, and a detector
     * whose type was not requested or, for text, below API 21.
     */
    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
        }
        if (mMultiDetector != null) {
            mMultiDetector.release();
        }
        if (mBarcodeDetector != null) {
            mBarcodeDetector.release();
        }
        if (mTexDetector != null) {
            mTexDetector.release();
        }
    }

    /**
     * A null focus rect is ignored, and only detectors already created by createCameraSource
     * receive the new area.
     */
    public void setRect(Rect rect, Rect viewRect) {
        if (rect == null) return;
        if (mBarcodeDetector != null) {
            mBarcodeDetector.setRect(rect, viewRect);
        }
        if (mTexDetector != null) {
            mTexDetector.setRect(rect, viewRect);
        }
    }

    public void setParser(VisionParser parser) {
        this.parser = parser;
    }

    public void setDetectTypes(List<String> detectTypes) {
        this.detectTypes = detectTypes;
    }

    private MultiDetector createMultiDetector() {
        MultiDetector.Builder builder = new MultiDetector.Builder();
        addBarcode(builder);
        addText(builder);
        return builder.build();
    }

    private void addBarcode(MultiDetector.Builder builder) {
        // This "barcode" string is also the type tag sendVinCode passes to the callback.
        if (detectTypes.contains("barcode")) {
            mBarcodeDetector = createBarcodeDetector();
            builder.add(mBarcodeDetector);
        }
    }

    private void addText(MultiDetector.Builder builder) {
        // Text recognition is added only on API 21 and above; otherwise mTexDetector stays null
        // and setRect and release skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (detectTypes.contains("text")) {
                mTexDetector = createTextDetector();
                if (mTexDetector != null) {
                    builder.add(mTexDetector);
                }
            }
        }
    }

    private ConstraintAreaDetector<BarcodeDetector, Barcode> createBarcodeDetector() {
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(mContext)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();
        // A non-operational detector only triggers an info dialog; it is still wrapped and added
        // to the pipeline.
        isOperational(barcodeDetector);
        ConstraintAreaDetector detector = new ConstraintAreaDetector(barcodeDetector);
        detector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> items = detections.getDetectedItems();
                // Only the entry at index 0 is reported, so with several barcodes in one frame the
                // others are dropped.
                if (items.size() > 0) {
                    sendVinCode(items.valueAt(0).displayValue, "barcode");
                }
            }

            @Override
            public void release() {

            }
        });
        return detector;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private ConstraintAreaDetector<TextRecognizer, TextBlock> createTextDetector() {
        TextRecognizer textRecognizer = new TextRecognizer.Builder(mContext).build();
        isOperational(textRecognizer);
        ConstraintAreaDetector detector = new ConstraintAreaDetector(textRecognizer);
        detector.setProcessor(new Detector.Processor<TextBlock>() {
            @Override
            public void receiveDetections(Detector.Detections<TextBlock> detections) {
                SparseArray<TextBlock> items = detections.getDetectedItems();
                if (items.size() > 0) {
                    // Every non-null block is sent on its own, so one frame can call the listener
                    // several times, once per block the parser accepts.
                    for (int i = 0; i < items.size(); i++) {
                        TextBlock item = items.valueAt(i);
                        if (item != null) {
                            sendVinCode(item.getValue(), "text");
                        }
                    }
                }
            }

            @Override
            public void release() {

            }
        });
        return detector;
    }

    /**
     * Nothing is reported while no parser is set; an empty parse result is also dropped, so the
     * parser acts as the filter for what counts as a result.
     */
    private void sendVinCode(String vin, String typeDetect) {
        if (parser != null) {
            vin = parser.parse(vin);
            if (mVisionDetectedCallback != null && !vin.isEmpty()) {
                mVisionDetectedCallback.visionDetectedVin(vin, typeDetect, TypeEnter.SCAN);
            }
        }
    }

    /**
     * Requires createCameraSource to have run, because mCameraSource is dereferenced without a
     * null check.
     */
    public void turnFlash(boolean needOn) {
        mCameraSource.setFlashMode(needOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Shows the Play services check dialog when the detector cannot run yet; the caller continues
     * either way.
     */
    private void isOperational(Detector detector) {
        if (!detector.isOperational()) {
            Utils.showInfoDialog(mContext, R.string.vision_detected_vin_dialog_check_play_service_title);
        }
    }
}
