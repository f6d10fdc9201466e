/*
 * Static tip bubble that inflates view_tip_message and exposes only its text and visibility.
 * Unlike TipInnerMessageView, it has no pointer triangle, no positioning and no stored dismissal
 * flag.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.Tip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsatra.inspection.R;

public class TipMessageView extends ConstraintLayout {
    private TextView message;
    private ConstraintLayout rootConstraintLayout;

    public TipMessageView(Context context) {
        super(context);
        init(context);
    }

    public TipMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TipMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.view_tip_message, this);
        rootConstraintLayout = view.findViewById(R.id.constraintLayoutTip);
        message = view.findViewById(R.id.textViewMessage);
    }

    /**
     * Replaces the inflated TextView's text; the string is shown as passed.
     */
    public void setMessage(String message) {
        this.message.setText(message);
    }

    /**
     * Hides with GONE, so the bubble frees its layout space when not visible.
     */
    public void setVisible(boolean isVisible) {
        setVisibility(isVisible? VISIBLE: GONE);
    }
}
