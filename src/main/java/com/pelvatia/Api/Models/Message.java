/*
 * Holds one server message string that Gson fills from JSON and that Android can carry between
 * screens as a Parcelable; the parcel holds just that string.
 */
package com.pelvatia.Api.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A message from the server, passed on to NavigationActivity as the "message" extra.
 */
public class Message implements Parcelable {

    @SerializedName("message")
    @Expose
    private String message;

    public Message() {
    }

    /**
     * Reads the single string that writeToParcel wrote; a null written there comes back as null.
     */
    protected Message(Parcel in) {
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
