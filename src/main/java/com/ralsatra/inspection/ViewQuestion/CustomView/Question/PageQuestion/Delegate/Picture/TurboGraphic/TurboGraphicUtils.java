/*
 * Classifies questions by answer type and link, and fills in automatic answers. The fill methods
 * write a value string, comma-separated when several values are chosen, into the question's
 * Answer. fillAutoAnswerQuestion chooses values from a positive or negative state.
 * fillAATGQuestion touches only optional, unanswered questions with no value, prefers the answer's
 * default values, and falls back to positive values. Value choice rests on per-value type tags
 * ("p", "n") and a "proof" marker read from the question.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic;

import com.ralsatra.inspection.Utils.ActionUtils.ActionUtils;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.NfcChoice.NfcChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.ActionQuestion.AutoAnswerState;
import com.ralsatra.inspection.ViewQuestion.Model.Answer;
import com.ralsatra.inspection.ViewQuestion.Model.PicQuestion;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

public class TurboGraphicUtils {

    // Question types

    public static boolean isScanQuestion (Question question) {
        return question.getAnswerType() != null && question.getAnswerType().equals("scanner");
    }

    public static boolean isNfcQuestion (Question question) {
        return question.getAnswerType() != null && question.getAnswerType().equals("nfc");
    }

    public static boolean isNfcReadQuestion (Question question) {
        // getTypeNFC's result has equals called on it, so it must be non-null for nfc questions.
        return isNfcQuestion(question) && NfcChoiceView.getTypeNFC(question).equals("read");
    }

    public static boolean isNfcReadMultiQuestion (Question question) {
        return isNfcQuestion(question) && NfcChoiceView.getTypeNFC(question).equals("read_multi");
    }

    // Question link

    public static boolean isLinkedNfcReadQuestion (Question question) {
        return isNfcReadQuestion(question) && hasLinkedQuestion(question);
    }

    public static boolean isLinkedScanQuestion (Question question) {
        return isScanQuestion(question) && hasLinkedQuestion(question);
    }

    public static boolean hasLinkedQuestion (Question question) {
        if (question.getLinkElement() != null) return true;
        else return false;
    }

    public static boolean hasLinkedQuestionInTG (PicQuestion turboGraphic) {
        // True as soon as one question in the graphic links to another graphic; false for an empty
        // map.
        for (Question question : turboGraphic.getQuestions().values()) {
            if (hasLinkedQuestion(question)) {
                return true;
            }
        }
        return false;
    }

    // AATG/AA

    public static void fillAutoAnswerQuestion (Question question, int autoAnswerState) {
        Answer answer = question.getAnswer();

        // A positive state picks positive values and a negative state picks negative values; any
        // other state leaves the answer as it is.
        if (IssuesUtils.isSelectType(question)) {
            switch (autoAnswerState) {
                case AutoAnswerState.POSITIVE:
                    fillAutoAnswerDiffSelect(question, "p");
                    break;
                case AutoAnswerState.NEGATIVE:
                    fillAutoAnswerDiffSelect(question, "n");
                    break;
                default:
                    break;
            }
        } else if (IssuesUtils.isTextType(question) && answer.getDefaultValue() != null) {
            answer.setValue(answer.getDefaultValue());
        }
    }

    private static void fillAutoAnswerDiffSelect (Question question, String type) {
        // For answer type "select" a single value is written; any other select type gets every
        // matching value joined by commas.
        if (question.getAnswerType().equals("select")) {
            switch (type) {
                case "p":
                    fillAATGByTypeFirst(question, type);
                    break;
                case "n":
                    fillAATGByTypeLast(question, type);
                    break;
            }
        } else {
            fillAATGByType(question, type);
        }
    }

    public static void fillAATGQuestion (boolean autoAnswerTurboGraphic, Question question) {
        // Skips answered questions, a false flag and questions ActionUtils marks as ignored. It
        // then also skips required questions and answers that already hold a value, so only an
        // optional empty answer is filled.
        if (!IssuesUtils.isAnswered(question) && autoAnswerTurboGraphic && !ActionUtils.isIgnoreAATG(question)) {
            Answer answer = question.getAnswer();
            if (!question.isRequired() && answer != null && answer.getValue() == null) {
                if (IssuesUtils.isSelectType(question)) {
                    if (answer.getDefaultValue() != null) { // answers default values
                        fillAATGByDefault(question);
                    } else { // if default value is empty
                        fillAATGByStandard(question);
                    }
                } else if (IssuesUtils.isTextType(question) && answer.getDefaultValue() != null) {
                    answer.setValue(answer.getDefaultValue());
                }
            }
        }
    }

    /**
     * Keeps only defaults that are real option values, in the order of getValues rather than the
     * default string. For example, values [a, b, c] with default "c,a" give "a,c". A default
     * listed twice is appended twice, and no match writes an empty string.
     */
    private static void fillAATGByDefault (Question question) {
        Answer answer = question.getAnswer();
        String defaultValueQ = answer.getDefaultValue();
        StringBuilder defaultAnswer = new StringBuilder();
        String[] values = defaultValueQ.split(",");
        for (String value : question.getValues()) {
            for (int i = 0; i < values.length; i++) {
                if (value.equals(values[i])) {
                    if (defaultAnswer.length() > 0) defaultAnswer.append(",");
                    defaultAnswer.append(value);
                }
            }
        }
        answer.setValue(defaultAnswer.toString());
    }

    /**
     * Without defaults, positive values are used, the same way as an automatic positive state.
     */
    private static void fillAATGByStandard (Question question) {
        if (question.getAnswerType().equals("select")) {
            fillAATGByTypeFirst(question, "p");
        } else {
            fillAATGByType(question, "p");
        }
    }

    /**
     * Writes the first value with this type tag that is not marked "proof". If none qualifies, the
     * answer keeps its value.
     */
    private static void fillAATGByTypeFirst (Question question, String type) {
        for (String value : question.getValues()) {
            if (question.getTypeByValue(value).equals(type) && !question.getProofByValue(value).equals("proof")) {
                question.getAnswer().setValue(value);
                break;
            }
        }
    }

    /**
     * The last tagged value wins; proof values are skipped only for approve-type questions. For
     * example, tags [n, p, n(proof)] give the first value on an approve question and the third
     * otherwise.
     */
    private static void fillAATGByTypeLast (Question question, String type) {
        String lastValue = null;
        boolean isApprove = ActionUtils.isApproveType(question);
        for (String value : question.getValues()) {
            if (question.getTypeByValue(value).equals(type)) {
                if (isApprove && !question.getProofByValue(value).equals("proof")) {
                    lastValue = value;
                } else if (!isApprove) {
                    lastValue = value;
                }
            }
        }
        if (lastValue != null) question.getAnswer().setValue(lastValue);
    }

    private static void fillAATGByType (Question question, String type) {
        // Same filter as fillAATGByTypeLast, but it collects every match as "v1,v2," and the
        // trailing comma is trimmed below. With no match an empty string is written, replacing any
        // earlier value.
        StringBuilder allProofValues = new StringBuilder();
        boolean isApprove = ActionUtils.isApproveType(question);
        for (String value : question.getValues()) {
            if (question.getTypeByValue(value).equals(type)) {
                if (isApprove && !question.getProofByValue(value).equals("proof")) {
                    allProofValues.append(value);
                    allProofValues.append(",");
                } else if (!isApprove) {
                    allProofValues.append(value);
                    allProofValues.append(",");
                }
            }
        }
        if (allProofValues.length() > 0) {
            allProofValues.deleteCharAt(allProofValues.length() - 1);
        }
        question.getAnswer().setValue(allProofValues.toString());
    }
}
