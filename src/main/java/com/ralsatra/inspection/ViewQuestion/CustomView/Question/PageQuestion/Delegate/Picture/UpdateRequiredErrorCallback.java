package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture;

import com.ralsatra.inspection.ViewQuestion.Model.PicQuestion;

/**
 * Lets a listener update the required error and message for a PicQuestion, or hide the message.
 */
public interface UpdateRequiredErrorCallback {
    void updateRequiredError(PicQuestion picQuestion);

    void updateRequiredMessage(PicQuestion picQuestion);

    void hideRequiredMessage();
}
