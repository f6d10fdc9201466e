/*
 * Three string constants, "on", "off" and "none"; with SOURCE retention the annotation is not
 * present at runtime.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ButtonShowType {
    String ON = "on";
    String OFF = "off";
    String NONE = "none";
}
