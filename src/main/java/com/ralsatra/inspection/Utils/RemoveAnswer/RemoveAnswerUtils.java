/*
 * Clears a question's answer along one of two paths. The first path is for an issue answer that
 * has a previous answer and is not limited to positive answers, with no permission denial; it
 * keeps the value and clears attachments unless the question is an approve type. Otherwise
 * attachments are cleared, and the value too when the question is optional or an approve type.
 * Either path then updates the button, refreshes the delegate view and reports the resulting
 * value.
 */
package com.ralsatra.inspection.Utils.RemoveAnswer;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.ActionUtils.ActionUtils;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.InspectionAnswerCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.Model.Answer;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class RemoveAnswerUtils {


    public static void removeAnswer(boolean isPermissionDenied, Question question, BaseDelegate delegate,
                                    InspectionAnswerCallback inspectionAnswerCallback,
                                    UpdateButtonCallback updateButtonCallback) {
        // AtomicBoolean gives the lambda below a flag it can set, since captured locals must be
        // effectively final.
        AtomicBoolean hasProof = new AtomicBoolean(false);

        // Only questions whose type is "question" are touched; any other type leaves answer and
        // views unchanged.
        if (question.getType().equals("question")) {
                Answer answer   = question.getAnswer();

                if (question.getAnswer().isIssue() && !isPermissionDenied && question.getAnswer().getPreviousAnswer()
                        && IssuesUtils.onlyPositiveAnswer(question) == false) {
                    if(ActionUtils.isApproveType(question) == false) {
                        answer.setFilePath("");
                        answer.setComment("");
                        answer.setMediaUrl("");
                        answer.setMedias(new ArrayList<>());
                    }

                    if(updateButtonCallback != null)updateButtonCallback.updateButton(true, R.string.tg_message_view_message_resolve_permission_denied);
                    delegate.updateView();
                    if(inspectionAnswerCallback != null) inspectionAnswerCallback.inspectionAnswer(question, IssuesUtils.isAnswered(answer) ? answer.getValue() : "");
                } else {
                    // Scans the answer's values and sets hasProof once any value maps to "proof",
                    // which later decides whether the button is shown.
                    if(ActionUtils.isApproveType(question))IssuesUtils.getAnswer(question, value -> {if(!hasProof.get() && question.getProofByValue(value).equals("proof")) hasProof.set(true);});

                    if(!question.isRequired() || ActionUtils.isApproveType(question))answer.setValue("");
                    answer.setFilePath("");
                    answer.setComment("");
                    answer.setMediaUrl("");
                    answer.setMedias(new ArrayList<>());
                    if(updateButtonCallback != null)updateButtonCallback.updateButton(hasProof.get(), ActionUtils.isApproveComment(question) ? R.string.approve_message_comment_error : R.string.approve_message_photo_error);
                    delegate.updateView();

                    // Reports the value only for a required question that is still answered; a
                    // cleared or optional answer is reported as "".
                    if(inspectionAnswerCallback != null)inspectionAnswerCallback.inspectionAnswer(question, question.isRequired() && IssuesUtils.isAnswered(answer) ? answer.getValue() : "");
                }
        }
    }
}
