/*
 * Static helpers for an inspection questionnaire stored as a tree of elements: sets hold child
 * lists, picture questions hold a map of inner questions, and questions and instructions are
 * leaves. Answer checks split a stored comma-separated value into parts, match each part against
 * the question's allowed values, and map each match through getTypeByValue to an AnswerState code;
 * the only/has/negativeOrInert predicates then test that list of codes. Navigation follows
 * nextId/previousId and climbs through parentId at the end of a set. Every id is resolved by a
 * recursive search from the top of the list. A single shared sentinel element is returned instead
 * of null when a lookup or a walk finds nothing. Position counters, heading paths and a private
 * SharedPreferences file for string and boolean values make up the rest.
 */
package com.ralsatra.inspection.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralsatra.inspection.Utils.ActionUtils.ActionUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic.AnswerState;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic.InnerUtils;
import com.ralsatra.inspection.ViewQuestion.Model.Answer;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.PicQuestion;
import com.ralsatra.inspection.ViewQuestion.Model.Question;
import com.ralsatra.inspection.ViewQuestion.Model.Set;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class IssuesUtils {

    /**
     * Name of the SharedPreferences file that every save and load method here reads and writes.
     */
    private static final String INSPECTION_PREF_NAME = "inspection_pref";
    /**
     * Appended to a caller's tag to build the key for the last visited element id; for example,
     * tag "audit" gives the key "audit_element_id".
     */
    private static final String ELEMENT_ID_PREF = "_element_id";
    /**
     * Default that loadStringValue returns when the key has never been stored.
     */
    private static final String STRING_DEF_VALUE = "";
    /**
     * Serves as both the id and the type of the sentinel element; isFallback tests only the type
     * against it.
     */
    public static final String FALLBACK = "fallback";

    /**
     * Sentinel built lazily by getFallback; the same instance is handed to every caller, so any
     * change made to it is seen everywhere.
     */
    private static BaseElement fallbackEl;

    /**
     * The id "root" is the parentId value that the position, count and path methods treat as the
     * top level.
     */
    public static Set createRootSet() {
        Set el = new Set();
        el.setId("root");
        el.setElements(new ArrayList<BaseElement>());
        return el;
    }

    public static BaseElement getFallback() {
        if (fallbackEl == null) {
            fallbackEl = new BaseElement();
            fallbackEl.setId(FALLBACK);
            fallbackEl.setType(FALLBACK);
        }
        return fallbackEl;
    }

    public static boolean isAnswered(Question question) {
        return isAnswered(question.getAnswer());
    }

    /**
     * Only a non-null answer with a non-empty value counts, so a null answer, a null value and ""
     * are all reported as unanswered; the Question overloads need a non-null question.
     */
    public static boolean isAnswered(Answer answer) {
        return answer != null && answer.getValue() != null && !answer.getValue().isEmpty();
    }

    public static boolean hasComment(Question question) {
        return hasComment(question.getAnswer());
    }

    public static boolean hasComment(Answer answer) {
        return answer != null && answer.getComment() != null && !answer.getComment().isEmpty();
    }

    public static boolean hasMedia(Question question) {
        return hasMedia(question.getAnswer());
    }

    public static boolean hasMedia(Answer answer) {
        return answer != null && answer.getMedias() != null && !answer.getMedias().isEmpty();
    }

    public static boolean hasAdditionalData(Question question) {
        return hasComment(question) || hasMedia(question);
    }

    /**
     * Looks at the local file path, while isAnsweredMediaUrl looks at the media URL; the two are
     * independent.
     */
    public static boolean isAnsweredMedia(Answer answer) {
        return answer != null && answer.getFilePath() != null && !answer.getFilePath().isEmpty();
    }

    public static boolean isAnsweredMediaUrl(Question question) {
        return isAnsweredMediaUrl(question.getAnswer());
    }

    public static boolean isAnsweredMediaUrl(Answer answer) {
        return answer != null && answer.getMediaUrl() != null && !answer.getMediaUrl().isEmpty();
    }

    /**
     * For an optional question, any of a value, a comment or media is enough; for a required
     * question, only a comment or media counts. Example: a required question with value "yes" and
     * no comment or media gives false.
     */
    public static boolean hasSomeAnswer(Question question) {
        return isAnswered(question) && !question.isRequired()
                || question.isRequired() && hasAdditionalData(question)
                || !question.isRequired() && hasComment(question)
                || !question.isRequired() && hasMedia(question);
    }

    /**
     * Gets one AnswerState code for each matched value part, via getAnswer. An absent or empty
     * value gives the single entry 0. A value whose parts match no allowed value gives an empty
     * list.
     */
    public static List<Integer> getAnswerState(final Question question) {
        final List<Integer> states = new ArrayList<>();
        getAnswer(question, new AnswerCallback() {
            @Override
            public void getAnswer(String val) {
                if (val != null) {
                    states.add(convertValueTypeToAnswerState(question.getTypeByValue(val)));
                } else {
                    states.add(0);
                }
            }
        });
        return states;
    }

    /**
     * Same as getAnswerState, but reads the previous value that fillAnswer saved.
     */
    public static List<Integer> getAnswerStateForPrevValue(final Question question) {
        final List<Integer> states = new ArrayList<>();
        getPrevAnswer(question, new AnswerCallback() {
            @Override
            public void getAnswer(String val) {
                if (val != null) {
                    states.add(convertValueTypeToAnswerState(question.getTypeByValue(val)));
                } else {
                    states.add(0);
                }
            }
        });
        return states;
    }

    /**
     * Gets each matched value part in turn, or a single null when there is no value to match.
     */
    public interface AnswerCallback {
        void getAnswer(String val);
    }

    /**
     * Walks the allowed values in their declared order and reports each trimmed part equal to the
     * current one. Callbacks therefore follow the order of getValues(), not the stored order, and
     * parts matching no allowed value are dropped. Example: allowed [a, b, c] and stored "c, a"
     * give callbacks "a" then "c". A part that appears twice is reported twice.
     */
    public static void getAnswer(Question question, AnswerCallback callback) {
        if (question.getAnswer() != null) {
            String value = question.getAnswer().getValue();
            if (value == null || value.isEmpty()) {
                callback.getAnswer(null);
                return;
            }
            List<String> values = question.getValues();
            for (int i = 0; i < values.size(); i++) {
                String[] parts = value.split(",");
                for (String val : parts) {
                    val = val.trim();
                    if (val.trim().equals(values.get(i))) {
                        callback.getAnswer(val);
                    }
                }
            }
        } else {
            callback.getAnswer(null);
        }
    }

    /**
     * Mirror of getAnswer that reads getPrevValue instead of getValue.
     */
    public static void getPrevAnswer(Question question, AnswerCallback callback) {
        if (question.getAnswer() != null) {
            String value = question.getAnswer().getPrevValue();
            if (value == null || value.isEmpty()) {
                callback.getAnswer(null);
                return;
            }
            List<String> values = question.getValues();
            for (int i = 0; i < values.size(); i++) {
                String[] parts = value.split(",");
                for (String val : parts) {
                    val = val.trim();
                    if (val.trim().equals(values.get(i))) {
                        callback.getAnswer(val);
                    }
                }
            }
        } else {
            callback.getAnswer(null);
        }
    }

    /**
     * Only the codes "p", "n" and "i" map to a state; null or any other code gives NO_ANSWER.
     */
    private static int convertValueTypeToAnswerState(String type) {
        int state = AnswerState.NO_ANSWER;
        if (type == null) {
            return state;
        }
        switch (type) {
            case "p":
                state = AnswerState.POSITIVE;
                break;
            case "n":
                state = AnswerState.NEGATIVE;
                break;
            case "i":
                state = AnswerState.INERT;
                break;
        }
        return state;
    }

    /**
     * True when every code equals state, and also when the list is empty, that is, when a value is
     * present but no part matched. An unanswered question yields [0], so it passes only for state
     * 0.
     */
    public static boolean onlyTypeAnswer(Question question, int state) {
        List<Integer> currentState = getAnswerState(question);
        for (Integer st : currentState) {
            if (!st.equals(state)) {
                return false;
            }
        }
        return true;
    }

    public static boolean onlyTypePrevAnswer(Question question, int state) {
        List<Integer> currentState = getAnswerStateForPrevValue(question);
        for (Integer st : currentState) {
            if (!st.equals(state)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when at least one matched part has the given state; for example, a mixed positive and
     * negative answer passes both hasPositiveAnswer and hasNegativeAnswer.
     */
    public static boolean hasTypeAnswer(Question question, int state) {
        List<Integer> currentState = getAnswerState(question);
        return currentState.contains(state);
    }

    public static boolean hasTypePrevAnswer(Question question, int state) {
        List<Integer> currentState = getAnswerStateForPrevValue(question);
        return currentState.contains(state);
    }

    public static boolean onlyPositivePrevAnswer(Question question) {
        return onlyTypePrevAnswer(question, AnswerState.POSITIVE);
    }

    public static boolean onlyNegativePrevAnswer(Question question) {
        return onlyTypePrevAnswer(question, AnswerState.NEGATIVE);
    }

    public static boolean onlyInertPrevAnswer(Question question) {
        return onlyTypePrevAnswer(question, AnswerState.INERT);
    }

    /**
     * True when the previous value has a NEGATIVE or INERT and no POSITIVE. NO_ANSWER entries do not
     * affect the result.
     */
    public static boolean negativeOrInertPrevAnswer(Question question) {
        return (hasTypePrevAnswer(question, AnswerState.INERT)
                || hasTypePrevAnswer(question, AnswerState.NEGATIVE))
                && !hasTypePrevAnswer(question, AnswerState.POSITIVE);
    }

    public static boolean onlyPositiveAnswer(Question question) {
        return onlyTypeAnswer(question, AnswerState.POSITIVE);
    }

    public static boolean hasPositiveAnswer(Question question) {
        return hasTypeAnswer(question, AnswerState.POSITIVE);
    }

    public static boolean onlyNegativeAnswer(Question question) {
        return onlyTypeAnswer(question, AnswerState.NEGATIVE);
    }

    public static boolean hasNegativeAnswer(Question question) {
        return hasTypeAnswer(question, AnswerState.NEGATIVE);
    }

    public static boolean onlyInertAnswer(Question question) {
        return onlyTypeAnswer(question, AnswerState.INERT);
    }

    public static boolean hasInertAnswer(Question question) {
        return hasTypeAnswer(question, AnswerState.INERT);
    }

    /**
     * Both approval checks need ActionUtils.isApproveType. This one then needs hasProofAnswer to
     * return "proof", and isPositiveApproved needs "no_proof".
     */
    public static boolean isNegativesApproved(Question question) {
        return ActionUtils.isApproveType(question)
                && ActionUtils.hasProofAnswer(question).equals("proof");
    }

    public static boolean isPositiveApproved(Question question) {
        return ActionUtils.isApproveType(question)
                && ActionUtils.hasProofAnswer(question).equals("no_proof");
    }

    /**
     * Copies the current value into prevValue before writing, which keeps one level of undo.
     * Example: value "a" and fillAnswer(q, "b") give prev "a" and value "b". A null value leaves
     * the value unchanged but still copies it into prev. With no Answer object nothing happens.
     */
    public static void fillAnswer(Question question, String value) {
        Answer answer = question.getAnswer();
        if (answer != null) {
            answer.setPrevValue(answer.getValue());
            if (value != null) {
                answer.setValue(value);
            }
        }
    }

    public static boolean isErrorAnswered(Question question) {
        return question.getAnswer() != null && question.getAnswer().getErrorMessage() != null
                && !question.getAnswer().getErrorMessage().isEmpty();
    }

    /**
     * The cast to PicQuestion is reached only after the type check has passed.
     */
    public static boolean isAutoOpenPictureQuestion(BaseElement element) {
        return isPictureQuestion(element) && ((PicQuestion) element).isAutoOpen();
    }

    public static boolean isPictureQuestion(BaseElement element) {
        return element.getType().equals("picture_question");
    }

    public static boolean isInstruction(BaseElement element) {
        // The type string must match as written here; countElements and getElementPosition use the
        // same spelling.
        return element.getType().equals("instuction");
    }

    public static boolean isQuestion(BaseElement element) {
        return element.getType().equals("question");
    }

    /**
     * Only this type check accepts a null question; isMediaType and isSelectType need a non-null
     * question and answer type.
     */
    public static boolean isTextType(Question question) {
        return question != null && question.getAnswerType().equals("text");
    }

    public static boolean isMediaType(Question question) {
        String type = question.getAnswerType();
        return type.equals("picture") || type.equals("video") || type.equals("signature");
    }

    public static boolean isSelectType(Question question) {
        String type = question.getAnswerType();
        return type.equals("boolean") || type.equals("select")
                || type.equals("multiselect") || type.equals("subselect");
    }


    /**
     * Detection goes by type, so any element typed "fallback" counts, not only the shared
     * sentinel; null gives false.
     */
    public static boolean isFallback(BaseElement element) {
        return element != null && element.getType().equals(FALLBACK);
    }

    /**
     * With a nextId, the target is looked up, and if it is a set, actionNextByNestedSet either
     * skips it or enters it. Without a nextId, the element is last in its set, so the walk
     * continues from whatever follows the parent. Example: S1[q1, q2] with next S2[q3]:
     * getNextOf(q2) finds parent S1, getNextOf(S1) reaches S2, and the walk descends to q3. A
     * parent lookup that fails (for example "root") ends the walk at the sentinel.
     */
    public static <T extends BaseElement> BaseElement getNextOf(T element, List<BaseElement> list) {
        BaseElement next = null;
        boolean isNestedSet;
        if (element.getNextId() != null) {
            // An unresolved nextId gives the sentinel, whose type is not "set", so it is returned
            // unchanged.
            next = findElementById(element.getNextId(), list);
            isNestedSet = next.getType().equals("set");
            next = actionNextByNestedSet(isNestedSet, next, list);
        } else {
            BaseElement parent = findElementById(element.getParentId(), list);
            if (isFallback(parent)) {
                next = getFallback();
            } else {
                parent = getNextOf(parent, list);
                // The recursive call has usually already descended into sets, so this second pass
                // only changes a result that is still a set; the sentinel passes through as is.
                isNestedSet = !isFallback(parent) && parent.getType().equals("set");
                next = actionNextByNestedSet(isNestedSet, parent, list);
            }
        }
        return next;
    }

    /**
     * Non-set elements come back unchanged. A set flagged nested by hideNestedTurboGraphic is
     * skipped whole by taking what follows it. Any other set is entered at its first non-nested
     * leaf.
     */
    private static BaseElement actionNextByNestedSet(boolean isNestedSet, BaseElement next,
                                                     List<BaseElement> list) {

        if (isNestedSet) {
            Set setEl = ((Set) next);
            if (setEl.isNested()) {
                next = getNextOf(next, list);
            } else {
                next = getFirstNotSetInSetByIndex((Set) next);
            }
        }
        return next;
    }

    /**
     * Mirror of getNextOf: it follows previousId, and at the start of a set it takes what comes
     * before the parent, entering sets at their last leaf.
     */
    public static <T extends BaseElement> BaseElement getPrevOf(T element, List<BaseElement> list) {
        BaseElement prev = null;
        boolean isNestedSet;

        if (element.getPreviousId() != null) {
            prev = findElementById(element.getPreviousId(), list);
            isNestedSet = prev.getType().equals("set");
            prev = actionPrevByNestedSet(isNestedSet, prev, list);
        } else {
            BaseElement parent = findElementById(element.getParentId(), list);
            if (isFallback(parent)) {
                prev = getFallback();
            } else {
                parent = getPrevOf(parent, list);
                isNestedSet = !isFallback(parent) && parent.getType().equals("set");
                prev = actionPrevByNestedSet(isNestedSet, parent, list);
            }
        }
        return prev;
    }

    /**
     * Mirror of actionNextByNestedSet: nested sets are skipped backwards, and other sets are
     * entered at their last leaf.
     */
    private static BaseElement actionPrevByNestedSet(boolean isNestedSet, BaseElement prev,
                                                     List<BaseElement> list) {

        if (isNestedSet) {
            Set setEl = ((Set) prev);
            if (setEl.isNested()) {
                prev = getPrevOf(prev, list);
            } else {
                prev = getLastNotSetInSetByIndex((Set) prev);
            }
        }
        return prev;
    }

    /**
     * Searches depth-first in list order. Each element's own id is checked first, then sets are
     * searched recursively and picture questions' inner questions are scanned, with the inner
     * Question returned. When nothing matches, the sentinel is returned. Every element in the tree
     * needs a non-null id and type, because equals and switch are called on them.
     */
    public static BaseElement findElementById(String id, List<BaseElement> list) {
        for (BaseElement el : list) {
            if (el.getId().equals(id)) {
                return el;
            }
            switch (el.getType()) {
                case "set":
                    Set setEl = (Set) el;
                    BaseElement result = findElementById(id, setEl.getElements());
                    if (!isFallback(result)) {
                        return result;
                    }
                    break;
                case "question":
                    if (el.getId().equals(id)) {
                        return el;
                    }
                    break;
                case "picture_question":
                    HashMap<Integer, Question> qh = ((PicQuestion) el).getQuestions();
                    Collection<Integer> keys = qh.keySet();
                    // The inner questions are held in a HashMap, so when ids repeat, which one is
                    // found depends on map iteration order.
                    for (Integer row : keys) {
                        Question q = qh.get(row);
                        if (q != null && q.getId() != null && q.getId().equals(id)) {
                            return q;
                        }
                    }
                    break;
            }
        }
        return getFallback();
    }

    /**
     * Differs from findElementById in that a match inside a picture question, whether an inner
     * question or an id found through its linked inner graphic, returns the enclosing picture
     * question. Through chooseRestoreQuestion, the first required signature question met in tree
     * order is returned whatever id is asked for. Example: [sig (required signature), qX] with id
     * "qX" returns sig.
     */
    public static BaseElement restoreElementById(String id, List<BaseElement> list) {
        for (BaseElement el : list) {
            if (el.getId().equals(id)) {
                return el;
            }
            switch (el.getType()) {
                case "set":
                    Set setEl = (Set) el;
                    BaseElement result = restoreElementById(id, setEl.getElements());
                    if (!isFallback(result)) {
                        return result;
                    }
                    break;
                case "question":
                    Question question = (Question) el;
                    if (chooseRestoreQuestion(question, id)) {
                        return question;
                    }
                    break;
                case "picture_question":
                    HashMap<Integer, Question> qh = ((PicQuestion) el).getQuestions();
                    Collection<Question> values = qh.values();
                    for (Question q : values) {
                        if (chooseRestoreQuestion(q, id)) {
                            return el;
                        }
                    }

                    // Inner graphics are checked only after every direct inner question has failed
                    // to match, and only for questions that have a link element.
                    for (Question q : values) {
                        if (q != null && q.getLinkElement() != null
                                && InnerUtils.existQuestionInInnerTurboGraphicById(id, q)) {
                            return el;
                        }
                    }
                    break;
            }
        }
        return getFallback();
    }

    /**
     * Any required question whose answer type is "signature" matches regardless of id; otherwise
     * the ids must be equal. A null question never matches.
     */
    private static boolean chooseRestoreQuestion(Question question, String id) {
        return question != null && question.getAnswerType().equals("signature") && question.isRequired()
                || question != null && question.getId() != null && question.getId().equals(id);
    }

    /**
     * Returns true from the list that directly holds the picture question. Each set whose search
     * returned true is flagged nested. That set's parent list also reports true only when it is
     * not the top level and every element in it is such a set. Example: S1[S2[pq], q]: S2 is
     * flagged, but S1 is not, because q keeps the count at 1 of 2.
     */
    public static boolean hideNestedTurboGraphic(String picQuestionId, List<BaseElement> elements) {
        int countHided = 0;
        for (int i = 0; i < elements.size(); i++) {
            BaseElement el = elements.get(i);
            boolean result;
            switch (el.getType()) {
                case "set":
                    Set setEl = ((Set) el);
                    result = hideNestedTurboGraphic(picQuestionId, setEl.getElements());
                    if (result) {
                        setEl.setNested(true);
                        countHided++;
                        String parentId = setEl.getParentId();
                        if (parentId != null && !parentId.equals("root") && elements.size() == countHided) {
                            return true;
                        }
                    }
                    break;
                case "picture_question":
                    if (el.getId().equals(picQuestionId)) {
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Needs a non-empty list. It descends into the first set, skipping nested child sets, and
     * compares the leaf's id with the element's id.
     */
    public static <T extends BaseElement> boolean isFirstNotSetElement(BaseElement element, List<BaseElement> list) {
        BaseElement firstNotSetElement;
        BaseElement firstEl = list.get(0);
        boolean isSet = firstEl.getType().equals("set");
        firstNotSetElement = (isSet) ? getFirstNotSetInSetByIndex((Set) firstEl) : firstEl;
        return element.getId().equals(firstNotSetElement.getId());
    }

    /**
     * Mirror of isFirstNotSetElement using the last element and the last non-nested leaf.
     */
    public static <T extends BaseElement> boolean isLastNotSetElement(BaseElement element, List<BaseElement> list) {
        BaseElement lastNotSetElement;
        BaseElement lastEl = list.get(list.size() - 1);
        boolean isSet = lastEl.getType().equals("set");
        lastNotSetElement = (isSet) ? getLastNotSetInSetByIndex((Set) lastEl) : lastEl;
        return element.getId().equals(lastNotSetElement.getId());
    }

    /**
     * Counts the questions, instructions and picture questions directly inside the element's
     * parent, or at the top level when the parent is "root". Child sets are neither counted nor
     * entered. A null parentId gives 0. Any other parentId must resolve to a Set, or the cast
     * fails.
     */
    public static int countSetElementsByEntry(BaseElement element, List<BaseElement> elements) {
        int position = 0;
        if (element.getParentId() != null) {
            position = element.getParentId().equals("root") ? countElements(elements)
                    : countElements(((Set) findElementById(element.getParentId(), elements)).getElements());
        }
        return position;
    }

    private static int countElements(List<BaseElement> elements) {
        int count = 0;
        for (BaseElement el : elements) {
            switch (el.getType()) {
                case "question":
                case "instuction":
                case "picture_question":
                    count++;
                    break;
            }
        }
        return count;
    }

    /**
     * Counts only direct questions and picture questions; sets are passed over and not entered,
     * and the "question" case falls through harmlessly into the set break.
     */
    public static int countQuestions(List<BaseElement> elements) {
        int count = 0;
        for (BaseElement el : elements) {
            switch (el.getType()) {
                case "question":
                case "picture_question":
                    count++;
                case "set":
                    break;
            }
        }
        return count;
    }

    /**
     * Counts only direct "question" elements whose value is non-null, so "" counts here although
     * isAnswered rejects it; picture questions and nested sets are not counted.
     */
    public static int countAnsweredQuestions(List<BaseElement> elements) {
        int count = 0;
        for (BaseElement el : elements) {
            switch (el.getType()) {
                case "question":
                    Question q = (Question) el;
                    count = (q.getAnswer() != null && q.getAnswer().getValue() != null) ? ++count : count;
                    break;
            }
        }
        return count;
    }

    /**
     * Gives a 1-based rank among questions, picture questions and instructions in the parent list.
     * Example: in [instr, S, q1, q2], q2 counts instr and q1, skips S, and gets 3. An element that
     * is not in the list gets the number of countable entries plus one.
     */
    public static int getElementPositionInSet(BaseElement element, List<BaseElement> elements) {
        int position = 0;
        if (element.getParentId() != null) {
            position = element.getParentId().equals("root") ? getElementPosition(element, elements)
                    : getElementPosition(element, ((Set) findElementById(element.getParentId(), elements)).getElements());
        }
        return position;
    }

    private static int getElementPosition(BaseElement element, List<BaseElement> elements) {
        int position = 0;
        int i = 0;
        while (i < elements.size()
                && !elements.get(i).getId().equals(element.getId())) {
            switch (elements.get(i).getType()) {
                case "question":
                case "picture_question":
                case "instuction":
                    position++;
                    break;
            }
            i++;
        }
        return ++position;
    }

    /**
     * Walks back question by question until one is required. A picture question qualifies when any
     * inner question is required; otherwise it falls through to the cast to Question, as elsewhere
     * in this class. Reaching the start gives the sentinel.
     */
    public static BaseElement getPreviousRequiredQuestion(BaseElement element, List<BaseElement> list) {
        BaseElement prev = getPreviousQuestion(element, list);
        if (!isFallback(prev)) {
            if (isPictureQuestion(prev)) {
                Collection<Question> questions = ((PicQuestion) prev).getQuestions().values();
                for (Question q : questions) {
                    if (q.isRequired()) {
                        return prev;
                    }
                }
            }
            if (!((Question) prev).isRequired()) {
                prev = getPreviousRequiredQuestion(prev, list);
            }
        } else {
            prev = getFallback();
        }
        return prev;
    }

    /**
     * getPrevOf has already entered sets, so this recursion mainly steps over instructions until
     * it reaches a question, a picture question or the sentinel.
     */
    public static BaseElement getPreviousQuestion(BaseElement element, List<BaseElement> list) {
        BaseElement prevQ = getPrevOf(element, list);
        if (!isFallback(prevQ)) {
            if (!isQuestion(prevQ) && !isPictureQuestion(prevQ)) {
                prevQ = getPreviousQuestion(prevQ, list);
            }
        } else {
            prevQ = getFallback();
        }
        return prevQ;
    }

    /**
     * Always takes the first child, even when it is a nested set. It needs non-empty sets all the
     * way down.
     */
    public static BaseElement getFirstNotSetInSet(Set element) {
        BaseElement fel = element.getElements().get(0);
        boolean isSet = fel.getType().equals("set");
        return isSet ? getFirstNotSetInSet((Set) fel) : fel;
    }

    public static BaseElement getFirstNotSetInSetByIndex(Set element) {
        return getFirstNotSetInSetByIndex(element, 0);
    }

    /**
     * A nested child set is passed over for the next index, unless it is the set's only child, in
     * which case it is entered anyway. A non-nested child set is searched from its own index 0.
     */
    private static BaseElement getFirstNotSetInSetByIndex(Set element, int index) {
        BaseElement fel = element.getElements().get(index);
        boolean isSet = fel.getType().equals("set");
        if (isSet) {
            Set setEl = ((Set) fel);
            if (setEl.isNested() && element.getElements().size() > 1) {
                return getFirstNotSetInSetByIndex(element, ++index);
            } else {
                return getFirstNotSetInSetByIndex((Set) fel);
            }
        }
        return fel;
    }

    public static BaseElement getLastNotSetInSet(Set element) {
        BaseElement lel = element.getElements().get(element.getElements().size() - 1);
        boolean isSet = lel.getType().equals("set");
        return isSet ? getLastNotSetInSet((Set) lel) : lel;
    }

    /**
     * The index counts from the end, so 1 is the last child.
     */
    public static BaseElement getLastNotSetInSetByIndex(Set element) {
        return getLastNotSetInSetByIndex(element, 1);
    }

    private static BaseElement getLastNotSetInSetByIndex(Set element, int index) {
        BaseElement lel = element.getElements().get(element.getElements().size() - index);
        boolean isSet = lel.getType().equals("set");
        if (isSet) {
            Set setEl = ((Set) lel);
            if (setEl.isNested() && element.getElements().size() > 1) {
                return getLastNotSetInSetByIndex(element, ++index);
            } else {
                return getLastNotSetInSetByIndex((Set) lel);
            }
        }
        return lel;
    }

    /**
     * A required question is returned when its value is missing or its media URL is missing, so it
     * needs both to be passed over. Example: required, value "ok", no media URL means it is
     * returned. Instructions are ignored, and sets are searched depth-first.
     */
    public static BaseElement getFirstNotAnsweredRequiredQuestion(List<BaseElement> list) {
        BaseElement firstElement = null;
        for (BaseElement el : list) {
            switch (el.getType()) {
                case "set":
                    firstElement = getFirstNotAnsweredRequiredQuestion(((Set) el).getElements());
                    if (!isFallback(firstElement)) {
                        return firstElement;
                    }
                    break;
                case "question":
                case "picture_question":
                    Question q = (Question) el;
                    if (q.isRequired()
                            && !isAnswered(q)
                            || !isAnsweredMediaUrl(q) && q.isRequired()) {
                        return q;
                    }
                    break;
            }
        }
        return getFallback();
    }

    /**
     * A set with no unanswered question is passed over, and the search goes on with the next
     * element.
     */
    public static BaseElement getFirstNotAnsweredQuestion(List<BaseElement> list) {
        for (BaseElement el : list) {
            switch (el.getType()) {
                case "set":
                    BaseElement result = getFirstNotAnsweredQuestion(((Set) el).getElements());
                    if (!isFallback(result)) {
                        return result;
                    }
                    break;
                case "question":
                case "picture_question":
                    Question q = (Question) el;
                    // Required and optional questions are treated alike here; a picture question
                    // is judged by its own answer value.
                    if (!isAnswered(q)) {
                        return q;
                    }
                    break;
            }
        }
        return getFallback();
    }

    /**
     * Drops the last comma-separated part and trims the others, then saves the old value as prev
     * through fillAnswer. Example: "a, b, c" becomes "a,b", and "a" becomes "". The answer and its
     * value must be non-null.
     */
    public static void resetLastAnswer(Question question) {
        StringBuilder val = new StringBuilder();
        String[] value = question.getAnswer().getValue().split(",");
        for (int i = 0; i < value.length; i++) {
            if (i != value.length - 1) {
                val.append(value[i].trim()).append(",");
            }
        }
        if (val.length() > 0) {
            val.deleteCharAt(val.length() - 1);
        }
        fillAnswer(question, val.toString());
    }

    /**
     * Clears the value to "" while fillAnswer keeps the old value in prev.
     */
    public static void resetAnswer(Question question) {
        fillAnswer(question, "");
    }

    /**
     * Because fillAnswer first copies the current value into prev, this swaps value and prev.
     * Example: value "b", prev "a" becomes value "a", prev "b", and a second call swaps them back.
     */
    public static void resetAnswerToPrevValue(Question question) {
        if (question.getAnswer() != null && question.getAnswer().getPrevValue() != null) {
            fillAnswer(question, question.getAnswer().getPrevValue());
        } else {
            resetAnswer(question);
        }
    }

    /**
     * Collects the headings of the enclosing sets, from the outermost to the nearest. Example: q
     * in S2 in S1 gives "S1 heading / S2 heading". The climb stops when a parent lookup returns
     * the sentinel, as happens for "root" unless an element with that id is in the list. Top-level
     * elements give "". Each ancestor found must be a Set.
     */
    public static String getElementPath(BaseElement element, List<BaseElement> elements) {
        String path = "";
        if (element.getParentId() == null || element.getParentId().equals("root")) {
            return path;
        }
        BaseElement parent = findElementById(element.getParentId(), elements);
        while (!isFallback(parent)) {
            Set parentSet = (Set) parent;
            if (path.isEmpty()) {
                path = parentSet.getHeading();
            } else {
                path = String.format("%s / %s", parentSet.getHeading(), path);
            }
            parent = findElementById(parentSet.getParentId(), elements);
        }
        return path;
    }

    public static void saveLastElementId(Context context, String tag, String value) {
        saveStringValue(context, tag + ELEMENT_ID_PREF, value);
    }

    public static String loadLastElementId(Context context, String tag) {
        return loadStringValue(context, tag + ELEMENT_ID_PREF);
    }

    /**
     * Writes an empty string through removeStringValue instead of deleting the key.
     */
    public static void removeLastElementId(Context context, String tag) {
        removeStringValue(context, tag + ELEMENT_ID_PREF);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously.
     */
    public static void saveStringValue(Context context, String key, String value) {
        SharedPreferences sharedPref = getInspectionSharedPref(context);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putString(key, value);
        ed.apply();
    }

    public static String loadStringValue(Context context, String key) {
        SharedPreferences sharedPref = getInspectionSharedPref(context);
        return sharedPref.getString(key, STRING_DEF_VALUE);
    }

    private static void removeStringValue(Context context, String key) {
        saveStringValue(context, key, "");
    }

    /**
     * Logs each key and value under the tag "SP" at error level before storing.
     */
    public static void saveBoolValue(Context context, String key, boolean value) {
        Log.e("SP", String.format("%s:%s %s", "input", key, Boolean.toString(value)));
        SharedPreferences sharedPref = getInspectionSharedPref(context);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putBoolean(key, value);
        ed.apply();
    }

    /**
     * Reads the preference twice, once for the log line and once for the result; the default is
     * false.
     */
    public static boolean loadBoolValue(Context context, String key) {
        Log.e("SP", String.format("%s:%s %s", "output", key, Boolean.toString(getInspectionSharedPref(context).getBoolean(key, false))));
        return getInspectionSharedPref(context).getBoolean(key, false);
    }

    private static SharedPreferences getInspectionSharedPref(Context context){
        return context.getSharedPreferences(INSPECTION_PREF_NAME, Context.MODE_PRIVATE);
    }

}
