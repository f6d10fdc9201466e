/*
 * Base for question-page views built from a layout resource: constructors inflate the subclass's
 * layoutId() into this ConstraintLayout and pass the result to initView. Only the constructors
 * given an AttributeSet then call initArguments, with a style resource of 0. Subclasses show a
 * BaseElement through bindView.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;

public abstract class BasePageQuestionDelegate extends ConstraintLayout {

    private static final int DEF_STYLE_RES = 0;
    private static final int DEF_STYLE_ATTR = 0;

    public BasePageQuestionDelegate(Context context) {
        super(context);
        View view = inflateView(context);
        initView(context, view);
    }

    public BasePageQuestionDelegate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, DEF_STYLE_ATTR);
    }

    public BasePageQuestionDelegate(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // With this as the root, inflate attaches the layout's children to this view and returns
        // this, so initView receives the delegate itself rather than the layout's top view.
        return inflater.inflate(layoutId(), this);
    }

    public abstract void initView(Context context, View view);

    public abstract void initArguments(AttributeSet attrs, int defStyleAttr, int defStyleRes);

    public abstract int layoutId();

    public abstract void bindView(BaseElement element);
}
