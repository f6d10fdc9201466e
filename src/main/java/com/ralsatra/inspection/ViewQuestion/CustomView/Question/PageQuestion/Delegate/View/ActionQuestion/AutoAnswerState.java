/*
 * Int codes that the all-positive and all-negative buttons pass to autoAnswer; @IntDef lets lint
 * check arguments.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.ActionQuestion;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({AutoAnswerState.POSITIVE, AutoAnswerState.NEGATIVE})
public @interface AutoAnswerState {
    int POSITIVE = 1, NEGATIVE = 2;
}
