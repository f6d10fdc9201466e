/*
 * Step values that AnswerDataManager sets on a MediaFile: camera for additional shots, media for
 * inspection media, upload for signatures.
 */
package com.ralsatra.inspection.ViewQuestion.Data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PhotoStepType {
    String CAMERA = "camera";
    String MEDIA = "media";
    String UPLOAD = "upload";
}
