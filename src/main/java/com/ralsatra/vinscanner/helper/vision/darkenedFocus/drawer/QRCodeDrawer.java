/*
 * Marks a square-style focus area with white corner brackets. It first strokes a white outline
 * along the focus rect. It then draws two erasing rectangles inset by ADDITIONAL_VALUE on the
 * left/right and top/bottom sides. These wipe the middle of each edge, so only a 30-pixel stretch
 * remains at each end of the sides. The inner lines those rectangles also erase fall inside the
 * already cleared window and leave nothing visible.
 */
package com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.ralsatra.vinscanner.helper.Utils;

public class QRCodeDrawer extends Drawer {

    /**
     * Stroke width in pixels shared by the white outline and the erasing rectangles, so the erase
     * fully covers the outline it overlaps.
     */
    private static final int WIDTH_CONTOUR = 5;
    /**
     * Length in pixels of each corner segment left by the cutters: with left 0 and right 400, the
     * top and bottom edges are erased from x 30 to 370.
     */
    private static final int ADDITIONAL_VALUE = 30;
    private Rect transparentRect;
    private Canvas canvas;

    public QRCodeDrawer(Context context) {
        super(context);
    }

    @Override
    public void draw(Rect rect, Canvas canvas) {
        this.canvas = canvas;
        transparentRect = rect;
        createContour();
        // Both cutters must run after createContour, since they erase parts of the outline it just
        // drew.
        createCutter(true);
        createCutter(false);
    }

    private void createContour() {
        Path path = new Path();
        path.reset();
        path.addRect(transparentRect.left + 0, transparentRect.top + 0,
                transparentRect.right + 0, transparentRect.bottom + 0, Path.Direction.CW);
        Paint mPaint = createStroke(WIDTH_CONTOUR);
        mPaint.setColor(Utils.getColor(getContext(), android.R.color.white));
        canvas.drawPath(path, mPaint);
    }

    private void createCutter(boolean horizontal) {
        // Work on a copy so the view's rect is not shrunk on every draw
        Rect rect = new Rect(transparentRect);
        // The horizontal cutter erases the middles of the top and bottom edges; the vertical one
        // erases the middles of the left and right edges.
        if (horizontal) {
            rect.left += ADDITIONAL_VALUE;
            rect.right -= ADDITIONAL_VALUE;
        } else {
            rect.top += ADDITIONAL_VALUE;
            rect.bottom -= ADDITIONAL_VALUE;
        }
        canvas.drawRect(rect, createStrokeWithClear());
    }

    private Paint createStrokeWithClear() {
        Paint paint = createStroke(WIDTH_CONTOUR);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }
}
