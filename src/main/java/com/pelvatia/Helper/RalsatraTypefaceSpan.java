/*
 * A text span that applies one typeface to the text it covers. The typeface is set both when the
 * text is measured and when it is drawn, so layout widths match the rendered glyphs.
 */
package com.pelvatia.Helper;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class RalsatraTypefaceSpan extends MetricAffectingSpan {
    private Typeface typeface;
    
    public RalsatraTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }
    
    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);
    }
    
    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);
    }
}
