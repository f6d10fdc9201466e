/*
 * A LinearLayout that inflates view_inspection_container into itself and shows one delegate at a
 * time inside its inner FrameLayout. InspectionViewDelegateManager places the delegate chosen for
 * a view style here through addDelegate, and calls updatePhotoLoaderView from its media progress
 * callback.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.Model.Set;

public class InspectionContainerView extends LinearLayout {

    private static final int DEF_STYLE_RES = 0;
    private static final int DEF_STYLE_ATTR = 0;

    private FrameLayout frameLayoutContainer;

    /**
     * The code-only constructor calls initView directly and skips initArguments, since there are
     * no attributes to read.
     */
    public InspectionContainerView(Context context) {
        super(context);
        initView(context);
    }

    public InspectionContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, DEF_STYLE_ATTR);
    }

    public InspectionContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initView(context);
        initArguments(attrs, defStyleAttr);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as root the layout is attached to it, so the returned view is this
        // container and the lookup searches the inflated children.
        View view = inflater.inflate(R.layout.view_inspection_container, this);
        frameLayoutContainer = view.findViewById(R.id.frame_layout_container);
    }

    private void initArguments(AttributeSet attrs, int defStyleAttr) {

    }

    /**
     * Clearing first keeps only one delegate on screen, and it also detaches the delegate if it is
     * already in this container, so adding the same delegate again does not fail on a view that
     * still has a parent.
     */
    public void addDelegate(BaseDelegate<Set> BaseDelegate) {
        frameLayoutContainer.removeAllViews();
        frameLayoutContainer.addView(BaseDelegate);
    }

    public void updatePhotoLoaderView(int percent, int loadCount) {

    }

}
