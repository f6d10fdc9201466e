/*
 * String constants naming the states that ActionQuestionView queues with addState and applies on
 * refresh. Source retention keeps the annotation out of compiled classes, so it only marks
 * parameters such as rightAction's.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.ActionQuestion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActionButtonState {
    String RIGHT = "right";
    String RIGHT_HIDE = "right_hide";
    String FINISH = "finish";
    String FINISH_HIDE = "finish_hide";
    String LEFT = "left";
    String REMOVE = "remove";
    String COMMENT = "comment";
    String PICTURE = "picture";
    String SKIP = "skip";
    String AUTO_ANSWER = "auto_answer";
    String FILL_COMMENT = "fill_comment";
    String FILL_PICTURE = "fill_picture";
    String DONE = "done";
    String LEVEL_UP = "level_up";
}
