/*
 * Single-method callback that is handed a View to prepare.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Container;

import android.view.View;

public interface PrepareViewCallback {
    void prepareView(View view);
}
