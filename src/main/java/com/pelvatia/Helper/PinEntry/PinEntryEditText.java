/*
 * Draws a fixed number of underline slots in place of the normal text field and paints one entered
 * character above each slot; the slot count comes from android:maxLength, defaulting to 4. Each
 * onDraw recomputes the slot width from the view width and moves the highlighted slot by comparing
 * the text length with the previous draw. It then draws the lines and characters and records the
 * boundaries that the touch listener set in init uses to place the cursor. In decimal mode the
 * characters are mirrored from the right, the last slot is always highlighted and a dot is drawn
 * between the last two slots.
 */
package com.pelvatia.Helper.PinEntry;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.pelvatia.R;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

/**
 * Bottom line Edit Text. Reads the maxLength attribute to determine how many characters can be entered.
 */
public class PinEntryEditText extends AppCompatEditText {

    public static final String XML_NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * Each lookup passes a single state, so each entry maps to the colour at the same index in
     * mColors.
     */
    int[][] mStates = new int[][]{
            new int[]{android.R.attr.state_selected}, // selected
            new int[]{android.R.attr.state_focused}, // focused
            new int[]{-android.R.attr.state_focused}, // unfocused
    };

    /**
     * Placeholder colours; init replaces all three with resource colours except when the view is
     * rendered in the layout editor.
     */
    int[] mColors = new int[]{
            Color.GREEN, // Cursor
            Color.BLACK, // Non selected
            Color.LTGRAY // Not focused
    };

    ColorStateList mColorStates = new ColorStateList(mStates, mColors);

    private Paint mLinesPaint;
    /**
     * Gap between slots in dp, turned into pixels in init; a negative value makes onDraw space the
     * slots by their own width instead.
     */
    private float mSpace = 24;
    private float mCharSize;
    private float mNumChars = 4;
    /**
     * Distance in dp, converted in init, from the underline up to the text baseline.
     */
    private float mLineSpacing = 8;
    private int mMaxLength = 4;
    private float mLineStroke = 1;
    private float mLineStrokeSelected = 2;
    private View.OnClickListener mClickListener;
    /**
     * Per-slot touch boundaries rebuilt on every onDraw; the touch listener reads whatever the
     * last draw stored.
     */
    private int[] characterPosition;
    /**
     * Index of the highlighted slot; updateCurrentCursor resets -1 to 0.
     */
    private int currentSelect;
    /**
     * Text length at the previous draw, compared with the current length to tell an insertion from
     * a deletion.
     */
    private int prevSize;
    private RedrawCallback redrawCallback;
    private View.OnTouchListener mTouchListener;
    private boolean isDecimal;

