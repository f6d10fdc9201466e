package com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView;

/**
 * An NFC read result or error text, tagged with the id of the question it belongs to.
 */
public class NfcDataValue {
    private String questionId;
    private String value;

    public NfcDataValue(String questionId, String value) {
        this.questionId = questionId;
        this.value = value;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getValue() {
        return value;
    }
}
