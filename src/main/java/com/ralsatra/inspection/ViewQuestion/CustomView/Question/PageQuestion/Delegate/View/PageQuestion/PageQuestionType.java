/*
 * Closed set of page-question kinds as string constants. The StringDef with SOURCE retention lets
 * lint check Strings annotated with PageQuestionType; at runtime they are ordinary strings with no
 * enum object.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PageQuestion;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({PageQuestionType.QUESTION, PageQuestionType.SET,
        PageQuestionType.INSTRUCTION, PageQuestionType.GALLERY, PageQuestionType.PICTURE_QUESTION})
@Retention(RetentionPolicy.SOURCE)
public @interface PageQuestionType {
    String QUESTION = "question";
    String SET = "set";
    String INSTRUCTION = "instuction";
    String GALLERY = "gallery";
    String PICTURE_QUESTION = "picture_question";
}
