package com.ralsatra.vinscanner;

import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * STAND-IN for Google Play services' Mobile Vision detectors, which need Play services' native
 * modules that a JVM does not have. These Robolectric shadows replace only the detectors' own
 * recognition: whatever {@link #inFrontOfCamera} holds is what the camera "sees", and each frame the
 * project's CameraSource hands on (through ConstraintAreaDetector and the MultiDetector) is
 * "recognised" as that text block or barcode. Everything around them is the project's own code.
 * In force for every Robolectric run (robolectric.properties); each run starts with nothing in front of the camera.
 */
public final class VisionStandIns implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {

    /** The text or code held in front of the camera; null shows nothing. */
    public static volatile String inFrontOfCamera;
    /** True when {@link #inFrontOfCamera} is printed as a barcode rather than as text. */
    public static volatile boolean asBarcode;
    /** Frames each detector received. */
    public static volatile int textFrames, barcodeFrames;

    @Override
    public void onSetupApplicationState() {
        inFrontOfCamera = null;
        asBarcode = false;
        textFrames = 0;
        barcodeFrames = 0;
    }

    /** Stand-in for TextRecognizer's recognition (see {@link VisionStandIns}). */
    @Implements(TextRecognizer.class)
    public static class ShadowTextRecognizer {

        @Implementation
        protected SparseArray<TextBlock> detect(Frame frame) {
            textFrames++;
            SparseArray<TextBlock> blocks = new SparseArray<>();
            String text = inFrontOfCamera;
            if (text != null && !asBarcode) {
                TextBlock block = ReflectionHelpers.callConstructor(TextBlock.class,
                        ReflectionHelpers.ClassParameter.from(SparseArray.class, new SparseArray<>()));
                ((ShadowTextBlock) Shadow.extract(block)).value = text;
                blocks.append(0, block);
            }
            return blocks;
        }

        @Implementation
        protected boolean isOperational() {
            return true;
        }

        @Implementation
        protected void release() {
        }
    }

    /** Stand-in for BarcodeDetector's recognition (see {@link VisionStandIns}). */
    @Implements(BarcodeDetector.class)
    public static class ShadowBarcodeDetector {
        @Implementation
        protected SparseArray<Barcode> detect(Frame frame) {
            barcodeFrames++;
            SparseArray<Barcode> codes = new SparseArray<>();
            String text = inFrontOfCamera;
            if (text != null && asBarcode) {
                Barcode barcode = new Barcode();
                barcode.rawValue = text;
                barcode.displayValue = text;
                codes.append(0, barcode);
            }
            return codes;
        }

        @Implementation
        protected boolean isOperational() {
            return true;
        }

        @Implementation
        protected void release() {
        }
    }

    /** Stand-in for the text a recognised TextBlock carries. */
    @Implements(TextBlock.class)
    public static class ShadowTextBlock {
        String value;

        @Implementation
        protected String getValue() {
            return value;
        }
    }
}
