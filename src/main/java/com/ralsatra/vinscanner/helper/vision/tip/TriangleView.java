/*
 * A View that fills a white triangle with its apex at the top centre and its base at a height
 * equal to the view's width. The Paint and Path are allocated once in init, then set up again on
 * every onDraw before the path is drawn.
 */
package com.ralsatra.vinscanner.helper.vision.tip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleView extends View {

    public static final int TRIANGLE_WIDTH = 50;

    private Paint paint;
    private Path path;

    public TriangleView(Context context) {
        super(context);
        init();
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        path = new Path();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        createPaint();
        createTriangle();
        canvas.drawPath(path, paint);
    }

    private void createPaint() {
        paint.setStrokeWidth(TRIANGLE_WIDTH);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    private void createTriangle() {
        // Without reset, each redraw would add another triangle contour to the same path.
        path.reset();
        // Integer division: a width of 51 puts the apex at x = 25.
        path.moveTo(getWidth()/2, 0);
        // The base uses getWidth() for y, not getHeight(): a 50 by 50 view gets corners (25,0),
        // (0,50) and (50,50), and a view shorter than it is wide cuts off the base.
        path.lineTo(0, getWidth());
        path.lineTo(getWidth(), getWidth());
        path.close();
    }
}
