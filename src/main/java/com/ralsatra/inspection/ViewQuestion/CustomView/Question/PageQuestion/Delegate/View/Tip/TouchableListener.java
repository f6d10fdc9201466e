/*
 * Callback contract that passes a single touch MotionEvent to its implementer.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.Tip;

import android.view.MotionEvent;

public interface TouchableListener {
    void onTouch(MotionEvent event);
}
