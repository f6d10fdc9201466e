/*
 * Lists the allowed drawable type strings, checked only at compile time.
 */
package com.ralsatra.user_guide.guide.page;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention means lint checks arguments, but any string can still be stored at runtime.
 */
@StringDef({DrawableType.NONE, DrawableType.PNG, DrawableType.GIF})
@Retention(RetentionPolicy.SOURCE)
public @interface DrawableType {

    String NONE = "none";
    String PNG = "png";
    String GIF = "gif";
}
