/*
 * Enum with two values naming a left or right side.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.ActionQuestion;

public enum Side {
    LEFT, RIGHT
}
