/*
 * Base class for focus overlays that share one drawing sequence. drawView first fills the canvas
 * with a translucent dark color and clears the focus rect back to transparent. It then erases a
 * thin outline just inside that rect and hands the canvas to the subclass draw for type-specific
 * marks. Because later steps paint over earlier ones, subclass marks sit on top of the cleared
 * window.
 */
package com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.helper.Utils;

public abstract class Drawer {

    /**
     * Stroke width in pixels of the erasing outline drawn by createVerticalCutter.
     */
    private static final int WIDTH_CONTOUR = 3;
    private static final int ADDITIONAL_VALUE_VERTICAL = 30;
    /**
     * Vertical inset for the erasing outline: with top 100 and bottom 300 it spans 101 to 299.
     */
    private static final int ADDITIONAL_VALUE_HORIZONTAL = 1;
    private Context context;
    private Rect transparentRect;
    private Canvas canvas;

    public Drawer(Context context) {
        this.context = context;
    }

    /**
     * Order matters: the dark layer must exist before the focus area is cleared from it, and
     * subclass marks are drawn last so they are not erased.
     */
    public void drawView(Rect rect, Canvas canvas) {
        this.canvas = canvas;
        transparentRect = rect;
        createDarkLayer();
        createFocusCorners();
        draw(transparentRect, canvas);
    }

    protected abstract void draw(Rect rect, Canvas canvas);

    private void createDarkLayer() {
        Paint paint = new Paint();
        // CLEAR transfer mode makes drawRect wipe pixels to transparent instead of painting,
        // cutting the window out of the dark fill.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawColor(Utils.getColor(getContext(), R.color.black_dark_transparent));
        canvas.drawRect(transparentRect, paint);
    }

    private void createFocusCorners() {
        createVerticalCutter();
    }

    private void createVerticalCutter() {
        Rect rect = new Rect(transparentRect);
        rect.top += ADDITIONAL_VALUE_HORIZONTAL;
        rect.bottom -= ADDITIONAL_VALUE_HORIZONTAL;
        // With a STROKE style and CLEAR mode, only a band WIDTH_CONTOUR pixels wide along the
        // inset rect's edges is erased.
        canvas.drawRect(rect, createStrokeWithClear());
    }

    private void createHorizontalCutter() {
        Rect rect = new Rect(transparentRect);
        rect.left += ADDITIONAL_VALUE_VERTICAL;
        rect.right -= ADDITIONAL_VALUE_VERTICAL;
        canvas.drawRect(rect, createStrokeWithClear());
    }

    private Paint createStrokeWithClear() {
        Paint paint = createStroke(WIDTH_CONTOUR);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    /**
     * Returns an outline-only paint; subclasses add color or a transfer mode to it.
     */
    public Paint createStroke(int width) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        return paint;
    }

    public Context getContext() {
        return context;
    }
}
