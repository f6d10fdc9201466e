/*
 * Source-only int annotation restricting a value to the five editor panel ids, brush through undo,
 * so lint checks callers passing panel marks.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Photo.Editor;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({MarkPanel.BRUSH, MarkPanel.TEXT, MarkPanel.PALLET, MarkPanel.ERASER, MarkPanel.UNDO})
@Retention(RetentionPolicy.SOURCE)
public @interface MarkPanel {
    int BRUSH = 0;
    int TEXT = 1;
    int PALLET = 2;
    int ERASER = 3;
    int UNDO = 4;
}
