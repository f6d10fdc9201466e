/*
 * Draws a white rectangular frame over the view's full bounds, then erases the middle of each edge
 * so only four corner brackets remain. onDraw runs the steps in a fixed order. createContour
 * strokes the whole rectangle, and two createCutter passes then paint over it with a CLEAR
 * transfer mode, one pass trimming the horizontal edges and one the vertical edges.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Vision;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;

public class ScanContourView extends View {

    /**
     * Stroke width in pixels, shared by the frame and both cutters, so each cut covers the full
     * thickness of the frame line.
     */
    private static final int WIDTH_CONTOUR = 5;
    /**
     * Inset in pixels of each cutter from the corners; it sets how long each bracket arm stays.
     */
    private static final int ADDITIONAL_VALUE= 30;

    public ScanContourView(Context context) {
        super(context);
    }

    public ScanContourView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanContourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScanContourView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame must be drawn first, because the cutters erase pixels that are already there;
        // swapping the order would leave the full rectangle visible.
        createContour(canvas);
        createCutter(canvas, true);
        createCutter(canvas, false);
    }

    private void createContour(Canvas canvas) {
        Path cardFrame = new Path();
        cardFrame.reset();
        cardFrame.addRect(new RectF(getRectView()), Path.Direction.CW);
        Paint paint = createStroke();
        paint.setColor(Utils.getColor(getContext(), android.R.color.white));
        canvas.drawPath(cardFrame, paint);
    }

    // Erases the middle of the frame's edges so only the corner brackets stay visible.
    private void createCutter(Canvas canvas, boolean sideCut) {
        // Example for a 200x100 view: sideCut true gives left 30 and right 170, which clears the
        // top and bottom edges between x 30 and 170. False gives top 30 and bottom 70, which
        // clears the left and right edges between y 30 and 70.
        Rect rectView = getRectView();
        if (sideCut) {
            rectView.left += ADDITIONAL_VALUE;
            rectView.right -= ADDITIONAL_VALUE;
        } else {
            rectView.top += ADDITIONAL_VALUE;
            rectView.bottom -= ADDITIONAL_VALUE;
        }
        canvas.drawRect(rectView, createStrokeWithClear());
    }

    private Paint createStrokeWithClear() {
        Paint paint = createStroke();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    private Paint createStroke() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(WIDTH_CONTOUR);
        return paint;
    }

    private Rect getRectView() {
        // Each call returns a new Rect, so createCutter can shift its copy without changing later
        // calls.
        return new Rect(0, 0 , getWidth(), getHeight());
    }

}
