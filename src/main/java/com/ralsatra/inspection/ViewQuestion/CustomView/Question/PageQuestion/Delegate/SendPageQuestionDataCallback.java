/*
 * Passes a PageQuestionActionCallback from a page view up to whoever registered for it.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate;

import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PageQuestion.PageQuestionActionCallback;

public interface SendPageQuestionDataCallback {
    void sendPageQuestionData(PageQuestionActionCallback callback);

}
