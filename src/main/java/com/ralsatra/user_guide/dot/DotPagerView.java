/*
 * Draws a row of filled circles centred in the view, one per page, with the current page in the
 * active colour and a slightly larger radius. Count, current index, colours and spacing come from
 * XML attributes and can be changed through setters that trigger a redraw and relayout. onDraw
 * walks internal positions that alternate right and left of the centre, and isActiveItem maps the
 * current index onto that alternating numbering.
 */
package com.ralsatra.user_guide.dot;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralsatra.user_guide.R;
import com.ralsatra.user_guide.utils.Utils;

public class DotPagerView extends View {

    private int currentDot;
    private int countDot;
    private int colorHint;
    private int colorActive;
    private boolean oddCountDot;
    private float distanceBetweenDot;
    private int width;
    private int height;

    private static final int DEF_STYLE_RES = 0;
    private static final int DEF_STYLE_ATTR = 0;

    private static final float DEFAULT_DIMENSION = 0f;
    private static final int DEFAULT_CURRENT_DOT = 1;
    private static final int DEFAULT_COUNT_DOT = 3;
    private static final int ODD = 0;
    private static final int EVEN = 1;
    private static final int LEFT_SIDE = -1;
    private static final int RIGHT_SIDE = 1;
    private static final int MIN_COUNT = 1;

    private static final int COEFFICIENT_RADIUS_ACTIVE = 9;
    private static final int COEFFICIENT_RADIUS_INACTIVE = 10;

    /**
     * No attributes are read here, so countDot stays 0 and nothing is drawn until setCountDot is
     * called.
     */
    public DotPagerView(Context context) {
        super(context);
    }

    public DotPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initArguments(attrs, DEF_STYLE_ATTR);
    }

    public DotPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initArguments(attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Odd counts use positions 0 to count-1, with 0 at the centre; even counts use 1 to count,
        // so no dot sits on the centre. Example: 3 dots draw positions 0, 1, 2; 4 dots draw 1 to
        // 4.
        int startPosition = !oddCountDot ? MIN_COUNT : ODD;
        for (int i = startPosition; i < countDot + startPosition; i++) {
            drawDot(canvas, i);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are kept whatever the measure mode; drawDot centres the dots on them and
        // derives the radii from height.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initArguments(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DotPagerView, defStyleAttr, DEF_STYLE_RES);

        countDot = typedArray.getInt(R.styleable.DotPagerView_count_dot, DEFAULT_COUNT_DOT);
        currentDot = typedArray.getInt(R.styleable.DotPagerView_current_dot, DEFAULT_CURRENT_DOT);
        colorHint = typedArray.getInt(R.styleable.DotPagerView_color_hint, Utils.getColor(getContext(), R.color.colorPrimary));
        colorActive = typedArray.getInt(R.styleable.DotPagerView_color_active, Utils.getColor(getContext(), R.color.colorPrimaryDark));
        distanceBetweenDot = typedArray.getDimension(R.styleable.DotPagerView_distance_between_dot, DEFAULT_DIMENSION);

        // Parity decides both the position numbering and the spacing formula, so it must be
        // recomputed whenever countDot changes.
        oddCountDot = countDot % 2 != 0;

        typedArray.recycle();
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void drawDot(Canvas canvas, int position) {
        checkBorder();

        Paint paint = paintDot(position);

        drawDot(canvas, position, paint);
    }

    private void checkBorder() {
        // Clamps into 1..countDot before each dot is drawn; with countDot 0 the second check
        // leaves 1.
        if (currentDot > countDot) currentDot = countDot;
        if (currentDot < MIN_COUNT) currentDot = MIN_COUNT;
    }

    private Paint paintDot(int position) {
        Paint paint = new Paint();
        paint.setColor(isActiveItem(position) ? colorActive : colorHint);
        return paint;
    }

    private boolean isActiveItem(int position) {
        int oddValue = oddCountDot ? EVEN : ODD;
        int evenValue = oddCountDot ? ODD : EVEN;
        return chooseRealPosition(position, oddValue, evenValue);
    }

    private boolean chooseRealPosition(int position, int oddValue, int evenValue) {
        // Example with 4 dots: round(4/2) is 2; current 1 gives |5-2+1|=4, current 2 gives 2,
        // current 3 gives |5-6+0|=1 and current 4 gives 3, which are the positions from leftmost
        // to rightmost.
        return position == Math.abs((countDot + 1) - (2 * currentDot) + (currentDot <= Math.round((double) countDot / 2) ? evenValue : oddValue));
    }

    private void drawDot(Canvas canvas, int position, Paint paint) {
        // Even positions go left and odd ones right, and centerAbsolutePosition (position/2
        // rounded half up) is the step out from the centre. For 3 dots with spacing d the offsets
        // are 0, +d, -d; for 4 dots they are +d/2, -d/2, +3d/2, -3d/2.
        int multiplier = position % 2 == 0 ? LEFT_SIDE : RIGHT_SIDE;

        int offsetDistance = multiplier * (int) distanceBetweenDot;

        int centerAbsolutePosition = (int) Math.round((double) position / 2);

        int offsetX = oddCountDot ? offsetDistance * centerAbsolutePosition : offsetDistance / 2 + (centerAbsolutePosition - 1) * offsetDistance;

        int coefficient = isActiveItem(position) ? COEFFICIENT_RADIUS_ACTIVE : COEFFICIENT_RADIUS_INACTIVE;

        // Integer division: with a height of 90, the active dot has radius 10 and the others 9.
        canvas.drawCircle(width / 2 + offsetX, height / 2, height / coefficient, paint);
    }

    public int getCurrentDot() {
        return currentDot;
    }

    public void setCurrentDot(int currentDot) {
        // The index is stored as given, 1-based from the left.
        // getCurrentDot returns the stored value.
        this.currentDot = currentDot;
        // No clamping happens here; checkBorder brings the value into range during the next draw.
        updateView();
    }

    public int getCountDot() {
        return countDot;
    }

    public void setCountDot(int countDot) {
        this.countDot = countDot;
        oddCountDot = countDot % 2 != 0;
        updateView();
    }

    private void updateView() {
        invalidate();
        requestLayout();
    }
}
