/*
 * The base answerable item: it stores an answer type, a required flag, an answer, the raw
 * answer-values array and an action. From the values array it derives two insertion-ordered lookup
 * maps. Setting the array rebuilds both maps through ActionUtils. The per-value lookups fall back
 * to ValueType.NONE and ProofValueType.NO_PROOF when a value has no entry. Instances cross
 * components as Parcelables, and subclasses append their own fields after these.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsatra.inspection.Utils.ActionUtils.ActionUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class Question extends Instruction {

    @Expose
    @SerializedName("answer_type")
    private String answerType;

    @Expose
    @SerializedName("required")
    private boolean isRequired;

    @Expose
    @SerializedName("value")
    private Answer answer;

    @Expose
    @SerializedName("answer_values")
    private String[] valuesArray;

    @Expose
    @SerializedName("action")
    private String action;

    private PicQuestion linkElement;

    /**
     * An answer object whose value is null counts as unanswered, the same as having no answer
     * object.
     */
    public boolean isAnswered() {
        return getAnswer() != null && getAnswer().getValue() != null;
    }

    /**
     * Both maps keep insertion order, so getValues lists values in the order the derivation put
     * them in.
     */
    private LinkedHashMap<String, String> values = new LinkedHashMap<>();
    private LinkedHashMap<String, String> proofValues = new LinkedHashMap<>();


    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public String[] getValuesArray() {
        return valuesArray;
    }

    public void setValuesArray(String[] valuesArray) {
        this.valuesArray = valuesArray;
        // Both maps are rebuilt from this question once the new array is stored, so they follow
        // the array. Calling setFullValues or setProofValues afterwards overrides that result.
        setFullValues(ActionUtils.fillValueType(this));
        setProofValues(ActionUtils.fillApproveValue(this));
    }

    public ArrayList<String> getValues() {
        // Builds a fresh list of the map keys, so changes to it never touch the map; a null map
        // yields an empty list.
        return values != null ? new ArrayList<>(values.keySet()) : new ArrayList<>();
    }

    public void setProofValues(LinkedHashMap<String, String> proofValues) {
        this.proofValues = proofValues;
    }

    public LinkedHashMap<String, String> getProofValues() {
        return proofValues;
    }

    public void setFullValues(LinkedHashMap<String, String> values) {
        this.values = values;
    }

    public String getTypeByValue(String value) {
        // Compares keys with equals, so a null or unknown argument such as "x" matches nothing and
        // falls through to ValueType.NONE.
        for (String val : values.keySet()) {
            if (val.equals(value)) {
                return values.get(val);
            }
        }
        return ValueType.NONE;
    }

    public String getProofByValue(String value) {
        // Same scan over the proof map; a value with no entry is reported as NO_PROOF.
        for (String val : proofValues.keySet()) {
            if (val.equals(value)) {
                return proofValues.get(val);
            }
        }
        return ProofValueType.NO_PROOF;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public PicQuestion getLinkElement() {
        return linkElement;
    }

    public void setLinkElement(PicQuestion linkElement) {
        this.linkElement = linkElement;
    }

    public Question() {
        super();
    }

    @Override
    public String toString() {
        return "Question{" +
                "answerType='" + answerType + '\'' +
                ", isRequired=" + isRequired +
                ", answer=" + answer +
                ", value=" + Arrays.toString(valuesArray) +
                ", action='" + action + '\'' +
                ", linkElement=" + linkElement +
                ", values=" + values +
                '}';
    }

    protected Question(Parcel in) {
        super(in);
        answerType = in.readString();
        isRequired = in.readByte() != 0;

        answer = in.readParcelable(Answer.class.getClassLoader());
        valuesArray = in.createStringArray();
        action = in.readString();
        // values and proofValues already exist here because field initializers run after super(in)
        // returns, and readMap adds the parcelled entries to those maps.
        in.readMap(values, String.class.getClassLoader());
        in.readMap(proofValues, String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(answerType);
        dest.writeByte((byte) (isRequired ? 1 : 0));
        dest.writeParcelable(answer, flags);
        dest.writeStringArray(valuesArray);
        dest.writeString(action);
        dest.writeMap(values);
        dest.writeMap(proofValues);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
