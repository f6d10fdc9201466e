/*
 * Custom view that dims the screen and lets a pluggable Drawer render the focus area over the
 * camera preview. Nothing is drawn until both the focus rect and the drawer are set. Setting a new
 * rect triggers a redraw. The type value comes from the styled attribute when the view is inflated
 * from XML.
 */
package com.ralsatra.vinscanner.helper.vision.darkenedFocus;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.Drawer;

public class DarkenedFocusView extends View {

    /**
     * Stays "vin" only with the Context-only constructor; when inflated, init overwrites it and it
     * is null if the attribute is missing.
     */
    private String type = "vin";

    private Drawer scanDrawer;
    private Rect transparentRect;

    public DarkenedFocusView(Context context) {
        super(context);
    }

    public DarkenedFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DarkenedFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The TypedArray is recycled right after reading, as required before it can be reused.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DarkenedFocusView);
        type = a.getString(R.styleable.DarkenedFocusView_type);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is skipped until setTransparentRect and setDrawer have both supplied values.
        if (transparentRect != null && canvas != null && scanDrawer != null) {
            scanDrawer.drawView(transparentRect, canvas);
        }
    }

    public void setTransparentRect(Rect rect) {
        // A null rect keeps the previous one; the rect is held by reference, so later changes to
        // it appear on the next redraw.
        if (rect != null) {
            transparentRect = rect;
            invalidate();
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDrawer(Drawer scanDrawer) {
        this.scanDrawer = scanDrawer;
    }
}
