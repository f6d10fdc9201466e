/*
 * String constants naming a default and four video resolution levels from lowest to high, in a
 * source-only annotation.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoResType {
    String DEFAULT = "default";
    String LOWEST = "lowest";
    String LOW = "low";
    String MEDIUM = "medium";
    String HIGH = "high";


}
