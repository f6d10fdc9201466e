/*
 * Source-retained integer constants naming the three display states of an NFC answer: unanswered,
 * success and failure.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.NfcChoice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NfcAnswerState {

    int NOT_ANSWER = 1;
    int SUCCESS    = 2;
    int FAIL       = 3;
}
