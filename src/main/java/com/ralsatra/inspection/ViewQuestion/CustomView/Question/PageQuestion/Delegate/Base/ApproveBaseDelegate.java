/*
 * Routes answers for questions that need approval proof (a photo or a comment) before they are
 * sent. A subclass binds a question, then calls sendAnswerApproved. For approve-type questions,
 * processApproved records the answer and blocks the level-up button while proof is missing. It
 * then opens the camera or comment entry, asks whether to drop existing attachments, or forwards
 * the value to the answer callback. The bound question is shared state read by every answer
 * method, so bindView must run before any of them.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsatra.inspection.Utils.ActionUtils.ActionUtils;
import com.ralsatra.inspection.Utils.ApproveUtils.ApproveUtils;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.Model.Question;
import com.ralsatra.inspection.ViewQuestion.View.RemoveAttachmentsDialog;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ApproveBaseDelegate<T> extends BaseDelegate<T> {

    /**
     * Set in bindView and null until the first bind; unbindView logs the end of this same object.
     */
    private Question question;

    public ApproveBaseDelegate(Context context) {
        super(context);
    }

    public ApproveBaseDelegate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApproveBaseDelegate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindView(T element) {
        // A non-Question element throws ClassCastException here, so subclasses must be bound with
        // Question instances.
        question = (Question) element;
        logStart(question);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        logEndQuestion(question);
    }

    /**
     * Proof is demanded here only when the value being replaced was marked "proof" and xAction is
     * false.
     */
    public void processApproved(String answerValue, String prevValue, boolean xAction) {
        IssuesUtils.fillAnswer(question, answerValue);
        boolean isNotApprovedPhoto = ApproveUtils.isNotApprovedPhoto(question) &&
                !xAction &&
                question.getProofByValue(prevValue).equals("proof");
        boolean isNotApprovedComment = ApproveUtils.isNotApprovedComment(question) &&
                !xAction &&
                question.getProofByValue(prevValue).equals("proof");
        boolean hideLevelUpButton = isNotApprovedPhoto || isNotApprovedComment;
        blockActionButton(hideLevelUpButton);
        // Photo takes priority over comment, and no answer is sent on either of these two
        // branches.
        if (isNotApprovedPhoto) {
            openCamera();
        } else if (isNotApprovedComment) {
            openComment();
        } else if (shouldShowRemoveDialog(question, prevValue)) {
            // Any approve type that is not photo is treated as comment, so clearProofs will then
            // drop the comment.
            String actionKey = ActionUtils.isApprovePhoto(question) ? "photo" : "comment";
            showRemoveAttachDialog(actionKey, answerValue);
        } else {
            sendAnswer(answerValue);
        }
    }

    /**
     * Without a previous value, missing photo or comment triggers capture whenever xAction is
     * false, whatever the old answer's proof flag was.
     */
    public void processApproved(String answerValue, boolean xAction) {
        IssuesUtils.fillAnswer(question, answerValue);
        boolean isNotApprovedPhoto = ApproveUtils.isNotApprovedPhoto(question) && !xAction;
        boolean isNotApprovedComment = ApproveUtils.isNotApprovedComment(question) && !xAction;
        boolean hideLevelUpButton = isNotApprovedPhoto || isNotApprovedComment;
        blockActionButton(hideLevelUpButton);
        if (isNotApprovedPhoto) {
            openCamera();
        } else if (isNotApprovedComment) {
            openComment();
        } else if (shouldShowRemoveDialog(question, answerValue)) {
            String actionKey = ActionUtils.isApprovePhoto(question) ? "photo" : "comment";
            showRemoveAttachDialog(actionKey, answerValue);
        } else {
            sendAnswer(answerValue);
        }
    }

    /**
     * Returns true only for approve types with proof. For an answered question and a new value
     * marked "no_proof", it is true when some previous answer was "proof" and the new type is "p".
     * Otherwise "select" answers give true on type "p" or "i", and other answer types on "p"
     * alone. A value not marked "no_proof" defers to onlyInertAnswer/onlyPositiveAnswer. An
     * unanswered question defers to hasAdditionalData.
     */
    private boolean shouldShowRemoveDialog(Question question, String value) {
        boolean hasProofWithAttachments = false;
        if (ActionUtils.isApproveTypeWithProof(question)) {
            if (IssuesUtils.isAnswered(question.getAnswer())) {
                boolean isNewAnswerNoProof = question.getProofByValue(value).equals("no_proof");
                if (isNewAnswerNoProof) {
                    // The AtomicBoolean lets the lambda record its result, and the guard keeps it
                    // true once any previous answer is found to be "proof".
                    AtomicBoolean prevAnswerIsProof = new AtomicBoolean(false);
                    IssuesUtils.getPrevAnswer(question, value1 -> {
                        if (!prevAnswerIsProof.get())
                            prevAnswerIsProof.set(question.getProofByValue(value1).equals("proof"));
                    });
                    boolean isDuplicateAnswerInSameBlockWithProof =
                            prevAnswerIsProof.get() && question.getTypeByValue(value).equals("p");

                    if (isDuplicateAnswerInSameBlockWithProof) {
                        hasProofWithAttachments = true;
                    } else {
                        if (question.getAnswerType().equals("select")) {
                            hasProofWithAttachments = question.getTypeByValue(value).equals("p") ||
                                    question.getTypeByValue(value).equals("i");
                        } else {
                            hasProofWithAttachments = !question.getTypeByValue(value).equals("i") &&
                                    question.getTypeByValue(value).equals("p");
                        }
                    }
                } else {
                    hasProofWithAttachments = IssuesUtils.onlyInertAnswer(question) || IssuesUtils.onlyPositiveAnswer(question);
                }
            } else if (IssuesUtils.hasAdditionalData(question)) {
                hasProofWithAttachments = true;
            }
        }
        return hasProofWithAttachments;
    }

    /**
     * A stored "skip_dialog" preference replaces the dialog with the saved "remove_attachments"
     * choice. Otherwise the answer is sent from the dialog callback.
     */
    private void showRemoveAttachDialog(String actionKey, String value) {
        if (IssuesUtils.loadBoolValue(getContext(), "skip_dialog")) {
            boolean removeAttachments = IssuesUtils.loadBoolValue(getContext(), "remove_attachments");
            actionsWithProofs(removeAttachments, actionKey, value);
        } else {
            RemoveAttachmentsDialog dialog = RemoveAttachmentsDialog.newInstance(actionKey);
            dialog.setCallback(removeAttachments -> actionsWithProofs(removeAttachments, actionKey, value));
            dialog.show(getFragmentManager(), RemoveAttachmentsDialog.class.getCanonicalName());
        }
    }

    private void actionsWithProofs(boolean removeAttachments, String type, String value) {
        if (removeAttachments) {
            clearProofs(type);
        }
        // The previous value is cleared before sending, whether or not attachments were removed.
        question.getAnswer().setPrevValue(null);
        sendAnswer(value);
    }

    private void clearProofs(String attType) {
        if (attType.equals("photo")) {
            question.getAnswer().getMedias().clear();
        } else {
            question.getAnswer().setComment(null);
        }
    }

    /**
     * Compares entry counts of comma-separated values. For example, "a,b" replacing "a,b,c" on an
     * approved question gives 2 < 3, so true. A null on either side gives false.
     */
    public boolean checkIsNewAnswer(String value) {
        String prevValue = question.getAnswer().getValue();
        boolean isApproveDialogShowed = false;
        if (value != null && prevValue != null) {
            String[] valueArray = value.split(",");
            String[] prevArray = prevValue.split(",");
            isApproveDialogShowed = valueArray.length < prevArray.length && ApproveUtils.isApproved(question);
        }
        return isApproveDialogShowed;
    }

    /**
     * Non-approve types leave the button state untouched.
     */
    public void changeViewByApproved() {
        if (ActionUtils.isApproveType(question)) {
            boolean hideLevelUpButton = (question.isRequired() && !IssuesUtils.isAnswered(question)) ||
                    (ActionUtils.isProveAnswer(question) && !ApproveUtils.isApproved(question));
            blockActionButton(hideLevelUpButton);
        }
    }

    /**
     * This method, openCamera and openComment each do nothing while their callback is unset.
     */
    public void blockActionButton(boolean value) {
        if (getBlockActionButtonCallback() != null) {
            getBlockActionButtonCallback().blockActionButton(value);
        }
    }

    public void openCamera() {
        if (getApproveActionCallback() != null) {
            getApproveActionCallback().openCamera();
        }
    }

    public void openComment() {
        if (getApproveActionCallback() != null) {
            getApproveActionCallback().openComment();
        }
    }

    /**
     * Non-approve questions skip all proof handling and go straight to the answer callback.
     */
    public void sendAnswerApproved(String value, boolean xAction) {
        if (ActionUtils.isApproveType(question)) {
            processApproved(value, xAction);
        } else {
            sendAnswer(value);
        }
    }

    public void sendAnswerApproved(String value, String prevValue, boolean xAction) {
        if (ActionUtils.isApproveType(question)) {
            processApproved(value, prevValue, xAction);
        } else {
            sendAnswer(value);
        }
    }

    /**
     * The answer callback is not null-checked here, so it must be set before any answer is sent.
     */
    public void sendAnswer(String value) {
        getAnswerCallback().inspectionAnswer(question, value);
    }

    /**
     * Resends the stored answer after the base behavior, skipped before any bind.
     */
    @Override
    public void sendAnswer() {
        super.sendAnswer();
        if (question != null) {
            sendAnswer(question.getAnswer().getValue());
        }
    }

    public abstract String getTypeKey();
}
