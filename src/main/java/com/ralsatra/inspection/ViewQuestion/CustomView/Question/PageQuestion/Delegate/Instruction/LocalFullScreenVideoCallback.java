package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Instruction;

public interface LocalFullScreenVideoCallback {
  void fullScreenVideo(boolean isChangeSize);
}
