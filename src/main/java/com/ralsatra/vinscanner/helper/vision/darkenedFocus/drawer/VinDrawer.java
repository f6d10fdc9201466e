/*
 * Draws a red aiming line across the middle of the focus area with a small red square ring at its
 * center. After the line, three centered squares are drawn in order. A cleared 24-pixel square
 * cuts a gap in the line, a filled red 16-pixel square is drawn inside it, and a cleared 8-pixel
 * square punches its center out. Each step depends on the one before, so the order cannot change.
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

public class VinDrawer extends Drawer {

    private static final int WIDTH_FOCUS_LINE = 4;
    /**
     * Half-sizes in pixels: 4, 8 and 12 produce 8, 16 and 24 pixel squares around the center.
     */
    private static final int SIZE_IN_RED_CUBE = 4;
    private static final int SIZE_RED_CUBE = 8;
    private static final int SIZE_OUT_RED_CUBE = 12;
    private Rect transparentRect;
    private Canvas canvas;
    private float centerVertical;
    private float centerHorizontal;

    public VinDrawer(Context context) {
        super(context);
    }

    @Override
    public void draw(Rect rect, Canvas canvas) {
        this.canvas = canvas;
        transparentRect = rect;
        createRedComposition();
    }

    private void createRedComposition() {
        // The sum is divided as an int before widening to float, so top 101 and bottom 300 give
        // 200, not 200.5.
        centerVertical = (transparentRect.bottom + transparentRect.top) / 2;
        centerHorizontal = (transparentRect.left + transparentRect.right) / 2;
        Paint paintLine = new Paint();
        // This paint keeps the default FILL style, so the same paint draws the line and a solid
        // red square.
        paintLine.setStrokeWidth(WIDTH_FOCUS_LINE);
        paintLine.setColor(Utils.getColor(getContext(), R.color.red));
        canvas.drawLine(transparentRect.left, centerVertical,
                transparentRect.right, centerVertical, paintLine);

        // The cleared square is drawn over the line first, leaving a transparent gap between the
        // line ends and the red square.
        Paint paintBackground = createClearPaint();
        createRect(paintBackground, SIZE_OUT_RED_CUBE);
        createRect(paintLine, SIZE_RED_CUBE);
        // A fresh clearing paint cuts the 8-pixel center out of the red square, turning it into a
        // ring.
        createRect(createClearPaint(), SIZE_IN_RED_CUBE);
    }

    private void createRect(Paint paint, int size) {
        canvas.drawRect(centerHorizontal - size, centerVertical - size,
                centerHorizontal + size, centerVertical + size, paint);
    }

    private Paint createClearPaint() {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }
}