    public PinEntryEditText(Context context) {
        super(context);
        init(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Density converts the dp defaults to pixels; at density 2, for example, the 24 dp gap
        // becomes 48 px.
        float multi = context.getResources().getDisplayMetrics().density;
        mLineStroke = multi * mLineStroke;
        mLineStrokeSelected = multi * mLineStrokeSelected;
        // Copies the text paint, so the lines share its settings without changing the paint used
        // for the characters.
        mLinesPaint = new Paint(getPaint());
        mLinesPaint.setStrokeWidth(mLineStroke);
        if (!isInEditMode()) {
            TypedValue colorSelected = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorControlActivated, colorSelected, true);
            final int color = colorSelected.data;
            mColors[0] = ContextCompat.getColor(getContext(), R.color.colorPrimary);

            TypedValue colorFocused = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, colorFocused, true);
            final int colorFocus = colorFocused.data;
            mColors[1] = ContextCompat.getColor(getContext(), R.color.grey_light);

            TypedValue colorUnfocused = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorControlHighlight, colorUnfocused, true);
            final int colorUnfocus = colorUnfocused.data;
            mColors[2] = ContextCompat.getColor(getContext(), R.color.blue);
        }

        // Removes the default EditText background so that only the drawn underlines show.
        setBackgroundResource(0);

        mSpace = mSpace * multi; //convert to pixels for a density-independent output
        mLineSpacing = mLineSpacing * multi; //convert to pixels for a density-independent output

        // Read from the android namespace, so android:maxLength="6" gives six slots; with no
        // attributes or no such attribute, four slots are used.
        mMaxLength = attrs != null ? attrs.getAttributeIntValue(XML_NAMESPACE_ANDROID, "maxLength", 4) : 4;
        mNumChars = mMaxLength;

        //Disable copy paste
        super.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            // Returning false stops the action mode from being created, so no copy, cut or paste
            // menu appears.
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });

        // Set through super because this class overrides nothing here. Each touch picks a slot
        // from characterPosition, which onDraw fills, and every touch is consumed.
        super.setOnTouchListener((v, event) -> {

            requestFocus();

            Log.e("cursor", "X: " + event.getX());
            UIUtil.showKeyboard(getContext(), this);

            for (int i = 0; i < characterPosition.length; i++) {
                // Slot 0 is chosen when, outside decimal mode, the touch lands left of the first
                // boundary, or whenever exactly one character has been entered, wherever the touch
                // lands.
                if ((!isDecimal && i == 0 && event.getX() > 0 && event.getX() < characterPosition[i]) || getText() != null && getText().length() == 1) {
                    Log.e("cursor", "setOnTouchListener: 1");
                    currentSelect = 0;
                    setSelection(1);
                    return true;

                } else if (i != 0 && event.getX() > characterPosition[i - 1] && event.getX() < characterPosition[i]) {
                    Log.e("cursor", "setOnTouchListener: " + i);
                    currentSelect = i;
                    setSelection(i + 1);
                    return true;
                }
            }
            // A touch past the last boundary changes nothing but is still consumed.
            Log.e("cursor", "setOnTouchListener: 3");
            return true;
        });
    }

    /**
     * The listener in init returns true, so Android skips this method for the touches it handles.
     * Here it only fires click listeners and bypasses the default editing touch handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        performClick();
        return false; // manually call OnClickListener
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        // Stops callers from replacing the callback that init installed through super, which keeps
        // copy and paste disabled.
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With 400 px available, a 48 px gap and four slots, each slot is (400 - 48*3) / 4 = 64
        // px; with a negative gap it would be 400 / 7, about 57 px.
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        if (mSpace < 0) {
            mCharSize = (availableWidth / (mNumChars * 2 - 1));
        } else {
            mCharSize = (availableWidth - (mSpace * (mNumChars - 1))) / mNumChars;
        }

        //Text Width
        int textLength = getText().length();
        float[] textWidths = new float[textLength];
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);
        // Both arrays are rebuilt on each draw; charStartingPoint has one extra cell for an
        // extrapolated end point.
        characterPosition = new int[mMaxLength];

        int[] charStartingPoint = new int[mMaxLength + 1];
        Log.e("cursor", "currentSelect_prev: " + currentSelect);
        if (redrawCallback != null)
            redrawCallback.redraw(getText().toString());

        // Decimal mode pins the highlight to the last slot; otherwise the highlight follows
        // typing.
        if (isDecimal)
            updateInverseCurrentCursor(textLength);
        else
            updateCurrentCursor(textLength);

        Log.e("cursor", "prevSize: " + prevSize);

        Log.e("cursor", "currentLength: " + textLength);
        Log.e("cursor", "mNumChars: " + mNumChars);
        Log.e("cursor", "mMaxLength: " + mMaxLength);
        Log.e("cursor", "currentSelect: " + currentSelect);
        drawTextAndLine(canvas, charStartingPoint, textWidths);

        calculateCharacterPosition(charStartingPoint);

        Log.e("cursor", "-------------------------------------");
        // Saved last, so the next draw compares against this draw's length.
        prevSize = textLength;

    }

    private void drawTextAndLine(Canvas canvas, int[] charStartingPoint, float[] textWidths) {

        // Decimal mode starts from the right padding because the text positions below are
        // mirrored.
        int startX = isDecimal ? getPaddingRight() : getPaddingLeft();

        Log.e("decimal", "startX - " + startX);
        Log.e("decimal", "width - " + getWidth());
        Log.e("decimal", "text - " + getText());
        int bottom = getHeight() - getPaddingBottom();

        for (int i = 0; i < mNumChars; i++) {
            updateColorForLines(i == currentSelect);
            canvas.drawLine(startX, bottom, startX + mCharSize, bottom, mLinesPaint);
            drawDot(canvas, i, startX, bottom);
            //Draw the text if found
            if (getText().length() > i) {
                // In decimal mode the centre is mirrored across the view width, so slot 0's
                // character sits at the right.
                float middle = isDecimal ? getWidth() - startX - mCharSize / 2 : startX + mCharSize / 2;
                // Every character is centred using the width of the first one; chooseCharStart and
                // chooseCharEnd pick the single character shown in slot i.
                canvas.drawText(getText(), chooseCharStart(i), chooseCharEnd(i), middle - textWidths[0] / 2, bottom - mLineSpacing, getPaint());
                // Only filled slots record a start point, so the cells for empty slots stay 0.
                charStartingPoint[i] = (int) (middle - textWidths[0] / 2);
            }

            // Advances by one slot plus the gap, or by two slot widths when the gap is negative.
            startX = (int) (startX + (mSpace < 0 ? mCharSize * 2 : mCharSize + mSpace));
        }
        // Adds an end point half a slot pitch past the last start; starts 20, 132, 244 and 356
        // give 356 + 56 = 412.
        charStartingPoint[mMaxLength] = charStartingPoint[mMaxLength - 1] + ((charStartingPoint[1] - charStartingPoint[0]) / 2);
    }

    private int chooseCharStart(int i) {

        // In decimal mode slot i shows the i-th character from the end; for "123", slot 0 gets
        // range [2,3), which is "3". Otherwise slot i shows character i.
        return isDecimal ? getText() != null && getText().length() != 0 ? getText().length() - i - 1 : 0 : i;

    }

    private int chooseCharEnd(int i) {

        return isDecimal ? getText() != null && getText().length() != 0 ? getText().length() - i : 0 : i + 1;

    }

    private void drawDot(Canvas canvas, int i, float startX, float bottom) {
        // Drawn only in decimal mode, in the gap after slot mNumChars - 2, with the radius taken
        // from the integer resource.
        if (isDecimal && i == mNumChars - 2) {
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getContext(), R.color.grey_light));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(startX + mCharSize + mSpace / 2, bottom - 5, getResources().getInteger(R.integer.pin_entry_dot_radius), paint);
        }
    }

    /* This method is used to manage current cursor based on text length
     * @param currentLength Length of text on the screen
     */

    private void updateCurrentCursor(int currentLength) {
        // Empty text or the -1 marker resets the highlight to the first slot.
        if (currentLength == 0 || currentSelect == -1) {
            currentSelect = 0;
            return;
        }
        //When user delete item from pin view
        if (prevSize > currentLength) {
            // A deletion moves the highlight back one slot; an unchanged length leaves it where it
            // is.
            currentSelect--;
        }
        // When user add item into pin view
        else if (prevSize < currentLength) {
            // Filling the last slot keeps the highlight there; with four slots, going from 3 to 4
            // characters while on slot 3 leaves it at 3 rather than 4.
            if (currentLength == mMaxLength && currentSelect >= mMaxLength - 1) {
                currentSelect = mMaxLength - 1;
            } else
                currentSelect++;
        }
    }

    private void updateInverseCurrentCursor(int currentLength) {
        currentSelect = (int) mNumChars - 1;
    }

    private void calculateCharacterPosition(int[] charStartingPoint) {
        // Slot 0's boundary is the midpoint of the first two start points, and each later boundary
        // adds the step between consecutive starts; starts 20, 132 and 244 give 76, 188 and 300.
        for (int i = 0; i < mMaxLength; i++) {
            if (i == 0) {
                characterPosition[i] = (charStartingPoint[i] + charStartingPoint[i + 1]) / 2;
            } else
                characterPosition[i] = characterPosition[i - 1] + charStartingPoint[i] - charStartingPoint[i - 1];
        }
    }

    private int getColorForState(int... states) {
        // Gray is returned when no state entry matches.
        return mColorStates.getColorForState(states, Color.GRAY);
    }

    private void updateColorForLines(boolean isCurrentSelect) {
        // A focused view uses the thicker stroke, and the highlighted slot's colour replaces the
        // focused colour.
        if (isFocused()) {
            mLinesPaint.setStrokeWidth(mLineStrokeSelected);
            mLinesPaint.setColor(getColorForState(android.R.attr.state_focused));
            if (isCurrentSelect) {
                mLinesPaint.setColor(getColorForState(android.R.attr.state_selected));
            }
        } else {
            mLinesPaint.setStrokeWidth(mLineStroke);
            mLinesPaint.setColor(getColorForState(-android.R.attr.state_focused));
        }
    }

    /**
     * The callback receives the full text on every onDraw, so it runs each time the view redraws.
     */
    public void setRedrawCallback(RedrawCallback redrawCallback) {
        this.redrawCallback = redrawCallback;
    }

    public float getNumChars() {
        return mNumChars;
    }

    /**
     * Takes effect at the next draw, since nothing here calls invalidate.
     */
    public void setDecimal(boolean decimal) {
        isDecimal = decimal;
    }
}
