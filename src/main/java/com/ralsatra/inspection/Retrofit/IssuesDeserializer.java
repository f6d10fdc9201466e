/*
 * Turns a raw inspection JSON reply into an InspectionResponse whose data is an Inspection tree
 * rooted at a Set. deserialize copies status and error fields from a plain Gson read. On success
 * it walks the "issues" array: parseIssues builds sets, questions and instructions recursively and
 * normalizes answer types through the handle helpers. checkForPictureQuestions then folds
 * "~key~color" questions into one PicQuestion per key, and linkElements wires parent, previous and
 * next ids. Depending on "hasIssues", bindLinkQuestion attaches linked picture questions or
 * clearLinkFromValues strips link values. Every step mutates the same element lists in place, so
 * the order of these calls matters.
 */
package com.ralsatra.inspection.Retrofit;

import android.graphics.Color;

import com.ralsatra.inspection.Repository.Issues.Remote.RawInspectionData;
import com.ralsatra.inspection.Utils.ActionUtils.ActionUtils;
import com.ralsatra.inspection.Utils.ActionUtils.ActionValue;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.Model.Answer;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.Inspection;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.ralsatra.inspection.ViewQuestion.Model.Instruction;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.PicQuestion;
import com.ralsatra.inspection.ViewQuestion.Model.Question;
import com.ralsatra.inspection.ViewQuestion.Model.QuestionCanvas;
import com.ralsatra.inspection.ViewQuestion.Model.Set;
import com.ralsatra.inspection.ViewQuestion.Model.Vehicle;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Registered for InspectionResponse on the Gson that RetrofitClient builds, so every reply of that
 * type passes through deserialize.
 */
public class IssuesDeserializer implements JsonDeserializer<InspectionResponse> {

    /**
     * Builds the element list for one set from a JSON array and stores it on that set, recursing
     * into nested sets through their own "elements" array. Each element needs a "type" string;
     * elements of any other type are dropped. A question is read with plain Gson, then its answer
     * is reset or enriched, its answer type normalized and its default value applied before the
     * support check decides whether it is kept.
     */
    private static void parseIssues(Gson gson, JsonArray jElements, Set set, boolean allowPreviousAnswer) {
        ArrayList<BaseElement> elements = new ArrayList<>();
        for (JsonElement jElement : jElements) {
            JsonObject elementObject = jElement.getAsJsonObject();
            String type = elementObject.get("type").getAsString();
            switch (type) {
                case "set":
                    // The nested set gets its children parsed into it before it is added, so the
                    // parent list always receives it fully built.
                    Set elementSet = gson.fromJson(jElement, Set.class);
                    parseIssues(gson, elementObject.get("elements").getAsJsonArray(), elementSet, allowPreviousAnswer);
                    elements.add(elementSet);
                    break;
                case "question":

                    Question question = gson.fromJson(jElement, Question.class);

                    Answer answer = question.getAnswer();

                    // && binds tighter than ||, so a null answer short-circuits before
                    // getPreviousAnswer is called. A previous answer is also replaced by an empty
                    // one when previous answers are not allowed or the question's action says to
                    // ignore it.
                    if (answer == null || answer.getPreviousAnswer() && (!allowPreviousAnswer || ActionUtils.isIgnoreLPA(question))) {
                        // The fresh answer carries only the question's id and required flag, so
                        // whatever answer the server sent is dropped.
                        question.setAnswer(new Answer(question.getId(), question.isRequired()));
                    } else {
                        // A kept answer is tied back to its question and takes the question's
                        // required flag.
                        answer.setQuestionId(question.getId());
                        answer.setRequired(question.isRequired());
                        // Requires the element to carry a "value" object whenever an answer is
                        // kept, since parseQuestionMedias reads arrays from it directly.
                        answer.setMedias(parseQuestionMedias(question.getId(), elementObject.getAsJsonObject("value")));
                    }


                    question.setValuesArray(question.getValuesArray());

                    // Lower-cased once so both the switch and the support check below ignore
                    // server casing; the support check uses this received type, not the normalized
                    // one set by the switch.
                    String answerType = question.getAnswerType().toLowerCase();

                    // Maps server answer types to the types the app uses: "subselect" becomes
                    // "multiselect", and media-style types go through handlers that also trim or
                    // rebuild the values array. Types not listed here, such as "select" or "text",
                    // keep the type as received.
                    switch (answerType) {
                        case "boolean":
                            question.setAnswerType("boolean");
                            break;
                        case "subselect":
                            question.setAnswerType("multiselect");
                            break;
                        case "acknowledgement":
                            // An acknowledgement takes its real kind from the last entry of its
                            // values array.
                            handleAcknowledgment(question);
                            break;
                        case "signature":
                            handleSignature(question);
                            break;
                        case "picture":
                            handlePicture(question);
                            break;
                        case "video":
                            handleVideo(question);
                            break;
                        case "nfc":
                            handleNfc(question);
                            break;
                        case "scanner":
                            handleScanner(question);
                    }

                    // Every question has an answer at this point, because the branch above either
                    // keeps a non-null answer or creates one, and handleSignature also creates
                    // one.
                    handleDefaultValue(question);

                    // only keep questions whose original answer type is supported
                    if ("boolean select multiselect subselect text acknowledgement sign signature scanner picture video nfc".contains(answerType)) {
                        elements.add(question);
                    }

                    break;
                // Only the exact type string "instuction" becomes an Instruction.
                case "instuction":
                    Instruction instruction = gson.fromJson(jElement, Instruction.class);
                    elements.add(instruction);

            }
        }

        // The set receives the filtered, normalized list, so unsupported questions and unknown
        // element types are absent from the tree.
        set.setElements(elements);
    }

