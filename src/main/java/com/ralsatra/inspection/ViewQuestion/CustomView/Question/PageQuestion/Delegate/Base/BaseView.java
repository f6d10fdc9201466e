/*
 * Runs the same inflate-then-initialize sequence as BasePageQuestionDelegate, with no bindView
 * hook. Constructors inflate layoutId() into this ConstraintLayout, hand it to initView, and only
 * the attribute-taking ones call initArguments.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseView extends ConstraintLayout {

    private static final int DEF_STYLE_RES = 0;
    private static final int DEF_STYLE_ATTR = 0;

    /**
     * A view created from code has no attributes, so initArguments is never called on this path.
     */
    public BaseView(Context context) {
        super(context);
        View view = inflateView(context);
        initView(context, view);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, DEF_STYLE_ATTR);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = inflateView(context);
        initView(context, view);

        initArguments(attrs, defStyleAttr, DEF_STYLE_RES);
    }

    private View inflateView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(layoutId(), this);
    }

    /**
     * Runs inside this superclass's constructor, before the subclass's field initializers, so any
     * field set here is overwritten by an explicit initializer on that field.
     */
    public abstract void initView(Context context, View view);

    public abstract void initArguments(AttributeSet attrs, int defStyleAttr, int defStyleRes);

    public abstract int layoutId();
}
