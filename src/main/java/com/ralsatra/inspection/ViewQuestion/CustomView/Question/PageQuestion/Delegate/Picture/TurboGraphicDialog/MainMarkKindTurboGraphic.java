package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values are not in declaration order: POS is 3, NEG is 4 and INERT is 5. Code that compares or
 * stores these numbers depends on the values, not on their order here.
 */
@IntDef({MainMarkKindTurboGraphic.NO_INNER, MainMarkKindTurboGraphic.INNER_REQUIRED,
        MainMarkKindTurboGraphic.INNER_ANSWER_INERT, MainMarkKindTurboGraphic.INNER_ANSWER_NEG,
        MainMarkKindTurboGraphic.INNER_ANSWER_POS, MainMarkKindTurboGraphic.INNER_NO_ANSWER})
@Retention(RetentionPolicy.RUNTIME)
public @interface MainMarkKindTurboGraphic {
    /**
     * Внутреннего вопроса нет
     */
    int NO_INNER = 1;

    /**
     * Внутренний вопрос должен быть задан
     */
    int INNER_REQUIRED = 2;

    /**
     * Внутренний вопрос имеет тип инерт
     */
    int INNER_ANSWER_INERT = 5;

    /**
     * Внутренний вопрос отрицательный
     */
    int INNER_ANSWER_NEG = 4;

    /**
     * Внутренний вопрос позитивный
     */
    int INNER_ANSWER_POS = 3;

    /**
     * Внутренний вопрос есть, но ответа на него нет
     */
    int INNER_NO_ANSWER = 6;
}