    private static void handleAcknowledgment(Question question) {
        switch (question.getValuesArray()[question.getValuesArray().length - 1].toLowerCase()) {
            case "sign":
                handleSignature(question);
                break;
            case "picture":
                handlePicture(question);
                break;
            case "nfc":
                handleNfc(question);
                break;
            case "scanner":
                handleScanner(question);
                break;
        }
    }

    /**
     * Marks the question as a picture question and drops the last value, which for
     * acknowledgements is the "picture" marker. When the answer's value is the literal word
     * "picture", it is replaced by the string form of the answer's media.
     */
    private static void handlePicture(Question question) {
        question.setAnswerType("picture");

        if (question.getValuesArray().length > 0) {
            question.setValuesArray(Arrays.copyOf(question.getValuesArray(), question.getValuesArray().length - 1));
        }

        if (question.getAnswer().getValue() != null && question.getAnswer().getValue().equalsIgnoreCase("picture")) {
            question.getAnswer().setValue(String.valueOf(question.getAnswer().getMedia()));
        }
    }

    /**
     * Same steps as handlePicture, with "video" as both the answer type and the marker value.
     */
    private static void handleVideo(Question question) {
        question.setAnswerType("video");
        if (question.getValuesArray().length > 0) {
            question.setValuesArray(Arrays.copyOf(question.getValuesArray(), question.getValuesArray().length - 1));
        }
        if (question.getAnswer().getValue() != null && question.getAnswer().getValue().equalsIgnoreCase("video")) {
            question.getAnswer().setValue(String.valueOf(question.getAnswer().getMedia()));
        }
    }

    /**
     * Drops the last value and replaces the answer with an empty one in every case, so no
     * signature answer from the server survives parsing.
     */
    private static void handleSignature(Question question) {
        question.setAnswerType("signature");

        if (question.getValuesArray().length > 0) {
            question.setValuesArray(Arrays.copyOf(question.getValuesArray(), question.getValuesArray().length - 1));
        }

        question.setAnswer(new Answer(question.getId(), question.isRequired()));

    }

