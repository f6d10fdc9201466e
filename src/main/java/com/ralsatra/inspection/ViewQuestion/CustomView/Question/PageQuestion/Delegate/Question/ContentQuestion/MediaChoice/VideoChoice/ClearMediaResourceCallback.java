/*
 * Declares a single callback method, clearMediaResource, with no arguments and no result.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice.VideoChoice;

public interface ClearMediaResourceCallback {
    void clearMediaResource();
}
