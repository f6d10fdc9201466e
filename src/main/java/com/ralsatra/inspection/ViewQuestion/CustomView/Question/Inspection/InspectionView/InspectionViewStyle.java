/*
 * String constants accepted as view style arguments, enforced by lint through StringDef; with
 * source retention there is no runtime check. show uses them as delegate map keys.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({
        InspectionViewStyle.LIST,
        InspectionViewStyle.PAGE
})
public @interface InspectionViewStyle {
    String LIST = "list";
    String PAGE = "page";
}