    /**
     * Rebuilds the values as the current values minus the first exact, case-sensitive "nfc" entry,
     * followed by each comma-separated part of the action. For example values ["Tag","nfc"] and
     * action "a,b" give ["Tag","a","b"]. Unlike the picture handlers, no last entry is cut off by
     * position.
     */
    private static void handleNfc(Question question) {
        question.setAnswerType("nfc");

        String action = question.getAction();


        List<String> actionValues = new ArrayList<>();

        if (question.getValuesArray() != null && question.getValuesArray().length > 0) {
            actionValues.addAll(Arrays.asList(question.getValuesArray()));
            if (Arrays.asList(question.getValuesArray()).contains("nfc"))
                actionValues.remove("nfc");
        }


        if (action != null && !action.isEmpty()) {
            actionValues.addAll(Arrays.asList(action.split(",")));
        }


        // Copies the list into an array; an empty list yields an empty array, never null.
        String[] actionArray = new String[actionValues.size()];


        if (!actionValues.isEmpty()) {
            for (int i = 0; i < actionValues.size(); i++)
                actionArray[i] = actionValues.get(i);
        }

        question.setValuesArray(actionArray);

    }

    /**
     * Stores what ActionUtils extracts for the "value:" key of the question's action as the
     * answer's default.
     */
    private static void handleDefaultValue(Question question) {
        question.getAnswer().setDefaultValue(ActionUtils.getFromAction(question, "value:"));
    }

    /**
     * Appends the whole action as one extra value without splitting it, and keeps every existing
     * value. For example values ["Code"] and action "x,y" give ["Code","x,y"].
     */
    private static void handleScanner(Question question) {
        question.setAnswerType("scanner");

        List<String> actionValues = new ArrayList<>();

        if (question.getValuesArray() != null && question.getValuesArray().length > 0) {
            actionValues.addAll(Arrays.asList(question.getValuesArray()));
        }

        String action = question.getAction();

        if (action != null && !action.isEmpty()) {
            actionValues.add(action);
        }

        String[] actionArray = new String[actionValues.size()];


        if (!actionValues.isEmpty()) {
            for (int i = 0; i < actionValues.size(); i++)
                actionArray[i] = actionValues.get(i);
        }

        question.setValuesArray(actionArray);
    }

