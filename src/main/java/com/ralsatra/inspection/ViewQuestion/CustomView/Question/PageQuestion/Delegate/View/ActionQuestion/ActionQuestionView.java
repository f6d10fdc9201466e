/*
 * Bottom action bar for a question page: it inflates a layout of left, remove, camera, comment,
 * right, done and two auto-answer buttons, and forwards each click to an ActionQuestionListener.
 * Callers queue states with addState, set flags with setShowFinish, setFirstElement and
 * changeCountPhoto, then call refresh. refresh resets the bar, applies the queued states in
 * insertion order, sets the dividers and empties the queue. Layout changes clone the root
 * ConstraintSet, edit it and apply it back, so constraints not touched keep their values.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.ActionQuestion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionQuestionView extends ConstraintLayout {
    /**
     * The 42dp width is used when the right button shows the arrow. The 0 width is ConstraintSet's
     * match-constraint, so the finish button stretches from guidelineFinish to guideline_right.
     */
    public static final int RIGHT_FINISH_WIDTH_DP = 42;
    public static final int RIGHT_ARROW_WIDTH_DP = 0;
    public static final int RIGHT_FINISH_ROTATE = 0;
    public static final int RIGHT_ARROW_ROTATE = 180;

    private ConstraintLayout rootConstraintLayout;
    private ConstraintLayout mainConstraintLayout;
    private View dividerLeft;
    private View dividerRight;

    private ImageButton buttonLeft;
    private ImageButton buttonRemove;
    private ImageButton buttonCamera;
    private ImageButton buttonComment;
    private ImageButton buttonRight;
    private ImageButton buttonDone;
    private ImageButton buttonAllPositive;
    private ImageButton buttonAllNegative;

    private ActionQuestionListener mActionListener;

    /**
     * States queued since the last refresh. Duplicates are kept, and order matters because a later
     * state can override what an earlier one set.
     */
    private List<String> mActionStateList;
    /**
     * Passed to ViewUtils.getGalleryIconByState for the FILL_PICTURE icon; it is read only during
     * refresh.
     */
    private int countAdditionalPhoto;
    /**
     * Read at click time, not at refresh: the right button reports FINISH when true and SKIP
     * otherwise.
     */
    private boolean isShowFinish;
    /**
     * Becomes the enabled flag of the left button whenever a LEFT or REMOVE state is applied.
     */
    private boolean isFirstElement;
    /**
     * Set only by showButtonDone, which the LEVEL_UP state calls; it stays null until then and is
     * reported as is by the done button.
     */
    private String stateButtonDone;

    public ActionQuestionView(Context context) {
        super(context);
        initView(context);
    }

    public ActionQuestionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ActionQuestionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here. inflate attaches the layout to this view, so view is this. Each
     * click handler checks the listener when clicked, so setActionListener may be called later.
     */
    private void initView(Context context) {
        View view = inflate(context, R.layout.view_action_question, this);

        rootConstraintLayout = view.findViewById(R.id.constraint_layout_action_question);
        mainConstraintLayout = view.findViewById(R.id.constraint_layout_action_question_main);
        dividerLeft = view.findViewById(R.id.actionDividerLeft);
        dividerRight = view.findViewById(R.id.actionDividerRight);

        buttonLeft = view.findViewById(R.id.button_left);
        buttonLeft.setOnClickListener(v -> {
            if (mActionListener != null)
                mActionListener.leftAction();
        });

        buttonRemove = view.findViewById(R.id.button_remove);
        buttonRemove.setOnClickListener(v -> {
            if (mActionListener != null)
                mActionListener.removeAction();
        });

        buttonCamera = view.findViewById(R.id.button_camera);
        buttonCamera.setOnClickListener(v -> {
            if (mActionListener != null)
                mActionListener.cameraAction();
        });

        buttonComment = view.findViewById(R.id.button_comment);
        buttonComment.setOnClickListener(v -> {
            if (mActionListener != null)
                mActionListener.commentAction();
        });

        buttonRight = view.findViewById(R.id.button_right);
        buttonRight.setOnClickListener(v -> {
            if (mActionListener != null)
                mActionListener.rightAction(isShowFinish ? ActionButtonState.FINISH : ActionButtonState.SKIP);
        });

        buttonDone = view.findViewById(R.id.button_done);
        buttonDone.setOnClickListener(v -> {
            if (mActionListener != null)
                mActionListener.rightAction(stateButtonDone);
        });

        buttonAllPositive = view.findViewById(R.id.buttonAllPositive);
        buttonAllPositive.setOnClickListener(v -> {
            if (mActionListener != null)
                mActionListener.autoAnswer(AutoAnswerState.POSITIVE);
        });
        buttonAllNegative = view.findViewById(R.id.buttonAllNegative);
        buttonAllNegative.setOnClickListener(v -> {
            if (mActionListener != null)
                mActionListener.autoAnswer(AutoAnswerState.NEGATIVE);
        });
        // The queue must exist before addState or refresh are called.
        mActionStateList = new ArrayList<>();
    }

    /**
     * The order is required: resetView reads the queue before it is cleared, and invisible hides
     * the left, camera and comment buttons and disables the right button before the states re-show
     * them. dividerState runs after the states so that its result overrides the dividers set by
     * changeButtonRemove and showAutoAnswer. For example, the queue [COMMENT, PICTURE] shows
     * comment and camera, makes the right divider visible, hides the left divider and leaves the
     * right button disabled.
     */
    public void refresh() {
        resetView();
        invisible();
        for (String state : mActionStateList) {
            changeViewByState(state);
        }
        dividerState();
        mActionStateList.clear();
    }

    private void resetView() {
        // The remove button and its layout are shown when a filled comment or picture is queued,
        // even without a REMOVE state.
        changeButtonRemove(mActionStateList.contains(ActionButtonState.FILL_COMMENT) || mActionStateList.contains(ActionButtonState.FILL_PICTURE));
        visibleAutoAnswer(false);
    }

    private void invisible() {
        visibleByState(false, false, false, false);
    }

    /**
     * Strings matching no case are ignored. Left, center and right states all hide the done
     * button, so LEVEL_UP keeps it visible only when it is queued after them: [RIGHT, LEVEL_UP]
     * shows it, but [LEVEL_UP, RIGHT] hides it.
     */
    private void changeViewByState(@NonNull @ActionButtonState String state) {
        switch (state) {
            case ActionButtonState.REMOVE:
                changeButtonRemove(true);
                // the remove state also shows the left button
            case ActionButtonState.LEFT:
                changeButtonLeft();
                break;
            case ActionButtonState.RIGHT:
            case ActionButtonState.SKIP:
            // DONE shows the enabled arrow on the right button; it does not show the done button.
            case ActionButtonState.DONE:
                changeButtonRight(R.drawable.ic_arrow_white_right, true, true);
                break;
            case ActionButtonState.FINISH:
                changeButtonRight(R.drawable.ic_finish, false, true);
                break;
            // The hide variants set the icon and sizing but only disable the button; its
            // visibility is not changed.
            case ActionButtonState.RIGHT_HIDE:
                changeButtonRight(R.drawable.ic_arrow_white_right, true, false);
                break;
            case ActionButtonState.FINISH_HIDE:
                changeButtonRight(R.drawable.ic_finish, false, false);
                break;
            case ActionButtonState.COMMENT:
                changeButtonCenter(buttonComment, R.drawable.ic_comment);
                break;
            case ActionButtonState.PICTURE:
                changeButtonCenter(buttonCamera, R.drawable.ic_gallery);
                break;
            case ActionButtonState.AUTO_ANSWER:
                showAutoAnswer();
                break;
            case ActionButtonState.FILL_COMMENT:
                changeButtonCenter(buttonComment, R.drawable.ic_comment_filled);
                break;
            case ActionButtonState.FILL_PICTURE:
                changeButtonCenter(buttonCamera, ViewUtils.getGalleryIconByState(countAdditionalPhoto));
                break;
            case ActionButtonState.LEVEL_UP:
                showButtonDone(ActionButtonState.LEVEL_UP);
                break;
        }
    }

    private void showAutoAnswer() {
        // dividerState later recomputes this divider, and a queued AUTO_ANSWER keeps it visible
        // there.
        dividerRight.setVisibility(VISIBLE);
        visibleAutoAnswer(true);
    }

    private void visibleAutoAnswer(boolean visible) {
        buttonAllPositive.setVisibility(visible ? VISIBLE : GONE);
        buttonAllNegative.setVisibility(visible ? VISIBLE : GONE);
    }

    private void dividerState() {
        // && binds before ||, so the right divider shows when both comment and picture are queued,
        // or when auto answer is queued. The left divider needs an explicit REMOVE state; a remove
        // button shown by FILL_* states does not count.
        dividerRight.setVisibility(isExistComment() && isExistPicture() || isAutoAnswer() ? VISIBLE : GONE);
        dividerLeft.setVisibility(isExistComment() && isExistRemove() ? VISIBLE : GONE);
    }

    /**
     * These queries read the pending queue, so after refresh they return false until new states
     * are added.
     */
    public boolean isExistComment() {
        return mActionStateList.contains(ActionButtonState.COMMENT) || mActionStateList.contains(ActionButtonState.FILL_COMMENT);
    }

    public boolean isAutoAnswer() {
        return mActionStateList.contains(ActionButtonState.AUTO_ANSWER);
    }

    public boolean isExistPicture() {
        return mActionStateList.contains(ActionButtonState.PICTURE) || mActionStateList.contains(ActionButtonState.FILL_PICTURE);
    }

    public boolean isExistRemove(){
        return mActionStateList.contains(ActionButtonState.REMOVE);
    }


    /**
     * Hidden means INVISIBLE, so the button still takes up space. When visible, the right divider
     * shifts to bias 0.6, the camera sits 6dp after it and the comment is centered between the two
     * dividers. When hidden, the bias is 0.5, the comment loses its start anchor and ends 16dp
     * before the right divider, and the camera starts 16dp after it.
     */
    public void changeButtonRemove(boolean visible) {
        buttonRemove.setVisibility(visibleState(visible));
        dividerLeft.setVisibility(visibleState(visible));
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootConstraintLayout);
        if (visible) {
            constraintSet.setHorizontalBias(R.id.actionDividerRight, 0.6f);
            constraintSet.connect(R.id.button_camera, ConstraintSet.START, R.id.actionDividerRight, ConstraintSet.START, (int) ViewUtils.pxFromDp(getContext(), 6));
            constraintSet.connect(R.id.button_comment, ConstraintSet.START, R.id.actionDividerLeft, ConstraintSet.START, 0);
            constraintSet.connect(R.id.button_comment, ConstraintSet.END, R.id.actionDividerRight, ConstraintSet.START, 0);
        } else {
            constraintSet.setHorizontalBias(R.id.actionDividerRight, 0.5f);
            constraintSet.clear(R.id.button_comment, ConstraintSet.START);
            constraintSet.connect(R.id.button_camera, ConstraintSet.START, R.id.actionDividerRight, ConstraintSet.START, (int) ViewUtils.pxFromDp(getContext(), 16));
            constraintSet.connect(R.id.button_comment, ConstraintSet.END, R.id.actionDividerRight, ConstraintSet.START, (int) ViewUtils.pxFromDp(getContext(), 16));
        }
        constraintSet.applyTo(rootConstraintLayout);
    }

    /**
     * Only LEVEL_UP is handled, and it acts on the done button; any other state is ignored. This
     * changes only clickability and leaves isEnabled as it was.
     */
    public void enableButton(@ActionButtonState @NonNull String state, boolean enable) {
        switch (state) {
            case ActionButtonState.LEVEL_UP:
                enableButton(buttonDone, enable);
        }
    }

    private void enableButton(ImageButton button, boolean enable) {
        button.setClickable(enable);
    }

    private void showButtonDone(@ActionButtonState @NonNull String state) {
        stateButtonDone = state;
        buttonDone.setVisibility(VISIBLE);
    }

    private void changeButtonLeft() {
        buttonLeft.setEnabled(isFirstElement);
        buttonLeft.setVisibility(visibleState(true));
        buttonDone.setVisibility(INVISIBLE);
    }

    private void changeButtonCenter(ImageButton buttonCenter, int idResIcon) {
        buttonCenter.setImageResource(idResIcon);
        buttonCenter.setVisibility(visibleState(true));
        buttonDone.setVisibility(INVISIBLE);
    }

    /**
     * The icon and enabled flag are set first, then the background selector, then the width and
     * constraints.
     */
    private void changeButtonRight(int idResIcon, boolean isArrow, boolean isEnable) {
        changeViewRightButtonByState(idResIcon, isArrow, isEnable);
        changeSelectorRightButtonByState(isArrow);
        changeSizeRightButtonByState(isArrow);
    }

    private void changeViewRightButtonByState(int idResIcon, boolean isArrow, boolean isEnable) {
        buttonRight.setEnabled(isEnable);
        buttonRight.setImageResource(idResIcon);
        buttonDone.setVisibility(INVISIBLE);
    }

    private void changeSizeRightButtonByState(boolean isArrow) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootConstraintLayout);

        // clear drops every constraint of the right button in the set, so all anchors are rebuilt
        // below. The arrow gets a 42dp width anchored at its end; the finish button gets a start
        // anchor on guidelineFinish as well.
        constraintSet.clear(buttonRight.getId());
        constraintSet.constrainWidth(buttonRight.getId(), isArrow ?
                (int) ViewUtils.pxFromDp(getContext(), RIGHT_FINISH_WIDTH_DP)
                : RIGHT_ARROW_WIDTH_DP);
        if (!isArrow)
            constraintSet.connect(buttonRight.getId(), ConstraintSet.START, R.id.guidelineFinish, ConstraintSet.START);
        constraintSet.connect(buttonRight.getId(), ConstraintSet.END, R.id.guideline_right, ConstraintSet.END);
        constraintSet.connect(buttonRight.getId(), ConstraintSet.TOP, R.id.constraint_layout_action_question, ConstraintSet.TOP);
        constraintSet.connect(buttonRight.getId(), ConstraintSet.BOTTOM, R.id.constraint_layout_action_question, ConstraintSet.BOTTOM);
        constraintSet.applyTo(rootConstraintLayout);
    }

    private void changeSelectorRightButtonByState(boolean isArrow) {
        buttonRight.setBackground(ContextCompat.getDrawable(getContext(),
                isArrow ? R.drawable.selector_action_question_button_arrow : R.drawable.selector_action_question_button_arrow_finish));
    }

    public void setActionListener(ActionQuestionListener mActionListener) {
        this.mActionListener = mActionListener;
    }

    /**
     * This acts at once rather than through the queue, and it forces the arrow icon and sizing
     * even while the finish button is shown.
     */
    public void setEnableRight(boolean isEnable) {
        changeButtonRight(R.drawable.ic_arrow_white_right, true, isEnable);
    }

    public void setShowFinish(boolean showFinish) {
        isShowFinish = showFinish;
    }

    public void setFirstElement(boolean firstElement) {
        isFirstElement = firstElement;
    }

    /**
     * The right button only gets its enabled flag set here; its visibility is left unchanged.
     */
    private void visibleByState(boolean isLeftVisible, boolean isCenterVisible, boolean isCommentVisible, boolean isRightVisible) {
        buttonLeft.setVisibility(visibleState(isLeftVisible));
        buttonLeft.setEnabled(isLeftVisible);
        buttonCamera.setVisibility(visibleState(isCenterVisible));
        buttonComment.setVisibility(visibleState(isCommentVisible));
        buttonRight.setEnabled(isRightVisible);
    }

    private int visibleState(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the hidden button's space in the layout.
        return isVisible ? View.VISIBLE : View.INVISIBLE;
    }

    /**
     * This overload takes a boolean and hides only the inner main layout with GONE; the
     * View.setVisibility(int) of this view is a separate method.
     */
    public void setVisibility(boolean isVisible) {
        mainConstraintLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Nothing is shown until the next refresh, which also empties the queue.
     */
    public void addState(@ActionButtonState @NonNull String state) {
        mActionStateList.add(state);
    }

    /**
     * Takes effect only at the next refresh that applies FILL_PICTURE.
     */
    public void changeCountPhoto(int countPhoto) {
        countAdditionalPhoto = countPhoto;
    }
}
