/*
 * Checks whether a question's approval requirement, a photo or a comment, is met, and drives the
 * approve message view to match. The check methods combine ActionUtils type flags with the
 * answer's media list or comment. Each process method runs after a camera result, a permission
 * check or a comment check. On failure it shows an error message, rolls the answer back to its
 * previous value and then notifies the optional CancelApproveCallback, in that order.
 */
package com.ralsatra.inspection.Utils.ApproveUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.ActionUtils.ActionUtils;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils.PermissionUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PreviousAnswer.MessageView;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

public class ApproveUtils {

    public static void showApproveMessage(MessageView messageView, int messageTextFieldId, boolean show) {
        messageView.setData(messageTextFieldId);
        messageView.show(show);
    }

    /**
     * Shows the photo error only when showMessageByCameraClose holds; otherwise the view is left
     * as it is, not hidden.
     */
    public static void showApproveMessage(MessageView messageView, Question question, int resultCode, Intent data) {
       if(showMessageByCameraClose(question, resultCode, data)) {
           showApproveMessage(messageView, R.string.approve_message_photo_error, true);
       }
    }

    /**
     * The view is hidden only when no permission request is pending; with askForPermission true
     * this call does nothing.
     */
    public static void hideApproveMessage(MessageView messageView, boolean askForPermission) {
        if (!askForPermission) {
            hideApproveMessage(messageView);
        }
    }

    public static void hideApproveMessage(MessageView messageView) {
        messageView.show(false);
    }

    /**
     * The approve message is shown for a photo-proof question when the camera
     * was cancelled with the "result_type" extra set to 1.
     */
    public static boolean showMessageByCameraClose(Question question, int resultCode, Intent data) {
        // Requires a non-null data Intent; processCancelApprovePhoto reaches this only after
        // isCancelApprove has confirmed data is present.
        return ActionUtils.isProveAnswer(question) && isNotApprovedPhoto(question)
                && resultCode == Activity.RESULT_CANCELED && data.getIntExtra("result_type", 0) == 1;
    }

    /**
     * Questions that are neither approve-photo nor approve-comment count as approved, so this
     * returns true for them.
     */
    public static boolean isApproved(Question question) {
        if(ActionUtils.isApprovePhoto(question)) {
            return ApproveUtils.isApprovedPhoto(question);
        } else if(ActionUtils.isApproveComment(question)) {
            return ApproveUtils.isApprovedComment(question);
        } else {
            return true;
        }
    }
    public static boolean isApprovedComment(Question question) {
        return ActionUtils.isApproveComment(question) && ActionUtils.isProveAnswer(question) && IssuesUtils.hasComment(question);
    }
    public static boolean isApprovedPhoto(Question question) {
        // Photo approval needs at least one attached media entry; an empty media list means not
        // approved.
        return ActionUtils.isApprovePhoto(question) && ActionUtils.isProveAnswer(question) && question.getAnswer().getMedias().size() > 0;
    }
    public static boolean isNotApproved(Question question) {
        if(ActionUtils.isApprovePhoto(question)) {
            return ApproveUtils.isNotApprovedPhoto(question);
        } else if(ActionUtils.isApproveComment(question)) {
            return ApproveUtils.isNotApprovedComment(question);
        } else {
            return false;
        }
    }
    /**
     * Unlike isApprovedPhoto, this does not look at the media list, so it is true for every
     * approve-photo question with a proof answer, with or without photos.
     */
    public static boolean isNotApprovedPhoto(Question question) {
        return ActionUtils.isApprovePhoto(question) && ActionUtils.isProveAnswer(question);
    }
    public static boolean isNotApprovedComment(Question question) {
        return ActionUtils.isApproveComment(question) && ActionUtils.isProveAnswer(question);
    }
    public static boolean isCancelApprove(int resultCode, Intent data) {
        // A null Intent or a missing "is_approve" extra counts as not a cancel.
        return resultCode == Activity.RESULT_CANCELED && data != null && data.getBooleanExtra("is_approve", false);
    }
    public static void processCancelApprovePhoto(MessageView messageView, Question question, int resultCode, Intent data, CancelApproveCallback cancelApproveCallback) {
        if(ApproveUtils.isCancelApprove(resultCode, data)) {
            ApproveUtils.showApproveMessage(messageView, question, resultCode, data);
            // The answer is reset before the callback runs, so the listener sees the restored
            // previous answer.
            IssuesUtils.resetAnswerToPrevValue(question);

            if(cancelApproveCallback != null) cancelApproveCallback.cancelApprove();
        }
    }
    public static void processPermissionDenyApprovePhoto(Context context, MessageView messageView, Question question, CancelApproveCallback cancelApproveCallback) {
        // The context is cast to AppCompatActivity for PermissionUtils, so any other Context type
        // throws ClassCastException here.
        if(!new PermissionUtils((AppCompatActivity) context).hasPermissionsGranted()) {
            ApproveUtils.showApproveMessage(messageView, R.string.approve_message_photo_error, true);
            IssuesUtils.resetAnswerToPrevValue(question);

            if(cancelApproveCallback != null) cancelApproveCallback.cancelApprove();
        }
    }
    public static void processCancelApproveComment(MessageView messageView, Question question, CancelApproveCallback cancelApproveCallback) {
        // Fires for any approve-comment question with a proof answer, whether or not a comment
        // exists.
        if(ApproveUtils.isNotApprovedComment(question)) {
            ApproveUtils.showApproveMessage(messageView, R.string.approve_message_comment_error, true);
            IssuesUtils.resetAnswerToPrevValue(question);

            if(cancelApproveCallback != null) cancelApproveCallback.cancelApprove();
        }
    }
}
