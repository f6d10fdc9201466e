/*
 * Int constants, kept only in source, that name four answer states: no answer, positive, negative
 * and inert.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AnswerState {
    int NO_ANSWER = 0;
    int POSITIVE  = 1;
    int NEGATIVE  = 2;
    int INERT     = 3;
}
