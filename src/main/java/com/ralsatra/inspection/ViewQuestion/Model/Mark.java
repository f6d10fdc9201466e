/*
 * Records one colored mark: a color name, x and y coordinates, a visibility flag and an int mark
 * point. Gson maps colorName to the JSON key "name" and x and y to "x" and "y", while visible and
 * markPoint use their field names. The only constructor is protected and reads from a Parcel in
 * the five-step order writeToParcel writes. Other code gets instances through CREATOR or through
 * Gson, which can create objects without a no-argument constructor.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog.MarkAnswerTurboGraphic;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Mark implements Parcelable, Serializable {
    @Expose
    @SerializedName("name")
    private String colorName;
    @Expose
    @SerializedName("x")
    private float x;
    @Expose
    @SerializedName("y")
    private float y;
    @Expose
    private boolean visible;
    /**
     * The field and the setter parameter carry the same MarkAnswerTurboGraphic annotation.
     */
    @MarkAnswerTurboGraphic
    @Expose
    private int markPoint;

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getMarkPoint() {
        return markPoint;
    }

    public void setMarkPoint(@MarkAnswerTurboGraphic int markPoint) {
        this.markPoint = markPoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(colorName);
        dest.writeFloat(x);
        dest.writeFloat(y);
        // visible is written as a single byte, and the Parcel constructor turns any non-zero byte
        // back into true.
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeInt(markPoint);
    }

    protected Mark(Parcel in) {
        colorName = in.readString();
        x = in.readFloat();
        y = in.readFloat();
        visible = in.readByte() != 0;
        // This read of markPoint must stay last, matching writeToParcel, which writes markPoint
        // last.
        markPoint = in.readInt();

    }

    public static final Creator<Mark> CREATOR = new Creator<Mark>() {
        @Override
        public Mark createFromParcel(Parcel in) {
            return new Mark(in);
        }

        @Override
        public Mark[] newArray(int size) {
            return new Mark[size];
        }
    };

    @Override
    public String toString() {
        return "Mark{" +
              "colorName='" + colorName + '\'' +
              ", x=" + x +
              ", y=" + y +
              ", visible=" + visible +
              ", markPoint=" + markPoint +
              '}';
    }
}
