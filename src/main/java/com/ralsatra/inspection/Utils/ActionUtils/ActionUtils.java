/*
 * Reads per-question settings from a question's comma-separated action string and its list of
 * values, where each setting is a key prefix from ActionValue followed by its value. Most lookups
 * go through getFromAction, which first regroups the split action text with parseCommaItem so that
 * a value containing commas stays with its key. The results are tri-state button flags, on/off
 * switches, inclusive range and regex checks, and ordered per-value maps built by fillApproveValue
 * and fillValueType for proof flags and type letters.
 */
package com.ralsatra.inspection.Utils.ActionUtils;

import androidx.annotation.Nullable;

import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

public class ActionUtils {

    /**
     * Returns the text after the key in the first regrouped item containing it, or null when the
     * question, its action or the key is absent. For action "proof_for:Yes,No,regex:x" and key
     * PROOF_FOR, regrouping gives "proof_for:Yes,No" and "regex:x", so the result is "Yes,No".
     */
    public static String getFromAction(Question question, String keyValue) {
        if (question != null && question.getAction() != null && !question.getAction().isEmpty()) {
            ArrayList<String> comItemList = parseCommaItem(question.getAction());
            for (String item : comItemList) {
                if (item.contains(keyValue)) {
                    return getValue(item, keyValue);
                }
            }
        }
        return null;
    }

    /**
     * Only presence matters, so the raw comma split is enough without regrouping; the question
     * must be non-null here, unlike in getFromAction.
     */
    public static boolean isContainAction(Question question, String keyValue) {
        if (question.getAction() == null || question.getAction().isEmpty()) return false;
        String[] items = question.getAction().split(",");
        for (String item : items) {
            if (item.contains(keyValue)) return true;
        }
        return false;
    }

    /**
     * Strips the key like getFromAction does, but searches the values list and returns an empty
     * string rather than null when no value contains the key.
     */
    public static String getFromValues(Question question, String keyValue) {
        for (String item : question.getValues()) {
            if (item.contains(keyValue)) {
                return getValue(item, keyValue);
            }
        }
        return "";
    }

    public static boolean isContainValues(Question question, String keyValue) {
        for (String item : question.getValues()) {
            if (item.contains(keyValue)) return true;
        }
        return false;
    }

    /**
     * A value written as "regex:" plus a pattern must match otherValue in full, because
     * Matcher.matches anchors both ends; any other value must equal it exactly. With values
     * ["regex:\\d+"], "42" matches but "4a" does not.
     */
    public static boolean matchValues(Question question, String otherValue) {
        for (String item : question.getValues()) {
            if (item.contains(ActionValue.REGEX)) {
                String regex = getValue(item, ActionValue.REGEX);
                if (checkByRegex(regex, otherValue)) {
                    return true;
                }
            } else {
                if (item.equals(otherValue)) return true;
            }
        }
        return false;
    }

    public static boolean checkByRegex(String pattern, String value) {
        // The pattern is compiled on every call, and an invalid pattern throws
        // PatternSyntaxException to the caller.
        return Pattern.compile(pattern).matcher(value).matches();
    }

    /**
     * Ranges are comma-separated "min:max" pairs with inclusive bounds, and the answer passes if
     * it falls in any of them. For "0:10,20:30" with type "numeric", "25" fails the first range,
     * passes the second and gives true, while "15" gives false. An empty range string accepts the
     * answer, and so does a pair with no colon once it is reached. An unparsable number gives
     * false, and an input type other than the two numeric ones never matches a range.
     */
    public static boolean checkIsInBounds(String inBoundStr, String answer, String inputType) {
        if (inBoundStr.isEmpty()) return true;
        try {
            String[] items = inBoundStr.split(",");
            for (String item : items) {
                int idx = item.indexOf(":");
                if (idx == -1) return true;
                String min = item.substring(0, idx);
                String max = item.substring(idx + 1);
                switch (inputType) {
                    case "numeric":
                        if (between(parseInt(answer), parseInt(min), parseInt(max))) return true;
                        break;
                    case "numeric_decimal":
                        if (between(parseDouble(answer), parseDouble(min), parseDouble(max)))
                            return true;
                        break;
                }
            }
        } catch (NumberFormatException numbError) {
        }
        return false;
    }

    /**
     * Falls back to "default" when the action has no entry for the key.
     */
    public static String getVideoResolution(Question question, String keyValue) {
        String resolution = getFromAction(question, keyValue);
        return resolution == null ? "default" : resolution;
    }

