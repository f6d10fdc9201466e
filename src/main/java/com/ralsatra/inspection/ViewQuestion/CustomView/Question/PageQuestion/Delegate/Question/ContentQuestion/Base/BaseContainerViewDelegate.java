/*
 * A ConstraintLayout base whose constructors inflate the layout named by the subclass's layoutId()
 * into this view and pass the result to initView. The one-argument constructor stops there. The
 * two attribute-taking constructors go through init, which also calls initArguments with the
 * default style resource 0. All of these hooks run inside the superclass constructor, so subclass
 * field initializers have not run yet when they are called.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

public abstract class BaseContainerViewDelegate extends ConstraintLayout {

    private static final int DEF_STYLE_ATTR = 0;
    private static final int DEF_STYLE_RES = 0;

    /**
     * Unlike the other two constructors, this one never calls initArguments.
     */
    public BaseContainerViewDelegate(Context context) {
        super(context);
        View innerView = inflateView(context);
        initView(context, innerView);
    }

    public BaseContainerViewDelegate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, DEF_STYLE_ATTR);
    }

    public BaseContainerViewDelegate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }
    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        View innerView = inflateView(context);
        initView(context, innerView);
        initArguments(attrs, defStyleAttr, DEF_STYLE_RES);
    }
    private View inflateView(Context context){
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // realView is this container itself.
        return LayoutInflater.from(context).inflate(layoutId(), this);
    }
    public abstract void initArguments(AttributeSet attrs, int defStyleAttr, int defStyleRes);
    public abstract void initView(Context context, View realView);
    public abstract int layoutId();
    public abstract void bindView(List<String> children);

}
