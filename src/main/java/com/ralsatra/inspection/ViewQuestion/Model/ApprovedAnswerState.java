/*
 * Three int state constants, 0 to 2; with SOURCE retention the annotation is dropped after
 * compilation, but the constants can still be used.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ApprovedAnswerState {
    int NONE = 0;
    int EXIST = 1;
    int NO_EXIST = 2;
}
