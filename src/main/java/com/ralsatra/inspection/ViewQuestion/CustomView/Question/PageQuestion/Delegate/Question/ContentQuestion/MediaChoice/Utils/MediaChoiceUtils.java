/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice.Utils;

public class MediaChoiceUtils {
}
