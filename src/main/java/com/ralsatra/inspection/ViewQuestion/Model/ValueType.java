/*
 * Value classification codes; Question.getTypeByValue returns NONE when a value has no entry.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ValueType {
    String POSITIVE = "p";
    String NEGATIVE = "n";
    String INERT = "i";
    String NONE = "no";

}
