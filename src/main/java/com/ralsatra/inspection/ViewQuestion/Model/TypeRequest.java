/*
 * Five string constants grouped under a source-only annotation, which itself does not survive
 * compilation.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TypeRequest {
    String IDK = "idk";
    String VEHICLE = "vehicle";
    String NO_VEHICLE = "less";
    String HEAVY = "heavy";
    String VIN = "vin";
}
