/*
 * White filled triangle drawn as the pointer of a tip bubble. Its path and paint are created once
 * and reset on every onDraw, so the shape follows the view's current size.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.Tip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleTipView extends View {
    public static final int TRIANGLE_WIDTH = 50;

    private Path  path;
    private Paint paint;

    public TriangleTipView(Context context) {
        super(context);
        init();
    }

    public TriangleTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TriangleTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TriangleTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        path = new Path();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint settings are reapplied on each draw before the path is rebuilt.
        createPaint();
        createTriangle();
        canvas.drawPath(path, paint);
    }

    private void createPaint() {
        paint.setStrokeWidth(TRIANGLE_WIDTH);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Places the apex at top centre and the base at y equal to the width, from a quarter to three
     * quarters across. A 40-px-wide view gives (20,0), (10,40) and (30,40), and integer division
     * rounds odd widths down.
     */
    private void createTriangle() {
        path.reset();
        path.moveTo(getWidth() / 2, 0);
        path.lineTo(getWidth() / 4, getWidth());
        path.lineTo(getWidth() - getWidth() / 4, getWidth());
        path.close();
    }
}
