/*
 * Hosts one question delegate at a time inside a FrameLayout. addDelegate clears every existing
 * child before adding the new one, so repeated calls swap the shown delegate rather than stacking
 * delegates on top of each other.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

public class ContentQuestionView extends FrameLayout {
    public ContentQuestionView(Context context) {
        super(context);
    }

    public ContentQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Android's addView throws IllegalStateException if the delegate still has another parent, so
     * a delegate moved between containers must be detached first.
     */
    public void addDelegate(BaseDelegate<Question> baseDelegate) {
        removeAllViews();
        addView(baseDelegate);
    }
}
