/*
 * An edit field for typing a meter reading, shown in a digital-style font. Construction runs init,
 * which reads the meterType attribute (MILEAGE when absent from XML), installs a
 * DecimalDigitsInputFilter allowing 6 integer digits for MILEAGE or 5 otherwise, and blocks
 * long-press selection and its copy and paste menu. Without attributes meterType keeps the int
 * default 0, which is not MILEAGE, so the 5-digit limit applies until setMeterType is called.
 * setMeterType reconfigures the existing filter in place rather than replacing it.
 */
package com.pelvatia.OdometerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.res.ResourcesCompat;

import com.pelvatia.R;
import com.google.android.material.textfield.TextInputEditText;

public class OdometerEntryView extends TextInputEditText implements ActionMode.Callback {

    private static final int DEF_STYLE_RES = 0;

    private static final int MAX_INT_PART_LENGTH_MILEAGE = 6;
    private static final int MAX_INT_PART_LENGTH_HOURS = 5;

    @MeterType
    private int meterType;
    private DecimalDigitsInputFilter filter;

    @SuppressWarnings("unused")
    public OdometerEntryView(Context context) {
        super(context);
        init(null, DEF_STYLE_RES);
    }

    @SuppressWarnings("unused")
    public OdometerEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, DEF_STYLE_RES);
    }

    @SuppressWarnings("unused")
    public OdometerEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            // The attribute array must be recycled after reading, which the next lines do.
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.OdometerEntryView, defStyle, DEF_STYLE_RES);
            meterType = a.getInt(R.styleable.OdometerEntryView_meterType, MeterType.MILEAGE);
            a.recycle();
        }
        setDigitalFont();
        setDecimalFilter();
        disableCopyPaste();
    }

    private void disableCopyPaste(){
        setLongClickable(false);
        setTextIsSelectable(false);
        setCustomSelectionActionModeCallback(this);
    }

    private void setDigitalFont(){
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.crystal_revived);
        setTypeface(typeface, Typeface.NORMAL);
    }

    private void setDecimalFilter(){
        filter = new DecimalDigitsInputFilter(getIntLengthByMeterType());
        // setFilters replaces the whole filter array, so any filters already on the view are
        // dropped.
        setFilters(new InputFilter[]{filter});
    }

    private void updateDecimalFilter(){
        // The filter is null only before init has installed it, for example if this runs from a
        // superclass constructor.
        if (filter != null) {
            filter.setDigitsBeforeDot(getIntLengthByMeterType());
        }
    }

    private int getIntLengthByMeterType() {
        return getMeterType() == MeterType.MILEAGE ? MAX_INT_PART_LENGTH_MILEAGE : MAX_INT_PART_LENGTH_HOURS;
    }

    @MeterType
    public int getMeterType() {
        return meterType;
    }

    public void setMeterType(@MeterType int meterType) {
        this.meterType = meterType;
        updateDecimalFilter();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Clearing the menu also removes any items if the mode is prepared anyway.
        menu.clear();
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }
}
