/*
 * Draws a sample odometer reading centered in the focus area. It creates a bold digital typeface
 * with the configured size and color, measures the "888888" mask, and offsets the text by half its
 * measured size. The baseline lands so the glyphs sit vertically centered. It runs after Drawer
 * has darkened the screen and cleared the window, so the text appears inside the transparent area.
 */
package com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.helper.Utils;

public class OdometerDrawer extends Drawer {

    private static final String ODOMETER_MASK = "888888";

    private Rect transparentRect;
    private Canvas canvas;

    public OdometerDrawer(Context context) {
        super(context);
    }

    @Override
    public void draw(Rect rect, Canvas canvas) {
        this.canvas = canvas;
        transparentRect = rect;
        createOdometerText();
    }

    private void createOdometerText() {
        // The typeface, paint and bounds are rebuilt on every draw.
        Typeface typeface = Typeface.create(ResourcesCompat.getFont(getContext(), R.font.digital), Typeface.BOLD);
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(getContext().getResources().getDimension(R.dimen.scan_odometer_text_size));
        paint.setColor(Utils.getColor(getContext(), R.color.red_alpha));

        Rect bounds = new Rect();
        paint.getTextBounds(ODOMETER_MASK, 0, ODOMETER_MASK.length(), bounds);
        int height = bounds.height();
        int width = bounds.width();
        // y is the baseline: the rect's center plus half the text height, e.g. top 100, bottom 300
        // and height 40 give 200 + 20 = 220.
        int y = transparentRect.bottom + transparentRect.top;
        y /= 2;
        y += height / 2;
        // x is the left edge of the text: the center minus half the text width, e.g. left 0, right
        // 1000 and width 300 give 500 - 150 = 350.
        int x = transparentRect.left + transparentRect.right;
        x /= 2;
        x -= width / 2;
        canvas.drawText(ODOMETER_MASK, x, y, paint);
    }
}
