package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Vision;

import android.content.Context;

import com.google.android.gms.vision.Detector;

/**
 * The scanner library's camera source under this package's name; its builder returns this type.
 */
public class CameraSource extends com.ralsatra.vinscanner.helper.vision.CameraSource {

    public static class Builder extends com.ralsatra.vinscanner.helper.vision.CameraSource.Builder<CameraSource> {
        public Builder(Context context, Detector<?> detector) {
            super(context, detector, new CameraSource());
        }
    }
}
