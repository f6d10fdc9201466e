/*
 * Adds text, picture and video strings to the fields of BaseElement. Gson fills all three from the
 * exposed keys, while only text can be changed afterwards. The parcel holds the BaseElement part
 * followed by these three strings, so a field added on either level must be written and read at
 * the same position.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An element with a text and an optional picture or video URL. Questions extend it.
 */
public class Instruction extends BaseElement {
    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("picture")
    private String picture;

    @Expose
    @SerializedName("video")
    private String video;

    /**
     * Leaves all three strings null until Gson or a setter fills them.
     */
    public Instruction() {
        super();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPicture() {
        return picture;
    }

    public String getVideo() {
        return video;
    }

    /**
     * The read order must mirror writeToParcel, starting with the superclass fields.
     */
    protected Instruction(Parcel in) {
        super(in);
        text = in.readString();
        picture = in.readString();
        video = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first because the Parcel constructor reads the superclass part through super(in)
        // before its own three strings.
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeString(picture);
        dest.writeString(video);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Instruction> CREATOR = new Parcelable.Creator<Instruction>() {
        @Override
        public Instruction createFromParcel(Parcel in) {
            return new Instruction(in);
        }

        @Override
        public Instruction[] newArray(int size) {
            return new Instruction[size];
        }
    };
}
