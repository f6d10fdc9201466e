package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog;

import com.ralsatra.inspection.ViewQuestion.Model.Question;

/**
 * color is a plain int with no IntDef here, so any int value compiles.
 */
public interface QuestionActionCallback {
    /**
     * Событие действия над вопросом
     * @param question - текущий вопрос
     * @param color - цвет вопроса на картинке
     * @return - результат обработки действия
     */
    boolean questionAction(Question question, int color);
}
