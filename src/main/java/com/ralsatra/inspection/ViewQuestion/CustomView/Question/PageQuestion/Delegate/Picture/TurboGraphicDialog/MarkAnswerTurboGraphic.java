package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Состояние ответа 
 */
@IntDef({MarkAnswerTurboGraphic.NONE, MarkAnswerTurboGraphic.REQUIRED, MarkAnswerTurboGraphic.INNER_FILL_POS, MarkAnswerTurboGraphic.INNER_FILL_NEG,
            MarkAnswerTurboGraphic.INNER_FILL_INERT, MarkAnswerTurboGraphic.INNER_REQUIRED, MarkAnswerTurboGraphic.GREEN,
            MarkAnswerTurboGraphic.GREEN_INNER_EMPTY, MarkAnswerTurboGraphic.GREEN_INNER_FILL_POS, MarkAnswerTurboGraphic.GREEN_INNER_FILL_NEG,
            MarkAnswerTurboGraphic.GREEN_INNER_FILL_INERT, MarkAnswerTurboGraphic.GREEN_INNER_REQUIRED, MarkAnswerTurboGraphic.RED,
            MarkAnswerTurboGraphic.RED_INNER_EMPTY, MarkAnswerTurboGraphic.RED_INNER_FILL_POS, MarkAnswerTurboGraphic.RED_INNER_FILL_NEG,
            MarkAnswerTurboGraphic.RED_INNER_FILL_INERT, MarkAnswerTurboGraphic.RED_INNER_REQUIRED, MarkAnswerTurboGraphic.BLUE,
            MarkAnswerTurboGraphic.BLUE_INNER_EMPTY, MarkAnswerTurboGraphic.BLUE_INNER_FILL_POS, MarkAnswerTurboGraphic.BLUE_INNER_FILL_NEG,
            MarkAnswerTurboGraphic.BLUE_INNER_FILL_INERT, MarkAnswerTurboGraphic.BLUE_INNER_REQUIRED})
@Retention(RetentionPolicy.RUNTIME)
public @interface MarkAnswerTurboGraphic {
    /**
     * Отметки нет
     */
    int NONE = 0;

    /**
     * Отметка обязательного вопроса
     */
    int REQUIRED = 1;

    /**
     * Вопрос может быть отвечен, есть ответ позитивный
     */
    int INNER_FILL_POS = 2;

    /**
     * Вопрос может быть отвечен, есть ответ негативный
     */
    int INNER_FILL_NEG = 3;

    /**
     * Вопрос может быть отвечен, есть ответ инертный
     */
    int INNER_FILL_INERT = 4;

    /**
     * Вопрос может быть отвечен, ответа нет, но он нужен
     */
    int INNER_REQUIRED = 5;

    /**
     * Зеленая отметка
     */
    int GREEN = 6;

    /**
     * Вопрос может быть отвечен, ответа нет
     */
    int GREEN_INNER_EMPTY = 7;

    /**
     * Вопрос может быть отвечен, ответ позитивный
     */
    int GREEN_INNER_FILL_POS = 8;

    /**
     * Вопрос может быть отвечен, ответ негативный
     */
    int GREEN_INNER_FILL_NEG = 9;

    /**
     * Вопрос может быть отвечен, ответ инертный
     */
    int GREEN_INNER_FILL_INERT = 10;

    /**
     * Вопрос может быть отвечен, ответа нет, но он нужен
     */
    int GREEN_INNER_REQUIRED = 11;

    /**
     * Красная отметка
     */
    int RED = 12;

    /**
     * Вопрос может быть отвечен, ответа нет
     */
    int RED_INNER_EMPTY = 13;

    /**
     * Вопрос может быть отвечен, ответ позитивный
     */
    int RED_INNER_FILL_POS = 14;

    /**
     * Вопрос может быть отвечен, ответ негативный
     */
    int RED_INNER_FILL_NEG = 15;

    /**
     * Вопрос может быть отвечен, ответ инертный
     */
    int RED_INNER_FILL_INERT = 16;

    /**
     * Вопрос может быть отвечен, ответа нет, но он нужен
     */
    int RED_INNER_REQUIRED = 17;

    /**
     * Синяя отметка
     */
    int BLUE = 18;

    /**
     * Вопрос может быть отвечен, ответа нет
     */
    int BLUE_INNER_EMPTY = 19;

    /**
     * Вопрос может быть отвечен, ответ позитивный
     */
    int BLUE_INNER_FILL_POS = 20;

    /**
     * Вопрос может быть отвечен, ответ негативный
     */
    int BLUE_INNER_FILL_NEG = 21;

    /**
     * Вопрос может быть отвечен, ответ инертный
     */
    int BLUE_INNER_FILL_INERT = 22;

    /**
     * Вопрос может быть отвечен, ответа нет, но он нужен
     */
    int BLUE_INNER_REQUIRED = 23;
}
