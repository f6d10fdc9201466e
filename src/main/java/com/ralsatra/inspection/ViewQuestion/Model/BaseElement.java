/*
 * A base record for an element: its uuid, a type string, the ids of a parent, a next and a
 * previous element, and an optional ElementLog. The three linked ids are plain strings, and
 * nothing here resolves them. Instances move through Gson, Parcel and Java serialization. The
 * Parcel constructor reads the six fields in the order writeToParcel writes them.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseElement implements Parcelable, Serializable {
    /**
     * The JSON key is "uuid", not "id".
     */
    @Expose
    @SerializedName("uuid")
    private String id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    private String parentId;
    @Expose
    private String nextId;
    @Expose
    private String previousId;

    private ElementLog log;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public String getPreviousId() {
        return previousId;
    }

    public void setPreviousId(String previousId) {
        this.previousId = previousId;
    }

    public ElementLog getLog() {
        return log;
    }

    public void setLog(ElementLog log) {
        this.log = log;
    }

    public BaseElement() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(parentId);
        dest.writeString(nextId);
        dest.writeString(previousId);
        // writeParcelable records log's class along with its data, and a null log is written as
        // null and read back as null.
        dest.writeParcelable(log, flags);
    }


    protected BaseElement(Parcel in) {
        id = in.readString();
        type = in.readString();
        parentId = in.readString();
        nextId = in.readString();
        previousId = in.readString();
        // Uses ElementLog's class loader so the class recorded by writeParcelable can be resolved
        // on read.
        log = in.readParcelable(ElementLog.class.getClassLoader());
    }

    public static final Creator<BaseElement> CREATOR = new Creator<BaseElement>() {
        @Override
        public BaseElement createFromParcel(Parcel in) {
            return new BaseElement(in);
        }

        @Override
        public BaseElement[] newArray(int size) {
            return new BaseElement[size];
        }
    };

    @Override
    public String toString() {
        return "BaseElement{" +
              "id='" + id + '\'' +
              ", type='" + type + '\'' +
              ", parentId='" + parentId + '\'' +
              ", nextId='" + nextId + '\'' +
              ", previousId='" + previousId + '\'' +
              '}';
    }
}
