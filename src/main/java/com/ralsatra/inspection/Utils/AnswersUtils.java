/*
 * Walks an inspection's element tree to collect answers, check required answers and gather logs,
 * and converts collected answers into the server's payload form. The element tree holds plain
 * questions, picture questions with inner questions, and sets that nest further elements. Each
 * walk picks its case from the element's type string and recurses into sets, so nested sets
 * flatten into one result; unknown types are skipped. getAnswers also writes default values into
 * picture-question answers, changing the model before returning. The map it returns is the kind of
 * input convertAnswersToServerAnswers turns into server answers.
 */
package com.ralsatra.inspection.Utils;

import com.ralsatra.inspection.Repository.Answers.Remote.ServerAnswer;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic.TurboGraphicUtils;
import com.ralsatra.inspection.ViewQuestion.Model.Answer;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.ElementLog;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.PicQuestion;
import com.ralsatra.inspection.ViewQuestion.Model.Question;
import com.ralsatra.inspection.ViewQuestion.Model.Set;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswersUtils {

    /**
     * Builds one ServerAnswer per key, carrying value and comment; media ids and URLs go into two
     * parallel lists in the same order, so index i of one matches index i of the other.
     */
    public static HashMap<String, ServerAnswer> convertAnswersToServerAnswers(Map<String, Answer> answers) {
        HashMap<String, ServerAnswer> serverAnswers = new HashMap<>();
        for (String key : answers.keySet()) {
            Answer answer = answers.get(key);
            ServerAnswer serverAnswer = new ServerAnswer(answer.getValue());
            serverAnswer.setComment(answer.getComment());
            if (answer.getMedias() != null && !answers.isEmpty()) {
                List<String> mediaIds = new ArrayList<>();
                List<String> mediaUrls = new ArrayList<>();
                for (MediaFile mediaFile : answer.getMedias()) {
                    mediaIds.add(mediaFile.getId());
                    mediaUrls.add(mediaFile.getUrl());
                }
                serverAnswer.setMedias(mediaIds);
                serverAnswer.setUrls(mediaUrls);
            }
            serverAnswers.put(key, serverAnswer);
        }
        return serverAnswers;
    }

    /**
     * Flattens elements into a map from element id to answer, recursing into sets; a later
     * duplicate id replaces the earlier entry, since HashMap.put overwrites.
     */
    public static HashMap<String, Answer> getAnswers(boolean isPassFailQuestions, boolean isDefaultTurboGraphicAnswers, List<BaseElement> baseElements) {
        HashMap<String, Answer> answers = new HashMap<>();
        for (BaseElement baseElement : baseElements) {
            switch (baseElement.getType()) {
                case "question":
                    // Plain questions with a null answer are left out of the map.
                    Question question = ((Question) baseElement);
                    if (question.getAnswer() != null) {
                        answers.put(question.getId(), question.getAnswer());
                    }
                    break;
                case "picture_question":
                    PicQuestion picQuestion = (PicQuestion) baseElement;
                    // In pass/fail mode an unset picture-question answer is defaulted to the first
                    // entry of its values list, mutating the model in place.
                    if (isPassFailQuestions && picQuestion.getAnswer().getValue() == null) {
                        picQuestion.getAnswer().setValue(picQuestion.getValues().get(0));
                    }
                    // Inner picture questions contribute only their nested questions, not their
                    // own answer.
                    if (!picQuestion.isInner()) {
                        answers.put(picQuestion.getId(), picQuestion.getAnswer());
                    }
                    for (Question questionInside : picQuestion.getQuestions().values()) {
                        Answer questionInsideAnswer = questionInside.getAnswer();
                        // Defaults are filled only for optional nested questions of an outer
                        // picture question, with both flags on and no value yet.
                        if (!picQuestion.isInner() && !questionInside.isRequired() && isPassFailQuestions && isDefaultTurboGraphicAnswers
                                && questionInsideAnswer.getValue() == null) {
                            // Media, signature, scanner and nfc questions cannot be filled
                            // automatically, so they get an empty string instead of a generated
                            // answer.
                            if (IssuesUtils.isMediaType(questionInside) ||
                                    questionInside.getAnswerType().equals("signature") ||
                                    questionInside.getAnswerType().equals("scanner") ||
                                    questionInside.getAnswerType().equals("nfc")) {
                                questionInsideAnswer.setValue("");
                            } else {
                                TurboGraphicUtils.fillAATGQuestion(true, questionInside);
                            }
                        }
                        if (questionInside.getAnswer() != null) {
                            answers.put(questionInside.getId(), questionInsideAnswer);
                        }
                    }
                    break;
                case "set":
                    Set set = (Set) baseElement;
                    // Set members go through the same rules and are merged into this level's map.
                    HashMap<String, Answer> setAnswers = getAnswers(isPassFailQuestions, isDefaultTurboGraphicAnswers, set.getElements());
                    answers.putAll(setAnswers);
                    break;
            }
        }
        return answers;
    }

    /**
     * Returns false at the first required element found unanswered, depth first; an empty list
     * yields true.
     */
    public static boolean checkRequiredQuestionsAnswered(List<BaseElement> baseElements) {
        for (BaseElement baseElement : baseElements) {
            switch (baseElement.getType()) {
                case "question":
                    Question question = (Question) baseElement;
                    if (question.isRequired()) {
                        // Media questions count as answered by their media URL rather than by
                        // their value.
                        if (IssuesUtils.isMediaType(question)) {
                            if (!IssuesUtils.isAnsweredMediaUrl(question)) {
                                return false;
                            }
                        } else {
                            if (!IssuesUtils.isAnswered(question)) {
                                return false;
                            }
                        }
                    }
                    break;
                case "picture_question":
                    PicQuestion picQuestion = (PicQuestion) baseElement;
                    // A required picture question needs a non-null answer with a non-empty value;
                    // each of the three checks returns early.
                    if (picQuestion.isRequired()) {
                        if (picQuestion.getAnswer() == null) {
                            return false;
                        }
                        if (picQuestion.getAnswer().getValue() == null) {
                            return false;
                        }
                        if (picQuestion.getAnswer().getValue().isEmpty()) {
                            return false;
                        }
                    }

                    // Nested questions are checked whether or not the picture question itself is
                    // required, by wrapping them in a list and reusing this method.
                    List<BaseElement> bes = new ArrayList<>();
                    for (Map.Entry<Integer, Question> stringQuestionEntry : picQuestion.getQuestions().entrySet()) {
                        bes.add(stringQuestionEntry.getValue());
                    }

                    if (!checkRequiredQuestionsAnswered(bes)) {
                        return false;
                    }

                    break;

                case "set":
                    Set set = (Set) baseElement;
                    if (!checkRequiredQuestionsAnswered(set.getElements())) {
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Non-picture elements pass; for a picture question every required nested question must
     * satisfy IssuesUtils.isAnswered, with no separate media-URL check.
     */
    public static boolean checkRequiredQuestionsAnsweredInTG(BaseElement baseElement) {
        if (baseElement.getType().equals("picture_question")) {
            PicQuestion picQuestion = (PicQuestion) baseElement;
            for (Question questionInside : picQuestion.getQuestions().values()) {
                if (questionInside.isRequired()) {
                    if (!IssuesUtils.isAnswered(questionInside)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * True as soon as any nested answer is flagged as a previous answer; false for non-picture
     * elements or when none is flagged.
     */
    public static boolean checkPrevQuestionsAnsweredInTG(BaseElement baseElement) {
        if (baseElement.getType().equals("picture_question")) {
            PicQuestion picQuestion = (PicQuestion) baseElement;
            for (Question questionInside : picQuestion.getQuestions().values()) {
                if (questionInside.getAnswer().getPreviousAnswer()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A picture question with no nested questions also returns true.
     */
    public static boolean isAllRequiredQuestionInTG(PicQuestion picQuestion) {
        for (Question questionInside : picQuestion.getQuestions().values()) {
            if (!questionInside.isRequired()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects non-null logs of question, picture question and "instuction" elements in list
     * order, recursing into sets.
     */
    public static List<ElementLog> getLogs(List<BaseElement> baseElements) {
        List<ElementLog> logs = new ArrayList<>();
        for (BaseElement baseElement : baseElements) {
            switch (baseElement.getType()) {
                case "question":
                case "picture_question":
                case "instuction":
                    if (baseElement.getLog() != null) {
                        logs.add(baseElement.getLog());
                    }
                    break;
                case "set":
                    Set set = (Set) baseElement;
                    List<ElementLog> setLogs = getLogs(set.getElements());
                    logs.addAll(setLogs);
                    break;
            }
        }
        return logs;
    }

}
