/*
 * A single-method callback that hands a BaseElement to its listener.
 */
package com.ralsatra.inspection.ViewQuestion.Data;

import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;

public interface CurrentQuestionCallback {
    void currentQuestion(BaseElement element);
}
