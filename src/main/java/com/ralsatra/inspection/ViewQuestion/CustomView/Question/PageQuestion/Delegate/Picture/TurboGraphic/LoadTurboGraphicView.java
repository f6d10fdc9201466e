/*
 * Custom ConstraintLayout that inflates the view_load_turbo_graphic layout into itself. Every
 * constructor ends in initView. The ones that receive attributes go through init, which also
 * passes the attributes and style to initArguments.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsatra.inspection.R;

public class LoadTurboGraphicView extends ConstraintLayout {

    /**
     * Zero means the two-argument constructor applies no default style attribute.
     */
    private static final int DEF_STYLE_ATTR = 0;

    public LoadTurboGraphicView(Context context) {
        super(context);
        initView(context);
    }

    public LoadTurboGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, DEF_STYLE_ATTR);
    }

    public LoadTurboGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init (Context context, AttributeSet attrs, int defStyleAttr) {
        initView(context);
        initArguments(attrs, defStyleAttr);
    }

    private void initView (Context context) {
        // Passing this as root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.view_load_turbo_graphic, this);
    }

    private void initArguments (AttributeSet attrs, int defStyleAttr) {

    }
}