    /**
     * Three-way result: "none" when the key is absent, "on" only for the exact value "on", and
     * "off" for any other value, including an empty one.
     */
    public static String isShowButton(Question question, String keyValue) {
        String isShow = getFromAction(question, keyValue);
        return isShow == null ? "none" : isShow.equals("on") ? "on" : "off";
    }

    /**
     * True only when the entry is exactly "off"; a missing entry or any other value means the
     * question is not ignored.
     */
    public static boolean isIgnoreLPA(Question question) {
        String isIgnore = getFromAction(question, ActionValue.LPA);
        return isIgnore != null && isIgnore.equals("off");
    }

    public static boolean isIgnoreAATG(Question question) {
        String isIgnore = getFromAction(question, ActionValue.AATG);
        return isIgnore != null && isIgnore.equals("off");
    }

    /**
     * Enabled only by the exact value "on".
     */
    public static boolean isAutoAnswer(Question question) {
        String auto = getFromAction(question, ActionValue.ANSWER_ALL);
        return auto != null && auto.equals("on");
    }

    /**
     * The key being present is enough, even with an empty value.
     */
    public static boolean isApproveFor(Question question) {
        return getFromAction(question, ActionValue.PROOF_FOR) != null;
    }

    public static boolean isProveAnswer(Question question) {
        return hasProofAnswer(question).equals("proof");
    }

    /**
     * Returns "none" for an unanswered question, "proof" if any answer passed to the
     * IssuesUtils.getAnswer callback maps to "proof" through getProofByValue, and "no_proof"
     * otherwise. The one-element list acts as a mutable holder because the lambda cannot reassign
     * a local, and only callbacks that run before getAnswer returns affect the result.
     */
    public static String hasProofAnswer(Question question) {
        ArrayList<String> proofType = new ArrayList<>();
        proofType.add("no_proof");
        if (!IssuesUtils.isAnswered(question)) {
            proofType.set(0, "none");
            return proofType.get(0);
        }
        IssuesUtils.getAnswer(question, answer -> {
            String proof = question.getProofByValue(answer);
            if (proof.equals("proof")) {
                proofType.set(0, "proof");
            }
        });
        return proofType.get(0);
    }

    /**
     * Maps each value, in order, to "proof" or "no_proof". Returns null when there are no values
     * and an empty map for non-select questions. A non-empty proof_for entry lists the values that
     * need proof; without one, each value's own type decides.
     */
    @Nullable
    public static LinkedHashMap<String, String> fillApproveValue(Question question) {
        String[] values = question.getValuesArray();

        if (values == null || values.length <= 0) {
            return null;
        }

        LinkedHashMap<String, String> approveMap = new LinkedHashMap<>();

        if (IssuesUtils.isSelectType(question)) {
            String proof = getFromAction(question, ActionValue.PROOF_FOR);
            if (proof != null && !proof.isEmpty()) {
                bindProofByValue(approveMap, values, proof);
            } else {
                bindProofByStandard(approveMap, question);
            }
        }

        return approveMap;
    }

    /**
     * Compares the whole proof entry with type; the two helpers below pass "photo" and "comment".
     */
    public static boolean isApproveType(Question question, String type) {
        String approveType = getFromAction(question, ActionValue.PROOF);
        return approveType != null && approveType.equals(type);
    }

    public static boolean isApproveType(Question question) {
        return isApprovePhoto(question) || isApproveComment(question);
    }

    /**
     * Requires the evidence as well as the configured proof type: media for photo proof, a comment
     * for comment proof.
     */
    public static boolean isApproveTypeWithProof(Question question) {
        return (isApprovePhoto(question) && IssuesUtils.hasMedia(question))
                || (isApproveComment(question) && IssuesUtils.hasComment(question));
    }

    public static boolean isApprovePhoto(Question question) {
        return isApproveType(question, "photo");
    }

    public static boolean isApproveComment(Question question) {
        return isApproveType(question, "comment");
    }

    /**
     * Maps each value, in order, to a type letter, or returns null when there are no values.
     * Select questions use a non-empty weight entry if there is one and default to first-value "p"
     * otherwise; all other questions mark every value "i".
     */
    @Nullable
    public static LinkedHashMap<String, String> fillValueType(Question question) {
        String[] values = question.getValuesArray();

        if (values == null || values.length <= 0) {
            return null;
        }

        LinkedHashMap<String, String> valueType = new LinkedHashMap<>();

        if (IssuesUtils.isSelectType(question)) {
            String weight = getFromAction(question, ActionValue.WEIGHT);
            if (weight != null && !weight.isEmpty()) {
                bindValueTypeByWeight(valueType, values, weight);
            } else {
                bindValueTypeByStandard(valueType, values);
            }
        } else {
            bindValueTypeForNotSelect(valueType, values);
        }

        return valueType;
    }

