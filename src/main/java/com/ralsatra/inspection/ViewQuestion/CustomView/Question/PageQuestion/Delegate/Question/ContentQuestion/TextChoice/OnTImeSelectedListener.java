package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.TextChoice;

public interface OnTImeSelectedListener {
    /**
     * Reports the picked date in milliseconds together with the picked hour and minute.
     */
    void onTimeSelected(long dateMillis, int hour, int minute);
}