    /**
     * Walks the tree in place and groups questions whose first value looks like "~key~color" into
     * one PicQuestion per key. The first question seen for a key becomes a PicQuestion that takes
     * its slot and the canvas stored under that key; later questions with the same key are removed
     * from their list and stored in the group's map under their parsed color. The map is shared by
     * the whole walk, so groups span nested sets, and sets emptied by the grouping are removed as
     * well.
     */
    private static void checkForPictureQuestions(HashMap<String, PicQuestion> pictureQuestions, List<? super BaseElement> elements, HashMap<String, QuestionCanvas> canvases) {

        for (int i = 0; i < elements.size(); i++) {
            BaseElement element = (BaseElement) elements.get(i);
            switch (element.getType()) {
                case "set":
                    Set elementSet = (Set) element;
                    checkForPictureQuestions(pictureQuestions, elementSet.getElements(), canvases);
                    if (elementSet.getElements().isEmpty()) {
                        // Removing shifts later elements left, so i is stepped back to revisit the
                        // same index.
                        elements.remove(element);
                        i--;
                    }
                    break;
                case "question":
                    Question question = (Question) element;
                    if (question.getValuesArray() != null && question.getValuesArray().length > 0 && question.getValuesArray()[0].startsWith("~")) {
                        String textValue = question.getValuesArray()[0];

                        // The key is the text between the first and the last "~", and the color is
                        // what follows the last one: "~hood~FF0000" gives key "hood" and color
                        // "FF0000". A value with only the leading "~" makes substring throw,
                        // because the end index would be 0.
                        String key = textValue.substring(1, textValue.lastIndexOf('~'));
                        String color = textValue.substring(textValue.lastIndexOf('~') + 1);
                        // The marker value is removed before the values are copied into a new
                        // group or kept on a grouped question.
                        question.setValuesArray(Arrays.copyOfRange(question.getValuesArray(), 1, question.getValuesArray().length));
                        if (!pictureQuestions.containsKey(key)) {
                            PicQuestion picQuestion = new PicQuestion();
                            picQuestion.setId(question.getId());
                            picQuestion.setQuestionCanvas(canvases.get(key));
                            picQuestion.setText(question.getText());
                            picQuestion.setAnswer(question.getAnswer());
                            picQuestion.setAction(question.getAction());
                            picQuestion.getAnswer().setPreviousAnswer(question.getAnswer().getPreviousAnswer());
                            picQuestion.setValuesArray(question.getValuesArray());
                            // For the first question of a key the color part only sets auto-open,
                            // true when it starts with "z" or "Z"; this question is not put into
                            // the color map.
                            picQuestion.setAutoOpen(color.toLowerCase().startsWith("z"));


                            pictureQuestions.put(key, picQuestion);
                            // The PicQuestion takes over the question's slot, so the list length
                            // and i stay unchanged.
                            elements.set(elements.indexOf(question), picQuestion);
                        } else {
                            PicQuestion picQuestion = pictureQuestions.get(key);
                            try {
                                // Only a true previous-answer flag is copied, so once any grouped
                                // question has one the whole group keeps it.
                                if (question.getAnswer().getPreviousAnswer())
                                    picQuestion.getAnswer().setPreviousAnswer(question.getAnswer().getPreviousAnswer());
                                // The color must parse with a "#" prefix, such as "#FF0000"; when
                                // it does not, the exception is printed and the question is still
                                // removed below.
                                picQuestion.getQuestions().put(Color.parseColor("#" + color), question);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            // Removes by index, then steps i back the same way as for emptied
                            // sets.
                            elements.remove(i);
                            i--;
                        }

                    }
                    break;

            }
        }

    }

    /**
     * Pairs the "pictures" and "attachment_urls" arrays by position: the picture entry becomes the
     * media id and the attachment entry its url. Only the shorter length is used, so pictures
     * ["p1","p2"] with attachments ["u1"] give a single file (p1, u1), and a missing array gives
     * an empty list. Each file is flagged as additional and already uploaded.
     */
    private static List<MediaFile> parseQuestionMedias(String questionId, JsonObject value) {
        List<MediaFile> mediaFiles = new ArrayList<>();

        JsonArray urls = value.getAsJsonArray("pictures");
        JsonArray additionalFiles = value.getAsJsonArray("attachment_urls");

        if (urls != null && additionalFiles != null) {
            int count = urls.size() < additionalFiles.size() ? urls.size() : additionalFiles.size();

            for (int i = 0; i < count; i++) {
                MediaFile mediaFile = new MediaFile();
                mediaFile.setId(urls.get(i).getAsString());
                mediaFile.setUrl(additionalFiles.get(i).getAsString());
                mediaFile.setQuestionId(questionId);
                mediaFile.setAdditional(true);
                mediaFile.setUploaded(true);

                mediaFiles.add(mediaFile);
            }
        }

        return mediaFiles;

    }

    /**
     * Sets parent, previous and next ids depth first; a set is linked into its own parent before
     * its children are linked under it.
     */
    private static void linkElements(List<BaseElement> elements, Set parent) {
        for (BaseElement element : elements) {
            switch (element.getType()) {
                case "set":
                    Set te = (Set) element;
                    linkElement(te, parent);
                    linkElements(te.getElements(), te);
                    break;
                case "question":
                default:
                    linkElement(element, parent);
                    break;
            }
        }
    }

    /**
     * Links the element with its predecessor in the parent's list: the predecessor's id becomes
     * this element's previous id and this element's id becomes the predecessor's next id. For the
     * third element the looked-up index is 1; the first element gets no previous id. indexOf
     * matches by equals, so the first equal element's position is used.
     */
    private static <T extends BaseElement> void linkElement(T element, Set parent) {

        element.setParentId(parent.getId());
        if (!parent.getElements().isEmpty()) {
            int nextId = parent.getElements().indexOf(element) - 1;
            if (nextId >= 0) {
                element.setPreviousId(parent.getElements().get(nextId).getId());
                parent.getElements().get(nextId).setNextId(element.getId());
            }
        }

    }

    /**
     * For each PicQuestion at any depth, checks its grouped questions for a link, first in values
     * containing "link:", otherwise in the action. A link whose id resolves under rootElements to
     * a non-fallback element is attached: the cast requires that element to be a PicQuestion,
     * which is marked inner and set as the question's link element. Runs when "hasIssues" is
     * missing or false.
     */
    private void bindLinkQuestion(List<? super BaseElement> elements, List<BaseElement> rootElements) {

        List<String> hiddenTurboGraphics = new ArrayList<>();

        for (int i = 0; i < elements.size(); i++) {
            BaseElement question = (BaseElement) elements.get(i);
            switch (question.getType()) {
                case "picture_question":
                    PicQuestion picQuestion = (PicQuestion) question;

                    // Links are read only from grouped questions, never from the PicQuestion's own
                    // values or action.
                    for (Question picQuestionNestedQuestion : picQuestion.getQuestions().values()) {
                        Question turboQuestion = picQuestionNestedQuestion;
                        if (valuesContainsLink(turboQuestion)) {

                            List<String> valuesList = new ArrayList<>();

                            for (String value : turboQuestion.getValuesArray()) {
                                if (value.contains("link:")) {

                                    // The id is everything after the link key, e.g. "link:abc"
                                    // gives "abc".
                                    String id = value.substring(ActionValue.LINK.length());

                                    BaseElement elementById = IssuesUtils.findElementById(id, rootElements);
                                    if (!IssuesUtils.isFallback(elementById)) {

                                        PicQuestion linkPicQuestion = (PicQuestion) elementById;

                                        linkPicQuestion.setInner(true);
                                        turboQuestion.setLinkElement(linkPicQuestion);
                                        hiddenTurboGraphics.add(id);
                                    }
                                } else
                                    valuesList.add(value);
                            }
                            // Values are rebuilt in their original order without any entry
                            // containing "link:", whether or not its link resolved.
                            turboQuestion.setValuesArray(valuesList.toArray(new String[valuesList.size()]));
                        } else {

                            // Reached only when no value holds a link, so a link in the values
                            // takes precedence over one in the action.
                            String action = turboQuestion.getAction();

                            if (action != null && action.contains("link:")) {
                                String id = ActionUtils.getFromAction(turboQuestion, ActionValue.LINK);

                                // The id is the value of the action's link item; an id resolving
                                // to the fallback element is not attached.
                                BaseElement elementById = IssuesUtils.findElementById(id, rootElements);
                                if (!IssuesUtils.isFallback(elementById)) {
                                    PicQuestion linkPicQuestion = (PicQuestion) elementById;
                                    linkPicQuestion.setInner(true);
                                    turboQuestion.setLinkElement(linkPicQuestion);
                                    hiddenTurboGraphics.add(id);
                                }
                            }
                        }
                    }
                    break;

                case "set":

                    bindLinkQuestion(((Set) question).getElements(), rootElements);
                    break;
            }
        }


        // Hiding waits until this level's loop is done; each recursion level hides only the ids it
        // collected itself, searching from the root list.
        for (String id : hiddenTurboGraphics) {
            IssuesUtils.hideNestedTurboGraphic(id, rootElements);
        }
    }

    /**
     * Used instead of bindLinkQuestion when "hasIssues" is true: strips every value containing
     * "link:" from the grouped questions of each PicQuestion at any depth, without resolving or
     * attaching anything. Links in actions are left as they are, and rootElements is only passed
     * down.
     */
    private void clearLinkFromValues(List<? super BaseElement> elements, List<BaseElement> rootElements) {

        for (int i = 0; i < elements.size(); i++) {
            BaseElement question = (BaseElement) elements.get(i);
            switch (question.getType()) {
                case "picture_question":

                    for (Question turboQuestion : ((PicQuestion) question).getQuestions().values()) {
                        List<String> valuesList = new ArrayList<>();

                        for (String value : turboQuestion.getValuesArray()) {
                            if (!value.contains("link:"))
                                valuesList.add(value);
                        }

                        turboQuestion.setValuesArray(valuesList.toArray(new String[valuesList.size()]));


                    }
                    break;

                case "set":

                    clearLinkFromValues(((Set) question).getElements(), rootElements);
                    break;

            }
        }

    }

    /**
     * Returns true as soon as one value contains "link:" anywhere in it; a null values array would
     * throw a NullPointerException.
     */
    private boolean valuesContainsLink(Question question) {
        String[] values = question.getValuesArray();
        for (String value : values) {
            if (value.contains("link:"))
                return true;
        }
        return false;
    }

    private void processQuestionValue() {

    }

    /**
     * Reads the same JSON twice: a plain Gson read into RawInspectionData for status, errors,
     * options and canvases, then direct JsonObject reads for the issue tree. The local Gson has
     * none of the caller's settings, so Expose rules do not apply to that read. A response is
     * returned with an Inspection in every case; its root set stays empty when the reply is not
     * successful.
     */
    @Override
    public InspectionResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();

        RawInspectionData inspectionData = gson.fromJson(json, RawInspectionData.class);

        InspectionResponse inspectionResponse = new InspectionResponse();
        inspectionResponse.setSuccess(inspectionData.isSuccess());
        inspectionResponse.setMessage(inspectionData.getMessage());
        inspectionResponse.setErrorMessage(inspectionData.getErrorMessage());
        inspectionResponse.setError(inspectionData.getError());
        inspectionResponse.setErrorList(inspectionData.getErrorList());
        inspectionResponse.setErrorCode(inspectionData.getErrorCode());



        InspectionOptions options = new InspectionOptions();

        Set set = IssuesUtils.createRootSet();
        Inspection inspection = new Inspection(set, options);

        if (inspectionData.isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();

            JsonArray issuesArray = jsonObject.getAsJsonArray("issues");

            // On success "allow_previous_answers", "type" and "issues" must be present; previous
            // answers are allowed only for the value 1.
            int allowPreviousAnswer = jsonObject.get("allow_previous_answers").getAsInt();

            String type = jsonObject.get("type").getAsString();

            // The car counts as absent when the key is missing or holds JSON null.
            JsonObject car = jsonObject.get("car") != null && !jsonObject.get("car").isJsonNull() ? jsonObject.getAsJsonObject("car") : null;


            jsonObject.getAsJsonObject("requests");
            options.setInspectionId(inspectionData.getRequestId());
            options.setSelf(inspectionData.isSelf());
            // The type defaults to "vin" when the raw data has none.
            options.setType(inspectionData.getType() != null ? inspectionData.getType() : "vin");
            options.setGalleryDisabled(inspectionData.isGalleryDisabled());
            inspection.setCanvases(inspectionData.getCanvases());

            if ((!type.equals("less") || !type.equals("idk")) && car != null) {
                options.setVehicle(new Vehicle(car));
            }
            if (jsonObject.get("service_name") != null) {
                options.setInspectionName(jsonObject.get("service_name").getAsString());
            }

            parseIssues(gson, issuesArray, set, allowPreviousAnswer == 1);

            // "hasIssues" picks the link pass below: missing or false binds links, true only
            // clears link values.
            JsonElement issuesElement = jsonObject.get("hasIssues");

            HashMap<String, PicQuestion> pictureQuestions = new HashMap<>();

            if (!set.getElements().isEmpty()) {
                // Grouping runs before linking, so previous and next ids point at the PicQuestions
                // that replaced their first question and skip the questions removed into groups.
                checkForPictureQuestions(pictureQuestions, set.getElements(), inspectionData.getCanvases());

                linkElements(set.getElements(), set);
                if (issuesElement == null || !issuesElement.getAsBoolean())
                    bindLinkQuestion(set.getElements(), set.getElements());

                if (issuesElement != null && issuesElement.getAsBoolean())
                    clearLinkFromValues(set.getElements(), set.getElements());

            }

            pictureQuestions.clear();
        }

        System.gc();
        // The inspection is attached even on failure, so callers always get non-null data.
        inspectionResponse.setData(inspection);
        return inspectionResponse;
    }
}
