package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.TextChoice;

public interface OnTImeSelectedListener {
    /**
     * Reports a selected time together with integer change type and direction values.
     */
    void onTimeSelected(long selectedTime, int changedType, int direction);
}
