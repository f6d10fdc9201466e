/*
 * Two-method listener that CommentDialog calls after a save or cancel.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.CommentDialog;

public interface ActionCommentCallback {
    void submit();
    void cancel();
}
