/*
 * An immutable pair of a press type code and an optional page title; the one-argument constructor
 * leaves titlePage null, and there are no setters.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

public class HomePressModel {
    private int pressType;
    private String titlePage;

    public HomePressModel(int pressType) {
        this.pressType = pressType;
    }

    public HomePressModel(int pressType, String titlePage) {
        this.pressType = pressType;
        this.titlePage = titlePage;
    }

    public int getPressType() {
        return pressType;
    }

    public String getTitlePage() {
        return titlePage;
    }
}
