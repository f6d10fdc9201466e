package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base;

import com.ralsatra.inspection.ViewQuestion.Model.Question;

/**
 * Lets a delegate pass a media action on a question back to its owner, along with its colour.
 */
public interface MediaActionCallback {
    void mediaAction(Question question, int color);
}
