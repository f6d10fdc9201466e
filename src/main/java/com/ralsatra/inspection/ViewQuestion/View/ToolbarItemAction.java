/*
 * String actions sent to MenuItemPressCallback for gallery selection. StringDef lets lint flag
 * other strings, and SOURCE retention drops the annotation after compilation.
 */
package com.ralsatra.inspection.ViewQuestion.View;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({ToolbarItemAction.SELECT, ToolbarItemAction.CANCEL, ToolbarItemAction.REMOVE})
@Retention(RetentionPolicy.SOURCE)
public @interface ToolbarItemAction {
    String SELECT = "select";
    String CANCEL = "cancel";
    String REMOVE = "remove";
}