    /**
     * Removes the key's length from the front, so the item must begin with the key; "weight:Yes|P"
     * with WEIGHT gives "Yes|P".
     */
    private static String getValue(String item, String type) {
        return item.substring(type.length());
    }

    // Items without a known action key belong to the previous action and are joined back onto it.
    private static ArrayList<String> parseCommaItem(String action) {
        ArrayList<String> actions = new ArrayList<>();
        String[] items = action.split(",");
        for (String item : items) {
            boolean isNewAction = false;
            for (String actionItem : ActionValue.array) {
                if (item.contains(actionItem)) {
                    actions.add(item);
                    isNewAction = true;
                }
            }
            if (!isNewAction) {
                // Fragments that come before the first recognised key have no item to join and are
                // dropped.
                if (!actions.isEmpty()) {
                    String addKey = String.format("%s,%s", actions.get(actions.size() - 1), item);
                    actions.set(actions.size() - 1, addKey);
                }
            }
        }
        return actions;
    }

    /**
     * Each non-matching proof entry writes "no_proof", and a match overwrites it with "proof" and
     * stops, so a value ends as "proof" only if it appears in the list. Values ["Yes","No"] with
     * proof "Yes" give Yes→proof and No→no_proof, and keys are stored trimmed.
     */
    private static void bindProofByValue(LinkedHashMap<String, String> approveMap, String[] values, String proof) {
        if (values == null) {
            return;
        }
        for (String value : values) {
            String[] proofArr = proof.split(",");
            for (String p : proofArr) {
                String v = value.trim();
                if (v.equals(p.trim())) {
                    approveMap.put(v, "proof");
                    break;
                }
                approveMap.put(v, "no_proof");
            }
        }
    }

    private static void bindProofByStandard(LinkedHashMap<String, String> approveMap, Question question) {
        for (String value : question.getValues()) {
            String strType = question.getTypeByValue(value);
            // A value whose type is "n" needs proof; every other type does not.
            approveMap.put(value, strType.equals("n") ? "proof" : "no_proof");
        }
    }

    private static void bindValueTypeForNotSelect(LinkedHashMap<String, String> valueType, String[] values) {
        for (String value : values) {
            valueType.put(value, "i");
        }
    }

    /**
     * The first value becomes "p" and all later ones become "n", so ["Good","Fair","Poor"] gives
     * p, n, n.
     */
    private static void bindValueTypeByStandard(LinkedHashMap<String, String> valueType, String[] values) {
        for (int i = 0; i < values.length; i++) {
            if (i == 0) {
                valueType.put(values[i], "p");
            } else {
                valueType.put(values[i], "n");
            }
        }
    }

    private static void bindValueTypeByWeight(LinkedHashMap<String, String> valueType, String[] values, String weight) {
        if (values == null) {
            return;
        }
        // A single character applies to every value, lower-cased, so "P" marks all values "p".
        if (weight.length() == 1) {
            for (String value : values) {
                valueType.put(value.trim(), weight.toLowerCase());
            }
        } else {
            // Otherwise entries are "value|type" pairs: values ["Yes","No","N/A"] with weight
            // "Yes|P,No|N" give Yes→p and No→n.
            String[] weightItems = weight.split(",");
            for (String value : values) {
                for (String weightItem : weightItems) {
                    String[] o = weightItem.trim().split("\\|");
                    if (value.trim().equals(o[0].trim())) {
                        valueType.put(o[0].trim(), o[1].trim().toLowerCase());
                    }
                }
            }
        }
        // Values that the weight does not name are filled with "i", so N/A in the example above
        // becomes "i".
        if (valueType.size() != values.length) {
            for (String value : values) {
                if (!valueType.containsKey(value)) {
                    valueType.put(value, "i");
                }
            }
        }
    }

    /**
     * Throws NumberFormatException on non-numeric text, which checkIsInBounds catches and turns
     * into false.
     */
    private static int parseInt(String value) {
        return Integer.parseInt(value);
    }

    private static double parseDouble(String value) {
        return Double.parseDouble(value);
    }

    /**
     * Both bounds are inclusive.
     */
    private static boolean between(double value, double min, double max) {
        return min <= value && value <= max;
    }

    private static boolean between(int value, int min, int max) {
        return min <= value && value <= max;
    }

}
