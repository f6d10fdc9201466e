/*
 * Lists the launch modes as checked int constants: CAMERA lets the user switch between photo and
 * video, while PHOTO and VIDEO fix the mode.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.View;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({CameraType.CAMERA, CameraType.PHOTO, CameraType.VIDEO})
@Retention(RetentionPolicy.SOURCE)
public @interface CameraType {
    int CAMERA = 0;
    int PHOTO = 1;
    int VIDEO = 2;
}
