/*
 * Callback with one boolean flag, which InstructionQuestionView.setFullScreenVideoCallback hands
 * to its MediaView.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Instruction;

public interface FullScreenVideoCallback {
  void fullScreenVideo(boolean isChangeSize);
}
