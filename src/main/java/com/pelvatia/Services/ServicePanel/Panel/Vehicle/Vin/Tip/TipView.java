/*
 * Builds a popup tip from an inflated layout. The constructor inflates and measures the content
 * and hides its title, message and action button. The chained setters fill in and reveal those
 * parts. show() measures the content again and opens it in a PopupWindow anchored to a target
 * view. The window shows the inflated content, not this layout itself, and tipWindow exists only
 * once show() has run, which the button's dismiss call relies on.
 */
package com.pelvatia.Services.ServicePanel.Panel.Vehicle.Vin.Tip;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvatia.R;

public class TipView extends ConstraintLayout {

    private View view;
    private TextView title;
    private TextView message;
    private Button actionButton;
    private OnClickListener onClickListener;
    private PopupWindow tipWindow;

    public TipView(Context context, ViewGroup root) {
        super(context);
        initView(root);
    }

    public void initView(ViewGroup root) {
        view = getView(root);
        title = view.findViewById(R.id.textViewTitle);
        title.setVisibility(GONE);
        message = view.findViewById(R.id.textViewMessage);
        message.setVisibility(GONE);
        actionButton = view.findViewById(R.id.actionButton);
        actionButton.setVisibility(GONE);
        // The caller's listener runs before the popup is dismissed, so it still sees the tip on
        // screen; the button is clickable only inside the shown popup, where tipWindow is set.
        actionButton.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
            tipWindow.dismiss();
        });
    }

    public TipView setTitle(int resId) {
        title.setText(resId);
        title.setVisibility(VISIBLE);
        return this;
    }

    public TipView setMessage(int resId) {
        message.setText(resId);
        message.setVisibility(VISIBLE);
        return this;
    }

    /**
     * The null check guards against calls made before the button has been found in the layout.
     */
    public void visibleActionButton(boolean visible) {
        if (actionButton != null) {
            actionButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public TipView show(View targetView) {
        // The width measured at inflation is kept; the height is measured again here, after the
        // title, message and action button are set.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED);
        // The window takes the content's measured width and height, so the setters must run before
        // show() for their text to fit.
        tipWindow = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight());
        tipWindow.setElevation(12.f);
        tipWindow.setOutsideTouchable(true);
        tipWindow.setTouchable(true);
        if (!tipWindow.isShowing()) {
            // Drops the tip below targetView with no offset, aligned to the anchor's end edge.
            tipWindow.showAsDropDown(targetView, 0, 0, Gravity.END);
        }
        return this;
    }

    /**
     * The button is labelled and revealed only for a non-null listener; passing null clears the
     * stored listener but leaves the button's text and visibility as they were.
     */
    public TipView setActionListener(int resId, OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        if (this.onClickListener != null && actionButton != null) {
            actionButton.setText(resId);
            visibleActionButton(true);
        }
        return this;
    }

    private View getView(ViewGroup root) {
        // Passing root with attachToRoot false lets the inflater apply layout parameters without
        // adding the view to root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tip_vin, root, false);
        // Measured here with no size limits; show() measures again after the title, message and
        // action button are set.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

}
