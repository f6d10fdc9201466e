/*
 * Describes one plain guide page as a title string resource, a drawable resource and a drawable
 * type string, and makes it Parcelable so lists of pages can be put in Intents and fragment
 * arguments. It is never clickable and has no action code; ClickableGuidePage extends it and
 * appends its own fields to the same parcel.
 */
package com.ralsatra.user_guide.guide.page;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class GuidePage implements Parcelable, Clickable {


    private int drawableRes;
    private String drawableType;
    private int titleRes;

    /**
     * Arguments are title, drawable, type, in a different order from the fields.
     */
    public GuidePage(@StringRes int titleRes, @DrawableRes int drawableRes, @DrawableType String drawableType) {
        this.drawableRes = drawableRes;
        this.drawableType = drawableType;
        this.titleRes = titleRes;
    }

    /**
     * Field order must match writeToParcel, since subclasses read their extra fields right after
     * these three.
     */
    protected GuidePage(Parcel in) {
        drawableRes = in.readInt();
        drawableType = in.readString();
        titleRes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(drawableRes);
        dest.writeString(drawableType);
        dest.writeInt(titleRes);
    }

    @Override
    public String toString() {
        // The drawable resource is labeled gifRes, and the type is left out.
        return "GuidePage{" +
                "gifRes=" + drawableRes +
                ", titleRes=" + titleRes +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Plain pages return false and a null action code, so the container view model skips the
     * clickable branch.
     */
    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public String getPageActionCode() {
        return null;
    }

    public static final Creator<GuidePage> CREATOR = new Creator<GuidePage>() {
        @Override
        public GuidePage createFromParcel(Parcel in) {
            return new GuidePage(in);
        }

        @Override
        public GuidePage[] newArray(int size) {
            return new GuidePage[size];
        }
    };

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(@DrawableRes int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public String getDrawableType() {
        return drawableType;
    }

    public void setDrawableType(@DrawableType String drawableType) {
        this.drawableType = drawableType;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(@StringRes int titleRes) {
        this.titleRes = titleRes;
    }
}
