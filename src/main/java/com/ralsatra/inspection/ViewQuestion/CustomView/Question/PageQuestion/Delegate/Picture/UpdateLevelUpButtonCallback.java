package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture;

/**
 * Single-method hook that toggles a level-up button's visibility by a boolean.
 */
public interface UpdateLevelUpButtonCallback {
    void updateLevelUpButton(boolean visible);
}
