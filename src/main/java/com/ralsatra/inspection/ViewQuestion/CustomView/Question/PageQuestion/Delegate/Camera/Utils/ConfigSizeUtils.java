package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Utils;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Size;
import android.view.Surface;

import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils.AutoFitTextureView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks recording and preview sizes among those the camera offers and fits the preview into its
 * view for the current screen rotation.
 */
public final class ConfigSizeUtils {

    /**
     * Widest recording chosen when no quality is asked for.
     */
    private static final int MAX_DEFAULT_VIDEO_WIDTH = 1280;

    private ConfigSizeUtils() {
    }

    /**
     * The widest 16:9 size up to 1280 pixels wide; without one, the widest size up to that width;
     * without that, the last size offered.
     */
    public static Size chooseVideoSize(Size[] choices) {
        Size best = null;
        for (Size size : choices) {
            if (size.getWidth() <= MAX_DEFAULT_VIDEO_WIDTH && size.getWidth() * 9 == size.getHeight() * 16
                    && (best == null || size.getWidth() > best.getWidth())) {
                best = size;
            }
        }
        if (best == null) {
            for (Size size : choices) {
                if (size.getWidth() <= MAX_DEFAULT_VIDEO_WIDTH
                        && (best == null || size.getWidth() > best.getWidth())) {
                    best = size;
                }
            }
        }
        return best != null ? best : choices[choices.length - 1];
    }

    /**
     * The offered size nearest to the target: the same aspect ratio first, then the smallest
     * difference in area.
     */
    public static Size chooseClosestVideoSize(Size[] choices, Size target) {
        Size best = null;
        boolean bestSameRatio = false;
        long bestDiff = Long.MAX_VALUE;
        long targetArea = (long) target.getWidth() * target.getHeight();
        for (Size size : choices) {
            boolean sameRatio = (long) size.getWidth() * target.getHeight()
                    == (long) size.getHeight() * target.getWidth();
            long diff = Math.abs((long) size.getWidth() * size.getHeight() - targetArea);
            if (best == null || (sameRatio && !bestSameRatio)
                    || (sameRatio == bestSameRatio && diff < bestDiff)) {
                best = size;
                bestSameRatio = sameRatio;
                bestDiff = diff;
            }
        }
        return best != null ? best : target;
    }

    /**
     * The smallest offered size with the aspect ratio of aspectRatio that covers the view; when
     * none covers it, the largest with that ratio; when none has the ratio, the first size.
     */
    public static Size chooseOptimalSizeVideo(Size[] choices, int width, int height, Size aspectRatio) {
        int viewLong = Math.max(width, height);
        int viewShort = Math.min(width, height);
        List<Size> bigEnough = new ArrayList<>();
        List<Size> sameRatio = new ArrayList<>();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : choices) {
            if ((long) option.getHeight() * w == (long) option.getWidth() * h) {
                sameRatio.add(option);
                if (Math.max(option.getWidth(), option.getHeight()) >= viewLong
                        && Math.min(option.getWidth(), option.getHeight()) >= viewShort) {
                    bigEnough.add(option);
                }
            }
        }
        if (!bigEnough.isEmpty()) {
            return Collections.min(bigEnough, new CompareSizesByArea());
        } else if (!sameRatio.isEmpty()) {
            return Collections.max(sameRatio, new CompareSizesByArea());
        }
        return choices[0];
    }

    /**
     * Rotates and scales the preview so it fills the view in landscape rotations. Does nothing
     * until the view and the preview size exist.
     */
    public static void configureTransform(Activity activity, AutoFitTextureView textureView, Size previewSize,
                                          int viewWidth, int viewHeight) {
        if (activity == null || textureView == null || previewSize == null) {
            return;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scale = Math.max(
                    (float) viewHeight / previewSize.getHeight(),
                    (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (rotation == Surface.ROTATION_180) {
            matrix.postRotate(180, centerX, centerY);
        }
        textureView.setTransform(matrix);
    }

    private static class CompareSizesByArea implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            return Long.signum((long) lhs.getWidth() * lhs.getHeight()
                    - (long) rhs.getWidth() * rhs.getHeight());
        }
    }
}
