/*
 * Builds the list of choice options for a question, one ChoiceItem per option in
 * question.getValues(), each marked selected when it appears in the answer's comma-separated
 * value. For example, the answer "A, B" with options A, B and C gives the states true, true and
 * false.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion;

import com.ralsatra.inspection.ViewQuestion.Model.Answer;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

import java.util.ArrayList;
import java.util.List;

public class ChoiceItem {
    private String value;
    private boolean state;

    public ChoiceItem(String value, boolean state) {
        this.value = value;
        this.state = state;
    }

    public static List<ChoiceItem> convertQuestionToChoiceList(Question question) {
        List<ChoiceItem> items = new ArrayList<>();
        Answer answer = question.getAnswer();
        // Stays null when there is no answer or no answer value, so every item starts unselected.
        String[] selectedValues = null;
        if (answer != null && answer.getValue() != null) {
            selectedValues = answer.getValue().split(",");
        }
        for (String value : question.getValues()) {
            items.add(new ChoiceItem(value, checkItemEntry(selectedValues, value)));
        }
        return items;
    }

    private static boolean checkItemEntry(String[] selectedValues, String value) {
        if (selectedValues == null) return false;
        for (String result : selectedValues) {
            // Both sides are trimmed, so the space after each comma in "A, B" still matches option
            // "B".
            if (result.trim().equals(value.trim())) return true;
        }
        return false;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
