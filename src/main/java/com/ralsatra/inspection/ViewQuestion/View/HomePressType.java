/*
 * Integer constants for the kinds of home-button press that ParentViewManager handles. IntDef lets
 * lint check passed values, and SOURCE retention keeps the annotation out of class files.
 */
package com.ralsatra.inspection.ViewQuestion.View;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({HomePressType.OTHER, HomePressType.GALLERY_SELECT, HomePressType.GALLERY_REMOVE, HomePressType.TURBO_GRAPHIC})
@Retention(RetentionPolicy.SOURCE)
public @interface HomePressType {
    int OTHER = 0;
    int GALLERY_SELECT = 1;
    int GALLERY_REMOVE = 2;
    int TURBO_GRAPHIC = 3;
}
