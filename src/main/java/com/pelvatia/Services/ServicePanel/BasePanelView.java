/*
 * Base for panel views that inflate their own layout into themselves. Each constructor inflates
 * layoutId() with this view as root and passes the result to initView, so subclasses build their
 * children there. getType and getTypeKey classify a panel, and onStart and onStop are empty hooks
 * that subclasses can override.
 */
package com.pelvatia.Services.ServicePanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvatia.Activities.Navigation.NavigationActivity;

public abstract class BasePanelView extends ConstraintLayout {
    private static final int DEF_STYLE_ATTR = 0;
    private static final int DEF_STYLE_RES = 0;

    public BasePanelView(Context context) {
        super(context);
        initView(context, inflateView(context));
    }

    public BasePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, DEF_STYLE_ATTR);
    }

    public BasePanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initView(context, inflateView(context));
    }

    /**
     * inflate with a non-null root attaches the layout and returns that root, so the rootView
     * given to initView is this view itself.
     */
    private View inflateView(Context context) {
        return LayoutInflater.from(context)
                .inflate(layoutId(), this);
    }

    /**
     * Runs inside the superclass constructor, before a subclass's own field initializers, so a
     * subclass field given an initializer would overwrite what is set here.
     */
    protected abstract void initView(Context context, View rootView);

    protected abstract int layoutId();

    public abstract String getType();

    public abstract String getTypeKey();

    public NavigationActivity getActivity() {
        return (NavigationActivity) getContext();
    }

    public void onStart() {

    }

    public void onStop() {

    }
}
