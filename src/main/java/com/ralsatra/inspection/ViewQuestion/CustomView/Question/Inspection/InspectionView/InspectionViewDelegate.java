/*
 * Contract for a view that renders a list of inspection elements and reports its view style
 * string.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView;

import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;

import java.util.List;

public interface InspectionViewDelegate {
    void show(List<BaseElement> elements);

    String getViewStyle();
}
