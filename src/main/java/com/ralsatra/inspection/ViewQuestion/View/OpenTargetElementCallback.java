/*
 * Receives an element to open, unless IssuesUtils marks it as a fallback.
 */
package com.ralsatra.inspection.ViewQuestion.View;

import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;

public interface OpenTargetElementCallback {

    void openTargetElementCallback(BaseElement element);
}
