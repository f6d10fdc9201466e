package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog;

import com.ralsatra.inspection.ViewQuestion.Model.Question;

/**
 * actionIn is a plain int with no IntDef here, so any int value compiles.
 */
public interface QuestionActionCallback {
    /**
     * Событие действия над вопросом
     * @param questionIn - текущий вопрос
     * @param actionIn - действие
     * @return - результат обработки действия
     */
    boolean questionAction(Question questionIn, int actionIn);
}
