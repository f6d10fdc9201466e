/*
 * Custom ConstraintLayout that inflates view_message and shows a message text with an optional
 * icon. Callers fill it through setData. They store a wanted visibility with setShow, which takes
 * effect only when show() is called. isVisible reports the real on-screen visibility rather than
 * that stored flag.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PreviousAnswer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsatra.inspection.R;

public class MessageView extends ConstraintLayout {


    private ImageView imageViewIconError;
    private TextView  textViewMessageError;
    private boolean   isShow;

    public MessageView(Context context) {
        super(context);
        initView(context);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.view_message, this);
        imageViewIconError = view.findViewById(R.id.image_view_icon);
        textViewMessageError = view.findViewById(R.id.text_view_message);
    }

    /**
     * Passes 0 as the icon id, so the icon is hidden and only the text shows.
     */
    public void setData(@StringRes int messageResId) {
        setData(0, messageResId);
    }

    public void setData(@DrawableRes int iconErrorResId, @StringRes int messageResId) {
        // 0 is not a valid resource id, so it means no icon: loading is skipped, and the next line
        // sets the icon GONE so it takes no space.
        if (iconErrorResId != 0)
            imageViewIconError.setImageResource(iconErrorResId);
        imageViewIconError.setVisibility(iconErrorResId != 0 ? VISIBLE : GONE);
        textViewMessageError.setText(messageResId);
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Applies the flag stored by setShow; calling setShow alone does not change what is on screen.
     */
    public void show() {
        show(isShow);
    }

    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

}
