/*
 * Keeps recent touch points and turns each run of four into a cubic curve, drawn as dots onto an
 * off-screen bitmap that onDraw copies to the screen. The width of each curve comes from the speed
 * between its end points, smoothed with the previous speed, and changes gradually from the last
 * width to the new one along the curve. The bitmap is remade on each size change while keeping
 * earlier drawing, and a bitmap given before layout waits in pendingBitmap until a size exists.
 * Listeners hear when a stroke starts, when it first moves and each time the empty state is set.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.SignatureChoice.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.SignatureChoice.Utils.Bezier;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.SignatureChoice.Utils.TimedPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A view to sign on with a finger. Strokes are drawn as smooth Bézier curves whose width follows
 * the drawing speed: fast strokes are thinner. A disabled pad ignores touches.
 */
public class SignaturePad extends View {

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();

        void onStartMoving();
    }

    /**
     * Stroke width range in dp, turned into pixels in the constructor; slow strokes get close to
     * the maximum, fast ones are held at the minimum.
     */
    private static final float MIN_WIDTH_DP = 2f;
    private static final float MAX_WIDTH_DP = 5f;
    /**
     * Share of the new speed against the last one, 0.9 new and 0.1 old, so sudden changes in speed
     * show less in the width.
     */
    private static final float VELOCITY_FILTER_WEIGHT = 0.9f;

    /**
     * A sliding window of at most four points; addPoint drops the oldest after each curve.
     */
    private final List<TimedPoint> points = new ArrayList<>();
    /**
     * A single Bezier reused for every curve.
     */
    private final Bezier bezier = new Bezier();
    private final Paint paint = new Paint();

    private float minWidth;
    private float maxWidth;
    private float lastVelocity;
    /**
     * Width at the end of the last drawn curve, used as the start width of the next so that widths
     * join without a jump.
     */
    private float lastWidth;

    /**
     * Stays true after a single tap; only a move event or a loaded bitmap sets it to false.
     */
    private boolean isEmpty = true;
    private boolean isMoving;

    private Bitmap signatureBitmap;
    private Canvas signatureCanvas;
    /**
     * A bitmap given before the view had a size, drawn once the size is known.
     */
    private Bitmap pendingBitmap;

    private OnSignedListener onSignedListener;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignaturePad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minWidth = dpToPx(MIN_WIDTH_DP);
        maxWidth = dpToPx(MAX_WIDTH_DP);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLACK);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        onSignedListener = listener;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * Keeps the bitmap and its size but erases it, and drops any bitmap waiting for layout;
     * listeners get onClear.
     */
    public void clear() {
        points.clear();
        lastVelocity = 0;
        lastWidth = (minWidth + maxWidth) / 2;
        pendingBitmap = null;
        if (signatureBitmap != null) {
            signatureBitmap.eraseColor(Color.TRANSPARENT);
        }
        setIsEmpty(true);
        invalidate();
    }

    /**
     * The signature on a white background, the size of the pad.
     */
    public Bitmap getSignatureBitmap() {
        ensureSignatureBitmap();
        // A new bitmap, so later strokes do not change the one returned; transparent pixels of the
        // signature come out white.
        Bitmap result = Bitmap.createBitmap(signatureBitmap.getWidth(), signatureBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(signatureBitmap, 0, 0, null);
        return result;
    }

    /**
     * Shows a saved signature, scaled to fit and centred in the pad.
     */
    public void setSignatureBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Before layout the bitmap is only kept; onSizeChanged posts this call again once the view
        // has a size.
        if (getWidth() == 0 || getHeight() == 0) {
            pendingBitmap = bitmap;
            return;
        }
        // clear erases earlier drawing and sends onClear, so listeners get onClear and then
        // onSigned.
        clear();
        ensureSignatureBitmap();
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        Matrix matrix = new Matrix();
        // CENTER keeps the saved image's proportion: a 400 by 100 bitmap in an 800 by 400 pad is
        // scaled by 2 to 800 by 200 and placed 100 pixels down.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        signatureCanvas.drawBitmap(bitmap, matrix, null);
        setIsEmpty(false);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // The old drawing is copied to the top left without scaling, so shrinking the view crops
        // it and growing it leaves empty space.
        Bitmap old = signatureBitmap;
        signatureBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        signatureCanvas = new Canvas(signatureBitmap);
        if (old != null) {
            signatureCanvas.drawBitmap(old, 0, 0, null);
        }
        if (pendingBitmap != null) {
            Bitmap bitmap = pendingBitmap;
            pendingBitmap = null;
            // The field is cleared first so a later size change does not load the bitmap twice;
            // posting runs the call later on the UI thread, outside onSizeChanged.
            post(() -> setSignatureBitmap(bitmap));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture while signing; ACTION_UP gives
                // the gesture back.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Each stroke starts with an empty point window and a reset speed and width, so
                // its curves do not join the previous stroke.
                points.clear();
                lastVelocity = 0;
                lastWidth = (minWidth + maxWidth) / 2;
                isMoving = false;
                addPoint(new TimedPoint().set(x, y));
                if (onSignedListener != null) {
                    onSignedListener.onStartSigning();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMoving) {
                    isMoving = true;
                    if (onSignedListener != null) {
                        onSignedListener.onStartMoving();
                    }
                }
                addPoint(new TimedPoint().set(x, y));
                // Runs on every move event, so onSigned fires many times during one stroke.
                setIsEmpty(false);
                break;
            case MotionEvent.ACTION_UP:
                addPoint(new TimedPoint().set(x, y));
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            // Other actions are not consumed and cause no redraw.
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (signatureBitmap != null) {
            canvas.drawBitmap(signatureBitmap, 0, 0, null);
        }
    }

    private void setIsEmpty(boolean newValue) {
        isEmpty = newValue;
        if (onSignedListener != null) {
            if (isEmpty) {
                onSignedListener.onClear();
            } else {
                onSignedListener.onSigned();
            }
        }
    }

    /**
     * Every four points give one curve from the second to the third point, with control points
     * taken from the neighbouring points.
     */
    private void addPoint(TimedPoint newPoint) {
        points.add(newPoint);
        int size = points.size();
        // Example for a stroke through points A, B, C, D: when D arrives the curve runs from B to
        // C, then A is dropped, so E draws C to D next. The segment from A to B and the last
        // segment of a stroke get no curve.
        if (size > 3) {
            TimedPoint c2 = calculateControlPoints(points.get(0), points.get(1), points.get(2))[1];
            TimedPoint c3 = calculateControlPoints(points.get(1), points.get(2), points.get(3))[0];
            bezier.set(points.get(1), c2, c3, points.get(2));

            float velocity = bezier.endPoint.velocityFrom(bezier.startPoint);
            // Example: a raw speed of 2 px per ms after a last speed of 1 gives 0.9*2 + 0.1*1 =
            // 1.9.
            velocity = VELOCITY_FILTER_WEIGHT * velocity + (1 - VELOCITY_FILTER_WEIGHT) * lastVelocity;
            float newWidth = strokeWidth(velocity);
            addBezier(bezier, lastWidth, newWidth);
            lastVelocity = velocity;
            lastWidth = newWidth;
            points.remove(0);
        } else if (size == 1) {
            // A single tap leaves a dot.
            TimedPoint point = points.get(0);
            // The dot uses lastWidth, which ACTION_DOWN set to the middle of the range.
            ensureSignatureBitmap();
            paint.setStrokeWidth(lastWidth);
            signatureCanvas.drawPoint(point.x, point.y, paint);
        }
    }

    private void addBezier(Bezier curve, float startWidth, float endWidth) {
        ensureSignatureBitmap();
        float widthDelta = endWidth - startWidth;
        // The dot count is the curve length rounded up; t steps from 0 toward 1 but never reaches
        // it, so each end point is drawn as the start of the next curve.
        float drawSteps = (float) Math.ceil(curve.length());
        for (int i = 0; i < drawSteps; i++) {
            float t = i / drawSteps;
            float x = (float) curve.point(t, curve.startPoint.x, curve.control1.x, curve.control2.x, curve.endPoint.x);
            float y = (float) curve.point(t, curve.startPoint.y, curve.control1.y, curve.control2.y, curve.endPoint.y);
            // The width changes linearly along the curve from startWidth to endWidth.
            paint.setStrokeWidth(startWidth + t * widthDelta);
            signatureCanvas.drawPoint(x, y, paint);
        }
    }

    /**
     * Returns the two control points around s2: the midpoints of s1 to s2 and of s2 to s3, moved
     * together so that the point between them, weighted by the two segment lengths, lands on s2,
     * and the curve passes smoothly through s2.
     */
    private TimedPoint[] calculateControlPoints(TimedPoint s1, TimedPoint s2, TimedPoint s3) {
        float dx1 = s1.x - s2.x;
        float dy1 = s1.y - s2.y;
        float dx2 = s2.x - s3.x;
        float dy2 = s2.y - s3.y;

        float m1X = (s1.x + s2.x) / 2.0f;
        float m1Y = (s1.y + s2.y) / 2.0f;
        float m2X = (s2.x + s3.x) / 2.0f;
        float m2Y = (s2.y + s3.y) / 2.0f;

        float l1 = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
        float l2 = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);

        float dxm = m1X - m2X;
        float dym = m1Y - m2Y;
        // When all three points coincide both lengths are zero, and k is set to 0 instead of
        // dividing by zero.
        float k = (l1 + l2) == 0 ? 0 : l2 / (l1 + l2);
        float cmX = m2X + dxm * k;
        float cmY = m2Y + dym * k;

        float tx = s2.x - cmX;
        float ty = s2.y - cmY;

        TimedPoint c1 = new TimedPoint().set(m1X + tx, m1Y + ty);
        TimedPoint c2 = new TimedPoint().set(m2X + tx, m2Y + ty);
        return new TimedPoint[]{c1, c2};
    }

    private float strokeWidth(float velocity) {
        // Example at density 3, where the range is 6 to 15 px: a speed of 0 gives 15, a speed of 1
        // gives 7.5, and a speed of 2 gives 5, which is raised to 6.
        return Math.max(maxWidth / (velocity + 1), minWidth);
    }

    private void ensureSignatureBitmap() {
        if (signatureBitmap == null) {
            // At least 1 by 1 because createBitmap refuses a zero size; onSizeChanged replaces it
            // with a full-size bitmap once the view is laid out.
            int width = Math.max(getWidth(), 1);
            int height = Math.max(getHeight(), 1);
            signatureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            signatureCanvas = new Canvas(signatureBitmap);
        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
