/*
 * Source-retained annotation grouping two integer constants, SCAN and DELETE, as the allowed
 * values for multi-read state.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.NfcChoice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NfcMultiReadState
{
    int SCAN   = 1;
    int DELETE = 2;
}
