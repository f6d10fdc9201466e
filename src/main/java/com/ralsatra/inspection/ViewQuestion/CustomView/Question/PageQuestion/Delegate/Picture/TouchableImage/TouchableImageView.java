/*
 * Shows a picture scaled to fit the view, keeps a hidden color mask scaled the same way, and draws
 * visible marks over the picture. Taps and long presses are mapped to the mask pixel under the
 * finger, and that pixel's color value goes to the listener. When the layout changes, the view
 * size is recorded (swapped when not portrait). Once both bitmaps are set, both are rescaled and
 * centering offsets are computed. onDraw, touch mapping and mark placement all share those
 * offsets. The mask must be set before setTouchableImage for that call to rescale at once;
 * otherwise onLayout does it.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TouchableImage;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic.MarkUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog.MarkAnswerTurboGraphic;
import com.ralsatra.inspection.ViewQuestion.Model.Mark;

import java.util.List;

public class TouchableImageView extends AppCompatImageView {
    public static final String TAG = TouchableImageView.class.getSimpleName();

    private OnTouchImageViewListener listener;
    /**
     * Layout size of the view; when not portrait, width holds the vertical extent and height the
     * horizontal one.
     */
    private float width;
    private float height;
    /**
     * Top-left of the drawn image inside the view; touch points are shifted by these to index the
     * mask.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Stays portrait until setOrientation; it decides whether sizes and ratios are swapped in
     * fitBitmap and calculateOffsets.
     */
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Size of the bitmap given to setTouchableImage before any scaling; mark coordinates are in
     * this space.
     */
    private float originalWidth;
    private float originalHeight;

    /**
     * Private mutable copies, later replaced by their scaled versions in calculatePosition.
     */
    private Bitmap imageBitmap;
    private Bitmap maskBitmap;

    private Paint paint;
    private GestureDetector gestureDetector;
    /**
     * Held by reference, so showMarkForColor and hideMarkForColor change the caller's Mark
     * objects.
     */
    private List<Mark> coordinates;

    public TouchableImageView(Context context) {
        super(context);
        init();
    }

    public TouchableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        // The detector sends gestures to TouchGestureDetector.
        gestureDetector = new GestureDetector(getContext(), new TouchGestureDetector());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.e("orientationTG", "left-" + left + " top-" + top + " right-" + right+ " bottom-" + bottom);

        if (changed) {
            // Offsets go back to zero because calculateOffsets only assigns them when the image is
            // smaller than the view.
            resetValues();
            // For example, a 1920x1080 landscape view gives width 1080 and height 1920.
            width = isPortrait() ? right - left : bottom - top;
            height = isPortrait() ? bottom - top : right - left;

            // Scaling needs both bitmaps; if either is missing it waits until setTouchableImage.
            if (imageBitmap != null && maskBitmap != null) {
                calculatePosition();
                invalidate();
            }
        }
    }

    private void resetValues() {
        width = height = offsetX = offsetY = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    class TouchGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            handleTapPressEvent(e, false);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return handleTapPressEvent(e, true);
        }

        /**
         * Returning true on down keeps the detector receiving the gesture, so confirmed taps and
         * long presses can be detected.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    /**
     * Converts view coordinates to mask pixels; with offsetX 40, a touch at x 140 reads mask
     * column 100. The strict bounds leave out column and row 0. It returns true for any hit inside
     * the mask, even with no listener, and the long-press path ignores the result.
     */
    private boolean handleTapPressEvent(MotionEvent e, boolean tap) {
        if (maskBitmap
                != null && 0 < e.getX() - offsetX && e.getX() - offsetX < maskBitmap.getWidth() && 0 < e.getY() - offsetY && (e.getY() - offsetY) < maskBitmap.getHeight()) {
            int pixel = maskBitmap.getPixel((int) (e.getX() - offsetX), (int) (e.getY() - offsetY));
            if (listener != null) {
                if (tap) {
                    listener.onTouch(pixel);
                } else {
                    listener.onLongTouch(pixel);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageBitmap != null) {
            // Fills the view with the image pixel at (1,1), so the bars around a centered image
            // match the picture's edge color.
            canvas.drawColor(getBitmapBackground());
            canvas.drawBitmap(imageBitmap, offsetX, offsetY, paint);

            for (Mark mark : coordinates) {
                if (mark.isVisible()) {
                    Log.e("orientationTG", "redraw");
                    // Each visible mark gets an icon rasterized fresh on every draw, picked by the
                    // mark's answer value.
                    Bitmap markIcon = getBitmapFromVectorResource(MarkUtils.chooseColorByMark(mark.getMarkPoint()));
                    Log.e("orientationTG", "mark.getX()-" + mark.getX() + " mark.getY()-" + mark.getY());

                    // Centers the icon on the mark's scaled position.
                    canvas.drawBitmap(markIcon, fitMarkX(mark.getX()) - getHalf(markIcon.getWidth()), fitMarkY(mark.getY()) - getHalf(markIcon.getHeight()), paint);
                }
            }
        }
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no mark matches the color; otherwise it makes the mark visible with the
     * given answer and redraws.
     */
    public void showMarkForColor(String color, @MarkAnswerTurboGraphic int answer) {
        Mark found = MarkUtils.getMarkForColor(coordinates, color);

        if (found != null) {
            found.setVisible(true);
            found.setMarkPoint(answer);

            invalidate();
        }
    }

    public void hideMarkForColor(String color) {
        Mark found = MarkUtils.getMarkForColor(coordinates, color);

        if (found != null) {
            found.setVisible(false);
            invalidate();
        }
    }

    /**
     * The unscaled size is recorded before scaling, because marks are placed against it. The image
     * is only rescaled here when the mask exists and layout has already given a size (width plus
     * height above zero).
     */
    public void setTouchableImage(Bitmap bitmap) {
        originalWidth = bitmap.getWidth();
        originalHeight = bitmap.getHeight();
        imageBitmap = bitmap.copy(bitmap.getConfig(), true);

        Log.e("orientationTG", "originalWidth-" + originalWidth + " originalHeight-" + originalHeight);

        if (maskBitmap != null && 0 < height + width) {
            offsetX = offsetY = 0;
            calculatePosition();
            invalidate();
        }
    }

    public void setColorMask(Bitmap bitmap) {
        maskBitmap = bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Recycles and drops both bitmaps; originalWidth, originalHeight and the mark list stay as
     * they were.
     */
    public void clear() {
        if (imageBitmap != null) {
            imageBitmap.recycle();
            imageBitmap = null;
        }

        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        invalidate();
    }

    public List<Mark> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Mark> coordinates) {
        for (Mark mark : coordinates) {
            Log.e("orientationTG", mark.toString());
        }
        this.coordinates = coordinates;
    }

    /**
     * The image is scaled with filtering and the mask without it, so mask pixels keep exact region
     * colors and do not take on blended ones.
     */
    private void calculatePosition() {
        imageBitmap = fitBitmap(imageBitmap, true);
        maskBitmap = fitBitmap(maskBitmap, false);
        calculateOffsets();

        Log.e("orientationTG", "currentOrientation-" + currentOrientation);
        Log.e("orientationTG", "width-" + width + " height-" + height);
        Log.e("orientationTG", "maskBitmap.getWidth()-" + maskBitmap.getWidth() + " maskBitmap.getHeight()-" + maskBitmap.getHeight());
        Log.e("orientationTG", "imageBitmap.getWidth()-" + imageBitmap.getWidth() + " imageBitmap.getHeight()-" + imageBitmap.getHeight());
        Log.e("orientationTG", "offsetX-" + offsetX + " offsetY-" + offsetY);
    }

    /**
     * Scales by current over original width, then adds the offset; original width 2000, scaled
     * 1000, offsetX 40, x 500 gives 290.
     */
    public float fitMarkX (float x) {
        return x * (imageBitmap.getWidth() / originalWidth) + offsetX;
    }

    public float fitMarkY (float y) {
        return y * (imageBitmap.getHeight() / originalHeight) + offsetY;
    }

    private int getBitmapBackground() {
        return imageBitmap.getPixel(1, 1);
    }

    /**
     * bRatio is width over height in portrait and height over width otherwise. Portrait example:
     * view 1080x1920 and bitmap 3000x4000 give ratio 0.75; 1080/0.75 is 1440, which fits under
     * 1920, so the result is 1080x1440. A 2000x1000 bitmap takes the second branch and becomes
     * 1080x540. A bitmap smaller on both sides is scaled up to the view width.
     */
    private Bitmap fitBitmap(Bitmap bitmap, boolean highQuality) {
        float bRatio = isPortrait() ? getRatio(bitmap.getWidth(), bitmap.getHeight()) : getRatio(bitmap.getHeight(), bitmap.getWidth());
        float resWidth;
        float resHeight;

        Log.e("orientationTG", "bRatio-" + bRatio);
        Log.e("orientationTG", "bitmap.getWidth()-" + bitmap.getWidth() + " bitmap.getHeight()-" + bitmap.getHeight());

        if (width < bitmap.getWidth() && height < bitmap.getHeight()) {
            if (getHeightByRatio(width, bRatio) > height) {
                resWidth = isPortrait() ? getWidthByRatio(height, bRatio) : height;
                resHeight = isPortrait() ? height : getWidthByRatio(height, bRatio);
            } else {
                resWidth = isPortrait() ? width : getHeightByRatio(width, bRatio);
                resHeight = isPortrait() ? getHeightByRatio(width, bRatio) : width;
            }
        } else if (width <= bitmap.getWidth() && bitmap.getHeight() <= height) {
            resWidth = isPortrait() ? width : getHeightByRatio(width, bRatio);
            resHeight = isPortrait() ? getHeightByRatio(width, bRatio) : width;
        } else if (height <= bitmap.getHeight() && bitmap.getWidth() <= width) {
            resWidth = isPortrait() ? getWidthByRatio(height, bRatio) : height;
            resHeight = isPortrait() ? height : getWidthByRatio(height, bRatio);
        } else {
            resWidth = isPortrait() ? width : getHeightByRatio(width, bRatio);
            resHeight = isPortrait() ? getHeightByRatio(width, bRatio) : width;
        }

        // The negated test also catches NaN, for instance from a zero-size view, and then returns
        // the bitmap unchanged.
        if (!(resWidth > 0 && resHeight > 0)) {
            return bitmap;
        }

        try {
            Log.e("orientationTG", "resWidth-" + resWidth + " resHeight-" + resHeight);
            return resizeBitmap(bitmap, (int) resWidth, (int) resHeight, highQuality);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "fitBitmap: result w/h: " + resWidth + "/" + resHeight, e);
            return bitmap;
        }
    }

    private boolean isPortrait() {
        return currentOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void calculateOffsets() {
        // Portrait centers on each axis where the image is smaller, e.g. width 1080 and image 1000
        // give offsetX 40.
        if (isPortrait()) {
            if (imageBitmap.getWidth() < width) {
                offsetX = (width - imageBitmap.getWidth()) / 2;
            }

            if (imageBitmap.getHeight() < height) {
                offsetY = (height - imageBitmap.getHeight()) / 2;
            }
        } else {
            if (imageBitmap.getWidth() < width) {
                offsetY = 0;
            }

            if (imageBitmap.getHeight() < height) {
                // In landscape, height holds the horizontal extent. An image taller than it is
                // wide is placed by a fixed rule. Otherwise the free space is divided by a
                // resource integer, picked by an exact float match of original height over width
                // with 0.5625 (9/16).
                offsetX = imageBitmap.getWidth() < imageBitmap.getHeight() ? (height / 2) - imageBitmap.getHeight() / 3f : (height - imageBitmap.getHeight()) / getContext().getResources().getInteger(originalHeight / originalWidth == 0.5625f ? R.integer.landscape_offset_proportion_16_9 : R.integer.landscape_offset_proportion_standard);
            }
        }
    }

    private Bitmap resizeBitmap(Bitmap bitmap, Matrix matrix) {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    private Bitmap resizeBitmap(final Bitmap bitmap, final int resWidth, final int resHeight, boolean highQuality) throws OutOfMemoryError {
        return Bitmap.createScaledBitmap(bitmap, resWidth, resHeight, highQuality);
    }

    /**
     * Rasterizes the drawable at its intrinsic size into a new ARGB_8888 bitmap.
     */
    private Bitmap getBitmapFromVectorResource(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Takes effect only at the next calculatePosition; it neither rescales nor redraws by itself.
     */
    public void setOrientation(int orientation) {
        this.currentOrientation = orientation;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    /**
     * Both callbacks receive the ARGB int of the touched mask pixel.
     */
    public interface OnTouchImageViewListener {
        void onTouch(int color);
        void onLongTouch(int color);
    }

    /**
     * Height from width for a width-over-height ratio; getWidthByRatio is its inverse.
     */
    private float getHeightByRatio(float width, float bRatio) {
        return width / bRatio;
    }

    private float getRatio(float width, float height) {
        return  width / height;
    }

    private float getWidthByRatio(float height, float bRatio) {
        return height * bRatio;
    }

    /**
     * Float division keeps the half pixel of odd sizes: 25 gives 12.5.
     */
    public float getHalf(int x) {
        return (float)(x / 2f);
    }
}
