/*
 * Holds one answer to a question: its value and comment, media references, error and loading
 * state, and the previous-answer fields. It moves three ways: as Gson JSON through the @Expose and
 * @SerializedName fields, as an Android Parcel through writeToParcel and the Parcel constructor,
 * and through Java serialization. The Parcel constructor must read the same 14 fields, in the same
 * order and with the same widths, as writeToParcel writes them, or every later field is misread.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Answer implements Parcelable, Serializable {

    @Expose
    private String questionId;
    @Expose
    private boolean isRequired;

    /**
     * The JSON key "attachment_url" fills mediaUrl, while "media" fills the long media, which is 0
     * until set.
     */
    @Expose
    @SerializedName("value")
    private String value;
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("media")
    private long media;

    @Expose
    @SerializedName("attachment_url")
    private String mediaUrl;

    @Expose
    private String prevValue;

    @Expose
    @SerializedName("previous_answer")
    private boolean previousAnswer;
    @Expose
    @SerializedName("is_issue")
    private boolean isIssue;
    @Expose
    private String errorMessage;
    private String defaultValue;
    @Expose
    private boolean isFileLoading;
    @Expose
    private List<MediaFile> medias;
    private String filePath;

    /**
     * Leaves medias null, unlike the two-argument constructor, so getMedias can return null for
     * objects built this way.
     */
    public Answer() {
    }

    /**
     * Starts with an empty list, so media items can be added to getMedias() at once.
     */
    public Answer(String questionId, boolean isRequired) {
        this.questionId = questionId;
        this.isRequired = isRequired;
        this.medias = new ArrayList<>();
        this.isFileLoading = false;
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    /**
     * Each read mirrors one write in writeToParcel at the same position; adding a field means
     * adding it at the same place in both methods.
     */
    protected Answer(Parcel in) {
        questionId = in.readString();
        isRequired = in.readByte() != 0;
        value = in.readString();
        comment = in.readString();
        mediaUrl = in.readString();
        media = in.readLong();
        // medias has no initializer, so it is always null here and a new list is made;
        // readTypedList fills the list it is given rather than returning one.
        if (medias == null) {
            medias = new ArrayList<>();
        }
        in.readTypedList(medias, MediaFile.CREATOR);
        filePath = in.readString();
        // These booleans are read as ints, while isRequired was read as a byte; each read width
        // must match its write.
        previousAnswer = in.readInt() == 1 ? true : false;
        isIssue = in.readInt() == 1 ? true : false;
        errorMessage = in.readString();
        defaultValue = in.readString();
        prevValue = in.readString();
        isFileLoading = in.readInt() == 1 ? true : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionId);
        dest.writeByte((byte) (isRequired ? 1 : 0));
        dest.writeString(value);
        dest.writeString(comment);
        dest.writeString(mediaUrl);
        dest.writeLong(media);
        // Each element is written by MediaFile's own writeToParcel, and the Parcel constructor
        // reads it back with MediaFile.CREATOR.
        dest.writeTypedList(medias);
        dest.writeString(filePath);
        dest.writeInt(previousAnswer ? 1 : 0);
        dest.writeInt(isIssue ? 1 : 0);
        dest.writeString(errorMessage);
        dest.writeString(defaultValue);
        dest.writeString(prevValue);
        dest.writeInt(isFileLoading ? 1 : 0);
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

    public void setValue(String value) {
        this.value = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public long getMedia() {
        return media;
    }

    public void setMedia(long media) {
        this.media = media;
    }

    public List<MediaFile> getMedias() {
        return medias;
    }

    /**
     * Stores the caller's list reference as is, so later changes made through either reference are
     * visible to both.
     */
    public void setMedias(List<MediaFile> medias) {
        this.medias = medias;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean getPreviousAnswer() {
        return previousAnswer;
    }

    public void setPreviousAnswer(boolean previousAnswer) {
        this.previousAnswer = previousAnswer;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getPrevValue() {
        return prevValue;
    }

    public void setPrevValue(String prevValue) {
        this.prevValue = prevValue;
    }

    public boolean isFileLoading() {
        return isFileLoading;
    }

    public void setFileLoading(boolean fileLoading) {
        isFileLoading = fileLoading;
    }

    public boolean isIssue() {
        return isIssue;
    }

    public void setIssue(boolean issue) {
        isIssue = issue;
    }

    @Override
    public String toString() {
        // Prints the question id, flags, medias, value, comment, media fields, previous-answer
        // flag, error, default value and file path, but not isIssue, prevValue or isFileLoading.
        return "Answer{" +
              "questionId='" + questionId + '\'' +
              ", isRequired=" + isRequired +
              ", medias=" + medias +
              ", value='" + value + '\'' +
              ", comment='" + comment + '\'' +
              ", mediaUrl='" + mediaUrl + '\'' +
              ", media=" + media +
              ", previousAnswer=" + previousAnswer +
              ", errorMessage='" + errorMessage + '\'' +
              ", defaultValue='" + defaultValue + '\'' +
              ", filePath='" + filePath + '\'' +
              '}';
    }
}
