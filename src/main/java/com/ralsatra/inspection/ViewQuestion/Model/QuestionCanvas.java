/*
 * Describes the canvas for a picture question: a name, a description, a gray and a color string
 * with their list of Mark coordinates, the same three again for landscape, and a background value.
 * Gson fills it from the snake_case names, and it is copied across components as a Parcelable. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them, with background
 * last.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionCanvas implements Parcelable, Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("gray")
    private String gray;

    @Expose
    @SerializedName("color")
    private String color;

    @Expose
    @SerializedName("coordinate")
    private List<Mark> coordinates;

    @Expose
    @SerializedName("gray_landscape")
    private String grayLandscape;

    @Expose

    @SerializedName("color_landscape")
    private String colorLandscape;

    @Expose
    @SerializedName("coordinate_landscape")
    private List<Mark> coordinatesLandscape;

    /**
     * Gson and callers start from an empty instance; every field stays null until set.
     */
    public QuestionCanvas() {
    }

    /**
     * Declared after the constructor but written last in the parcel; moving it in the write order
     * needs the same move in the read order.
     */
    @Expose
    @SerializedName("background")
    private String background;

    protected QuestionCanvas(Parcel in) {
        name = in.readString();
        description = in.readString();
        gray = in.readString();
        color = in.readString();
        // Each list is created fresh because readTypedList fills an existing list. A null list
        // written by writeTypedList comes back as an empty list rather than null.
        coordinates = new ArrayList<>();
        in.readTypedList(coordinates, Mark.CREATOR);
        grayLandscape = in.readString();
        colorLandscape = in.readString();
        coordinatesLandscape = new ArrayList<>();
        in.readTypedList(coordinatesLandscape, Mark.CREATOR);
        background = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(gray);
        dest.writeString(color);
        // writeTypedList writes each Mark through its own writeToParcel, so Mark.CREATOR must read
        // back exactly what Mark writes.
        dest.writeTypedList(coordinates);
        dest.writeString(grayLandscape);
        dest.writeString(colorLandscape);
        dest.writeTypedList(coordinatesLandscape);
        dest.writeString(background);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionCanvas> CREATOR = new Creator<QuestionCanvas>() {
        @Override
        public QuestionCanvas createFromParcel(Parcel in) {
            return new QuestionCanvas(in);
        }

        @Override
        public QuestionCanvas[] newArray(int size) {
            return new QuestionCanvas[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGray() {
        return gray;
    }

    public void setGray(String gray) {
        this.gray = gray;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<Mark> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Mark> coordinates) {
        this.coordinates = coordinates;
    }

    public String getGrayLandscape() {
        return grayLandscape;
    }

    public void setGrayLandscape(String grayLandscape) {
        this.grayLandscape = grayLandscape;
    }

    public String getColorLandscape() {
        return colorLandscape;
    }

    public void setColorLandscape(String colorLandscape) {
        this.colorLandscape = colorLandscape;
    }

    public List<Mark> getCoordinatesLandscape() {
        return coordinatesLandscape;
    }

    public void setCoordinatesLandscape(List<Mark> coordinatesLandscape) {
        this.coordinatesLandscape = coordinatesLandscape;
    }

    public String getBackground() {
        // Null and empty both fall back to a fixed default, so this getter never returns null or
        // empty even when JSON omits the field. The field itself keeps the raw value.
        if (background == null || background.isEmpty()) {
            return "#eef3fa";
        }
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

}
