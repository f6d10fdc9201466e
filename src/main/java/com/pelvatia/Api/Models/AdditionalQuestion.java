/*
 * One extra question of the vehicle form, with any previous answer. Gson fills it from JSON using
 * the serialized names. The Parcel constructor and writeToParcel carry the same seven fields in
 * one fixed order, so the object can be passed in a Bundle.
 */
package com.pelvatia.Api.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An extra question of the vehicle form. The answer type is "select" or "text"; a select question
 * offers its values, as an autocomplete field when the input type is "autocomplete". A previous
 * answer, if any, comes in "answer".
 */
public class AdditionalQuestion implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("required")
    @Expose
    private boolean required;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("answer_type")
    @Expose
    private String answerType;
    @SerializedName("input_type")
    @Expose
    private String inputType;
    /**
     * There is no setter, so the values come only from Gson or from a Parcel.
     */
    @SerializedName("values")
    @Expose
    private String[] values;
    @SerializedName("answer")
    @Expose
    private String answer;

    /**
     * The empty constructor lets Gson create the object before it fills the fields.
     */
    public AdditionalQuestion() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AdditionalQuestion(Parcel in) {
        id = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads as
        // true.
        required = in.readByte() != 0;
        text = in.readString();
        answerType = in.readString();
        inputType = in.readString();
        // createStringArray pairs with writeStringArray, so a null array comes back as null.
        values = in.createStringArray();
        answer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly. A new field has to be added at
        // the same position in both, or every later field is read wrong.
        dest.writeString(id);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeString(text);
        dest.writeString(answerType);
        dest.writeString(inputType);
        dest.writeStringArray(values);
        dest.writeString(answer);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    /**
     * Parcel uses CREATOR to rebuild single objects and arrays of them.
     */
    public static final Creator<AdditionalQuestion> CREATOR = new Creator<AdditionalQuestion>() {
        @Override
        public AdditionalQuestion createFromParcel(Parcel in) {
            return new AdditionalQuestion(in);
        }

        @Override
        public AdditionalQuestion[] newArray(int size) {
            return new AdditionalQuestion[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String[] getValues() {
        return values;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
