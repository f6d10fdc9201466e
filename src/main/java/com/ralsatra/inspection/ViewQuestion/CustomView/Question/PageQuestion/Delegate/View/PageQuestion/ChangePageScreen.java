/*
 * Switches a ConstraintLayout page between its normal layout and expanded gallery, turbo-graphic
 * and fullscreen-video layouts. Each layout change clones the page's current constraints into one
 * shared ConstraintSet, reconnects and re-margins the affected views, and applies the set back, so
 * no edits carry over from an earlier call. One boolean per call picks expanded or normal.
 * Expanded hides the title, pins views to the parent with small or zero margins and turns off the
 * scroll bar. Normal anchors views below the title and between the guidelines with larger margins.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PageQuestion;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.ViewUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.ActionQuestion.ActionQuestionView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PreviousAnswer.MessageView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.TitleQuestion.TitleQuestionView;

public class ChangePageScreen {
    /**
     * Values in dp; each use goes through convertDpToPx before it reaches the ConstraintSet.
     */
    private static final float MARGIN_0 = 0f;
    private static final float MARGIN_8 = 8f;
    private static final float MARGIN_16 = 16f;
    private static final float MARGIN_28 = 28f;
    private static final float MARGIN_2 = 2f;

    /**
     * Shared by every layout change and meaningful only between a clone and the applyTo that
     * follows it.
     */
    private ConstraintSet constraintSet;
    private ConstraintLayout constraintPage;
    private Context context;
    private TitleQuestionView titleView;

    private ScrollView scrollViewContainer;
    private MessageView requiredView;
    private MessageView previousView;
    private MessageView approveView;
    private ActionQuestionView actionView;
    /**
     * Read once in the constructor, so the title view's id must be set by then;
     * changeHorizontalAndTop anchors views to it.
     */
    private int titleId;
    private FrameLayout pageQuestionViewTG;

    public ChangePageScreen(Context context,
                            ConstraintLayout constraintPage,
                            TitleQuestionView titleView,
                            ScrollView scrollViewContainer,
                            FrameLayout pageQuestionViewTG,
                            MessageView previousView,
                            MessageView requiredView,
                            MessageView approveView,
                            ActionQuestionView actionView) {
        this.context = context;
        this.constraintSet = new ConstraintSet();
        this.constraintPage = constraintPage;
        this.titleView = titleView;
        this.scrollViewContainer = scrollViewContainer;
        this.pageQuestionViewTG = pageQuestionViewTG;
        this.requiredView = requiredView;
        this.previousView = previousView;
        this.approveView = approveView;
        this.actionView = actionView;
        titleId = titleView.getId();
    }

    /**
     * isGallery selects the expanded gallery layout; fullscreenGallery decides whether the page
     * view itself or the scroll view gets the new constraints.
     */
    public void changeContainerViewByGallery(boolean isGallery, boolean fullscreenGallery) {
        changeBoundariesPageQuestionView(PageScreenType.GALLERY, isGallery, fullscreenGallery);
    }

    public void changeContainerViewByTG(boolean isTG) {
        // The turbo-graphic case never reads the fullscreen flag, so false is passed.
        changeBoundariesPageQuestionView(PageScreenType.TURBO_GRAPHIC, isTG, false);
    }

    public void changeBoundariesPageQuestionView(@PageScreenType int screenType, boolean isTG, boolean fullscreenGallery) {
        // Starting from the layout's current constraints means only the connections edited below
        // change.
        constraintSet.clone(constraintPage);

        int actionId = actionView.getId();
        int pageViewId = pageQuestionViewTG.getId();
        int scrollViewId = scrollViewContainer.getId();
        int requiredViewId = requiredView.getId();
        int previousViewId = previousView.getId();
        int approveViewId = approveView.getId();

        // In the gallery and turbo-graphic cases the flag hides the title and clears its text.
        // VIDEO changes no constraint, so only this visibility change, the scroll reset and the
        // scroll-bar toggle apply.
        titleView.setVisibility(isTG ? View.GONE : View.VISIBLE);

        if (isTG) {
            titleView.clearTitle();
        }

        switch (screenType) {
            case PageScreenType.GALLERY:
                if (!fullscreenGallery) {
                    // A non-fullscreen gallery moves the scroll view instead of the page view.
                    pageViewId = scrollViewId;
                }
                // Expanded attaches the bottom to the parent's bottom with 0 margin. Normal puts
                // it 2dp above previousView's top, because changeVerticalConstraint(!isTG) yields
                // BOTTOM when isTG is true and TOP when it is false.
                constraintSet.connect(pageViewId, ConstraintSet.BOTTOM,
                        changeScrollConstraint(isTG, previousViewId),
                        changeVerticalConstraint(!isTG),
                        changeMargin(isTG, MARGIN_2));
                changeHorizontalAndTop(pageViewId, isTG);
                // Applied before the visibility changes below, which act on the views directly and
                // need no constraint edits.
                constraintSet.applyTo(constraintPage);

                actionView.setVisibility(isTG ? View.GONE : View.VISIBLE);
                // Each message view keeps its current shown state in the normal layout and is
                // hidden in the expanded one.
                requiredView.show(!isTG && requiredView.isShow());
                previousView.show(!isTG && previousView.isShow());
                approveView.show(!isTG && approveView.isShow());
                break;
            case PageScreenType.VIDEO:
                // no change
                break;

            case PageScreenType.TURBO_GRAPHIC:
                // Expanded ends the page view 2dp above actionView; normal ends it 2dp above
                // previousView.
                constraintSet.connect(pageViewId, ConstraintSet.BOTTOM,
                        isTG ? actionId : previousViewId,
                        ConstraintSet.TOP,
                        convertDpToPx(MARGIN_2));
                // Expanded lines previousView's bottom up with the page view's bottom; normal puts
                // it 28dp above actionView's top.
                constraintSet.connect(previousViewId, ConstraintSet.BOTTOM,
                        isTG ? pageViewId : actionId,
                        isTG ? ConstraintSet.BOTTOM : ConstraintSet.TOP,
                        convertDpToPx(MARGIN_28));
                // requiredView gets a 0 bottom margin when previousView is visible, otherwise
                // 28dp; approveView gets 0 when requiredView or previousView is visible, otherwise
                // 28dp.
                constraintSet.setMargin(requiredViewId, ConstraintSet.BOTTOM,
                        previousView.isVisible() ? 0 : convertDpToPx(MARGIN_28));

                constraintSet.setMargin(approveViewId,
                        ConstraintSet.BOTTOM,
                        requiredView.isVisible() || previousView.isVisible() ? 0 : convertDpToPx(MARGIN_28));

                // changeMargin(isTG, 16, 0) gives 16dp from the parent's start when expanded and 0
                // from the left guideline when normal; the END connection below mirrors this on
                // the right.
                constraintSet.connect(actionId,
                        ConstraintSet.START,
                        isTG ? ConstraintSet.PARENT_ID : R.id.guideline_left,
                        ConstraintSet.START,
                        changeMargin(isTG, MARGIN_16, MARGIN_0));
                constraintSet.connect(actionId,
                        ConstraintSet.END,
                        isTG ? ConstraintSet.PARENT_ID : R.id.guideline_right,
                        ConstraintSet.END,
                        changeMargin(isTG, MARGIN_16, MARGIN_0));
                // 2dp of horizontal padding in the expanded layout, none otherwise.
                actionView.setPadding(changeActionViewPadding(isTG), 0, changeActionViewPadding(isTG), 0);
                changeHorizontalAndTop(pageViewId, isTG);
                constraintSet.applyTo(constraintPage);
                // Unlike the gallery case, the action bar stays visible in both turbo-graphic
                // states.
                actionView.setVisibility(View.VISIBLE);
                break;
        }

        // Runs for every screen type, VIDEO included, after any applyTo.
        scrollToTop();
        scrollViewContainer.setVerticalScrollBarEnabled(!isTG);
    }

    /**
     * Handles video outside the switch and swaps title and action bar visibility. Expanded puts
     * the page view's bottom 2dp above the parent's bottom; normal puts it 8dp above actionView's
     * top.
     */
    public void changeViewByFullscreenVideo(boolean isVideo) {
        actionView.setVisibility(isVideo ? View.GONE : View.VISIBLE);
        titleView.setVisibility(!isVideo ? View.VISIBLE : View.GONE);
        constraintSet.clone(constraintPage);
        constraintSet.connect(pageQuestionViewTG.getId(),
                ConstraintSet.BOTTOM,
                !isVideo ? actionView.getId() : ConstraintSet.PARENT_ID,
                isVideo ? ConstraintSet.BOTTOM : ConstraintSet.TOP,
                changeMargin(isVideo, MARGIN_2, MARGIN_8));
        changeHorizontalAndTop(pageQuestionViewTG.getId(), isVideo);
        constraintSet.applyTo(constraintPage);
    }

    public void scrollToTop() {
        scrollViewContainer.scrollTo(0, 0);
    }

    private void changeHorizontalAndTop(int changeId, boolean isTG) {
        // Expanded: top to the parent's top with 0 margin and both guidelines at 0. Normal: top
        // 8dp below the title's bottom and guidelines inset 16dp. Example: changeMargin(false, 8)
        // gives the pixels for 8dp, while changeMargin(true, 8) gives 0.
        constraintSet.connect(changeId,
                ConstraintSet.TOP,
                changeScrollConstraint(isTG, titleId),
                changeVerticalConstraint(isTG),
                changeMargin(isTG, MARGIN_8));
        constraintSet.setGuidelineBegin(R.id.guideline_left,
                changeMargin(isTG, MARGIN_16));
        constraintSet.setGuidelineEnd(R.id.guideline_right,
                changeMargin(isTG, MARGIN_16));
    }

    private int changeActionViewPadding(boolean isTG) {
        return convertDpToPx(isTG ? MARGIN_2 : MARGIN_0);
    }

    private int changeMargin(boolean isTG, float margin) {
        // When isTG is true, margin is ignored and 0dp is used.
        return changeMargin(isTG, MARGIN_0, margin);
    }

    private int changeMargin(boolean isTG, float marginTG, float margin) {
        return isTG ? convertDpToPx(marginTG) : convertDpToPx(margin);
    }

    private int convertDpToPx(float size) {
        // The int cast drops any fractional pixel, so 5.25 becomes 5.
        return (int) ViewUtils.pxFromDp(context, size);
    }

    private int changeScrollConstraint(boolean isTG, int secondId) {
        // PARENT_ID in the expanded layout, otherwise the given view id.
        return isTG ? ConstraintSet.PARENT_ID : secondId;
    }

    private int changeVerticalConstraint(boolean isTG) {
        // TOP when true, BOTTOM when false; callers pass !isTG where they need the reverse.
        return isTG ? ConstraintSet.TOP : ConstraintSet.BOTTOM;
    }
}
