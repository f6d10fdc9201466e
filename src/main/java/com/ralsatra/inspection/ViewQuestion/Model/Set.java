/*
 * A container element holding an ordered list of mixed BaseElement children with a heading and a
 * nested flag. Because it is itself a BaseElement, sets can sit inside sets. It is parcelled after
 * BaseElement's fields, in the order elements, heading, isNested, and the parcel constructor must
 * mirror that order.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Set extends BaseElement {
    @Expose
    @SerializedName("elements")
    private List<BaseElement> elements;

    @Expose
    @SerializedName("heading")
    private String heading;
    /**
     * False unless set or present in JSON.
     */
    @Expose
    private boolean isNested = false;

    public Set() {
        super();
    }

    @Expose
    public static final String ROOT_ID = "root";

    protected Set(Parcel in) {
        super(in);
        // readArrayList recreates each child from the class written beside it, loaded through
        // BaseElement's class loader. Wrapping the result in a new ArrayList gives this set its
        // own list.
        elements = new ArrayList<>(in.readArrayList(BaseElement.class.getClassLoader()));
        heading = in.readString();
        isNested = in.readByte() != 0;
    }

    public List<BaseElement> getElements() {
        return elements;
    }

    public void setElements(List<BaseElement> elements) {
        this.elements = elements;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public boolean isNested() {
        return isNested;
    }

    public void setNested(boolean nested) {
        isNested = nested;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Elements are of mixed subtypes, so each one is written with its class
        dest.writeList(elements);
        dest.writeString(heading);
        dest.writeByte((byte) (isNested ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Set> CREATOR = new Parcelable.Creator<Set>() {
        @Override
        public Set createFromParcel(Parcel in) {
            return new Set(in);
        }

        @Override
        public Set[] newArray(int size) {
            return new Set[size];
        }
    };
}
