/*
 * Holds the acknowledgment kinds as source-only String constants; their values differ in case from
 * the matching AnswerType values.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Container;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AcknowledgmentType {
    String PICTURE = "PICTURE";
    String SIGNATURE = "Sign";
}
