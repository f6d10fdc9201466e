/*
 * Wraps another detector and, once an area is set, feeds it a cropped and alternately rotated copy
 * of each frame instead of the full frame. setRect must be called with both rectangles before
 * cropping starts; until then frames pass straight through. The rotation state persists across
 * calls, so successive cropped frames alternate between 0 and 180 degrees.
 */
package com.ralsatra.vinscanner.helper.vision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.ByteArrayOutputStream;

public class ConstraintAreaDetector<V extends Detector<T>, T> extends Detector<T> {

    private static final int QUALITY_IMAGE = 100;
    private static final int OFFSET = 0;
    private static final double TEN_PERCENT = 0.1;
    private static final int START_POINT = 0;
    /**
     * Only its right edge is read, to decide whether the crop runs to the frame's right edge.
     */
    private Rect mRectReal;
    /**
     * Its width and height set the crop size, and its left and right edges decide whether the crop
     * is clamped to the frame edges.
     */
    private Rect mRectDetect;
    private V detector;
    /**
     * Rotation for the next cropped frame; it starts at TOP and flips after every crop.
     */
    private StateLandscapeScan mStateLandscapeScan;

    public ConstraintAreaDetector(V detector) {
        this.detector = detector;
        this.mStateLandscapeScan = StateLandscapeScan.TOP;
    }

    public void setRect(Rect rect, Rect rectReal) {
        this.mRectDetect = rect;
        this.mRectReal = rectReal;
    }

    /**
     * Detects objects in the supplied frame. When a detection area is set, the frame is cropped
     * to that area and rotated, alternating between 0 and 180 degrees on each call, before it is
     * passed to the underlying detector.
     */
    @Override
    public SparseArray<T> detect(Frame frame) {


        if (mRectDetect != null) {
            int height = mRectDetect.bottom - mRectDetect.top;
            int width = mRectDetect.right - mRectDetect.left;

            int frameWidht = frame.getMetadata().getWidth();
            int frameHeight = frame.getMetadata().getHeight();

            int right;
            int left;

            // Example: with a frame 1280 wide and an area 800 wide that stops short of
            // mRectReal.right, right = 640 + 400 = 1040; otherwise the crop reaches the frame's
            // right edge.
            if (mRectDetect.right < mRectReal.right) {
                right = (frameWidht / 2) + (width / 2);
            } else {
                right = frameWidht;
            }

            // An area starting at 0 keeps the crop at the frame's left edge; any other start
            // centres it horizontally.
            if (mRectDetect.left != START_POINT) {
                left = ((frameWidht) / 2) - (width / 2);
            } else {
                left = START_POINT;
            }

            // The crop is always vertically centred; a frame 720 high and an area 200 high give
            // top 260 and bottom 460.
            int top = (frameHeight / 2) - height / 2;
            int bottom = (frameHeight / 2) + height / 2;

            Rect rect = new Rect(left, top, right, bottom);

            // The grayscale buffer is wrapped as NV21 so that only the crop rectangle is
            // JPEG-compressed and then decoded back to a bitmap.
            YuvImage yuvimage = new YuvImage(
                    frame.getGrayscaleImageData().array(),
                    ImageFormat.NV21,
                    frameWidht,
                    frameHeight,
                    null);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            yuvimage.compressToJpeg(rect, QUALITY_IMAGE, baos);

            byte[] byteArray = baos.toByteArray();

            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, OFFSET, byteArray.length);

            Matrix matrix = new Matrix();

            matrix.setRotate(mStateLandscapeScan.getValue());

            Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // Flipped before detection so that the next call uses the other orientation, whatever
            // this call returns.
            mStateLandscapeScan = mStateLandscapeScan.equals(StateLandscapeScan.BOTTOM) ? StateLandscapeScan.TOP : StateLandscapeScan.BOTTOM;

            Frame newframe = new Frame.Builder().setBitmap(b).build();

            return detector.detect(newframe);
        }

        return detector.detect(frame);
    }

    /**
     * Indicates whether or not the underlying detector is currently operational.
     */
    @Override
    public boolean isOperational() {
        return detector.isOperational();
    }

    /**
     * Passes the focus id on to the underlying detector.
     */
    @Override
    public boolean setFocus(int id) {
        return detector.setFocus(id);
    }
}
