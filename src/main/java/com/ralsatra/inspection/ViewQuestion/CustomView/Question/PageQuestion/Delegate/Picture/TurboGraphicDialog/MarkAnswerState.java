package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Состояние ответа
 */
@IntDef({MarkAnswerState.NO_INNER, MarkAnswerState.IS_INNER, MarkAnswerState.HAS_ANSWER_SINGLE_QUESTION,
            MarkAnswerState.NO_ANSWER_REQUIRED_SINGLE_QUESTION, MarkAnswerState.NO_ANSWER_NO_REQUIRED_SINGLE_QUESTION,
            MarkAnswerState.NO_ANSWER_INNER_QUESTION, MarkAnswerState.HAS_ANSWER_INNER_QUESTION_POSITIVE,
            MarkAnswerState.HAS_ANSWER_INNER_QUESTION_NEGATIVE, MarkAnswerState.HAS_ANSWER_INNER_QUESTION_INERT,
            MarkAnswerState.NO_REQUIRED_QUESTION, MarkAnswerState.NO_ANSWER_REQUIRED_QUESTION, MarkAnswerState.HAS_ANSWER_REQUIRED_QUESTION})
    @Retention(RetentionPolicy.RUNTIME)
public @interface MarkAnswerState {
    /**
     * не внутренний ответ
     */
    int NO_INNER = 0;

    /**
     * внутренний ответ
     */
    int IS_INNER = 1;

    /**
     * 'ответ' на обычный вопрос
     */
    int HAS_ANSWER_SINGLE_QUESTION = 2;

    /**
     * нет ответа на обязательный вопрос
     */
    int NO_ANSWER_REQUIRED_SINGLE_QUESTION = 3;

    /**
     * нет внутреннего вопроса, а есть необязательность
     */
    int NO_ANSWER_NO_REQUIRED_SINGLE_QUESTION = 4;

    /**
     * нет ответа на внутренний вопрос на функциональном вопросе
     */
    int NO_ANSWER_INNER_QUESTION = 5;

    /**
     *  позитивный ответ на внутренний вопросе на функциональном вопросе
     */
    int HAS_ANSWER_INNER_QUESTION_POSITIVE = 6;

    /**
     * отрицательный ответ на внутренний вопросе на функциональном вопросе
     */
    int HAS_ANSWER_INNER_QUESTION_NEGATIVE = 7;

    /**
     * инертный ответ на внутренний вопросе на функциональном вопросе
     */
    int HAS_ANSWER_INNER_QUESTION_INERT = 8;

    /**
     * не обязательный вопрос, а есть внутренний вопрос
     */
     int NO_REQUIRED_QUESTION = 9;

    /**
     * нет ответа на обязательный основной вопросе на функциональном вопросе
     */
     int NO_ANSWER_REQUIRED_QUESTION = 10;

    /**
     *  ответ на обязательный основной вопросе на функциональном вопросе
     */
     int HAS_ANSWER_REQUIRED_QUESTION = 11;
}
