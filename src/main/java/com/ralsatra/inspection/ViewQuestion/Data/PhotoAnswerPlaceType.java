/*
 * Groups the string values edit, save, gallery and none; source retention keeps the annotation out
 * of runtime reflection.
 */
package com.ralsatra.inspection.ViewQuestion.Data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PhotoAnswerPlaceType {
    String EDIT = "edit";
    String SAVE = "save";
    String GALLERY = "gallery";
    String NONE = "none";
}
