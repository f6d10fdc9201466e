/*
 * Describes one media item tied to a question: its ids, a type string, name, file path and url,
 * flags for additional, inspection, uploaded and selected, plus editor, answer type, dialog color,
 * message and video quality. It carries no Gson annotations. It moves between components as a
 * Parcel or through Java serialization, and the copy constructor duplicates it. writeToParcel and
 * the Parcel constructor handle all 16 fields in one fixed order, with booleans as single bytes,
 * and the two must stay in step. isSignature and toString both call equals on type, so type must
 * be set before either is used.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MediaFile implements Parcelable, Serializable {
    private String id;
    private String questionId;
    private String type;
    private String name;
    private String url;
    private boolean isAdditional;
    private boolean isPicInspection;
    private boolean isUploaded;
    private String filePath;

    private boolean isSelected;
    private String editedId;
    private String photoAnswerType;
    private String parentEditorUrl;
    /**
     * An int that is 0 until set, and it is parceled with writeInt and readInt.
     */
    private int colorTGDialog;
    private String message;
    private String videoQuality;


    /**
     * Leaves every string null and every flag false or zero, so type must be set before
     * isSignature or toString is called.
     */
    public MediaFile() {

    }

    /**
     * Copies all 16 fields one by one through the source's getters; the string fields share the
     * same immutable objects, and a null file throws NullPointerException at the first getter. A
     * newly added field must be copied here too, or copies will lose it.
     */
    public MediaFile(MediaFile file) {
        this.type = file.getType();
        this.name = file.getName();
        this.id = file.getId();
        this.questionId = file.getQuestionId();
        this.isAdditional = file.isAdditional();
        this.isPicInspection = file.isPicInspection();
        this.filePath = file.getFilePath();
        this.url = file.getUrl();
        this.isUploaded = file.isUploaded();
        this.isSelected = file.isSelected();
        this.editedId = file.getEditedId();
        this.photoAnswerType = file.getPhotoAnswerType();
        this.parentEditorUrl = file.getParentEditorUrl();
        this.colorTGDialog = file.getColorTGDialog();
        this.message = file.getMessage();
        this.videoQuality = file.getVideoQuality();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public boolean isAdditional() {
        return isAdditional;
    }

    public void setAdditional(boolean additional) {
        isAdditional = additional;
    }

    /**
     * Makes an exact, case-sensitive match against "signature": type "signature" gives true, while
     * "Signature" gives false. A null type throws NullPointerException.
     */
    public boolean isSignature() {
        return getType().equals("signature");
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isPicInspection() {
        return isPicInspection;
    }

    public void setPicInspection(boolean picInspection) {
        isPicInspection = picInspection;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getEditedId() {
        return editedId;
    }

    public void setEditedId(String editedId) {
        this.editedId = editedId;
    }

    public String getPhotoAnswerType() {
        return photoAnswerType;
    }

    public void setPhotoAnswerType(String photoAnswerType) {
        this.photoAnswerType = photoAnswerType;
    }

    public String getParentEditorUrl() {
        return parentEditorUrl;
    }

    public void setParentEditorUrl(String parentEditorUrl) {
        this.parentEditorUrl = parentEditorUrl;
    }

    public int getColorTGDialog() {
        return colorTGDialog;
    }

    public void setColorTGDialog(int colorTGDialog) {
        this.colorTGDialog = colorTGDialog;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this exact order. Booleans go as single
     * bytes and colorTGDialog as an int, and a new field must go in at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(questionId);
        dest.writeByte((byte) (isAdditional ? 1 : 0));
        dest.writeByte((byte) (isPicInspection ? 1 : 0));
        dest.writeString(filePath);
        dest.writeString(url);
        dest.writeByte((byte) (isUploaded ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(editedId);
        dest.writeString(photoAnswerType);
        dest.writeString(parentEditorUrl);
        dest.writeInt(colorTGDialog);
        dest.writeString(message);
        dest.writeString(videoQuality);
    }

    /**
     * Each read matches the write at the same position in writeToParcel: a readByte() != 0 for
     * each boolean byte and readInt for colorTGDialog.
     */
    protected MediaFile(Parcel in) {
        type = in.readString();
        name = in.readString();
        id = in.readString();
        questionId = in.readString();
        isAdditional = in.readByte() != 0;
        isPicInspection = in.readByte() != 0;
        filePath = in.readString();
        url = in.readString();
        isUploaded = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        editedId = in.readString();
        photoAnswerType = in.readString();
        parentEditorUrl = in.readString();
        colorTGDialog = in.readInt();
        message = in.readString();
        videoQuality = in.readString();
    }

    /**
     * Includes the computed isSignature() value, so it needs a non-null type; message and
     * videoQuality are not printed.
     */
    @Override
    public String toString() {
        return "InspectionCameraFile{" +
              "type='" + type + '\'' +
              ", name='" + name + '\'' +
              ", id='" + id + '\'' +
              ", questionId='" + questionId + '\'' +
              ", isAdditional=" + isAdditional +
              ", isPicInspection=" + isPicInspection +
              ", isSignature=" + isSignature() +
              ", filePath='" + filePath + '\'' +
              ", url='" + url + '\'' +
              ", isUploaded=" + isUploaded +
              ", isSelected=" + isSelected +
              ", editedId='" + editedId + '\'' +
              ", parentEditorUrl='" + parentEditorUrl + '\'' +
              ", photoAnswerType='" + photoAnswerType + '\'' +
              ", colorTGDialog=" + colorTGDialog +
              '}';
    }
}
