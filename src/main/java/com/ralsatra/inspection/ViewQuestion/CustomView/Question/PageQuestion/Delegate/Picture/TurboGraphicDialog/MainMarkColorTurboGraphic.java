package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values start at 1, so 0 is not an allowed value. Runtime retention keeps the annotation readable
 * through reflection.
 */
@IntDef({MainMarkColorTurboGraphic.GREEN, MainMarkColorTurboGraphic.RED, MainMarkColorTurboGraphic.BLUE})
@Retention(RetentionPolicy.RUNTIME)
public @interface MainMarkColorTurboGraphic {


    /**
     * Зеленый. Вопрос либо отвечен, либо был отвечен, когда делался дилог
     */
    int GREEN = 1;

    /**
     * Красный. Вопрос текущий и не отвечен
     */
    int RED = 2;

    /**
     * Синий. Вопрос имеет статус маст, но не отвечен
     */
    int BLUE = 3;
}
