/*
 * Constants for the two proof kinds, photo and comment, in a source-only annotation.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ProofType {
    String PHOTO = "photo";

    String COMMENT = "comment";
}
