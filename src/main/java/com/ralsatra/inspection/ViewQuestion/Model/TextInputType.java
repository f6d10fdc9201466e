/*
 * String constants naming input kinds for text answers, from plain and numeric text to date and
 * time, grouped under a source-only annotation.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TextInputType {
    String TEXT = "text";
    String NUMBER = "numeric";
    String NUMBER_DECIMAL = "numeric_decimal";
    String MULTILINE = "multiline";

    String DATE = "date";
    String TIME = "time";
    String DATE_TIME = "date_time";
}
