/*
 * Records one element visit as three strings. Gson writes them under their @Expose keys, and
 * Android passes them between components as a Parcelable. Only the id is set at construction. The
 * start and end times stay null until their setters run, so a log serialized before both calls
 * carries null times.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A visit of one element: its id with the start and end timestamps, sent in "visit_logs".
 */
public class ElementLog implements Parcelable, Serializable {
    /**
     * Sent under the JSON key "uuid" rather than under the field's own name.
     */
    @Expose
    @SerializedName("uuid")
    private String elementId;
    @Expose
    @SerializedName("start_time")
    private String startTime;
    @Expose
    @SerializedName("end_time")
    private String endTime;

    public ElementLog(String elementId) {
        this.elementId = elementId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The reads follow writeToParcel in the same order.
     */
    protected ElementLog(Parcel in) {
        elementId = in.readString();
        startTime = in.readString();
        endTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a visit with unset times round-trips with the same nulls.
        dest.writeString(elementId);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ElementLog> CREATOR = new Creator<ElementLog>() {
        @Override
        public ElementLog createFromParcel(Parcel in) {
            return new ElementLog(in);
        }

        @Override
        public ElementLog[] newArray(int size) {
            return new ElementLog[size];
        }
    };
}
