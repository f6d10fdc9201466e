/*
 * Screen types that ChangePageScreen switches on; IntDef with SOURCE retention adds lint checking
 * only, so the values stay plain ints.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PageQuestion;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({PageScreenType.GALLERY, PageScreenType.TURBO_GRAPHIC, PageScreenType.VIDEO})
@Retention(RetentionPolicy.SOURCE)
public @interface PageScreenType {
    int GALLERY = 1;
    int TURBO_GRAPHIC = 2;
    int VIDEO = 3;
}
