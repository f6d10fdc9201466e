package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture;

import com.ralsatra.inspection.ViewQuestion.Model.PicQuestion;

/**
 * PictureQuestionView implements this to recolour its button from the canvas background.
 */
public interface UpdateBackgroundCallback {
  void updateBackground(PicQuestion currentPicQuestion);
}
