/*
 * A guide page whose title is a styled Spannable and which also carries a description resource and
 * an action code, always reporting itself as clickable. It is built only through Builder, which
 * fills in the drawable type defaults, and it travels between components as a Parcelable. The
 * parcel layout extends the GuidePage layout with three more fields.
 */
package com.ralsatra.user_guide.guide.page;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ClickableGuidePage extends GuidePage implements Parcelable {
    private Spannable spannableTitle;
    private int descriptionRes;
    private final String pageActionCode;

    private ClickableGuidePage(Spannable spannableTitle, @DrawableRes int drawableRes, @DrawableType String drawableType, @StringRes int descriptionRes, String pageActionCode) {
        // Title resource 0 marks that the styled title is used instead of a string resource.
        super(0, drawableRes, drawableType);
        this.spannableTitle = spannableTitle;
        this.descriptionRes = descriptionRes;
        this.pageActionCode = pageActionCode;
    }

    /**
     * Reads in exactly the order writeToParcel writes: base fields, description, action code, then
     * the styled title.
     */
    protected ClickableGuidePage(Parcel in) {
        super(in);
        descriptionRes = in.readInt();
        pageActionCode = in.readString();
        spannableTitle = (Spannable) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(descriptionRes);
        dest.writeString(pageActionCode);
        // TextUtils writes the text together with its spans, so the styling survives the parcel.
        TextUtils.writeToParcel(spannableTitle, dest, flags);
    }

    public static final Creator<ClickableGuidePage> CREATOR = new Creator<ClickableGuidePage>() {
        @Override
        public ClickableGuidePage createFromParcel(Parcel in) {
            return new ClickableGuidePage(in);
        }

        @Override
        public ClickableGuidePage[] newArray(int size) {
            return new ClickableGuidePage[size];
        }
    };

    /**
     * Always true, which is what lets the container view model cast to this class.
     */
    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public String getPageActionCode() {
        return pageActionCode;
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    public Spannable getSpannableTitle() {
        return spannableTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Builder {

        private Spannable spannableTitle;
        private int descriptionRes;
        private int drawableRes;
        private String drawableType;
        private String pageActionCode;

        public Builder setTitleSpannable(Spannable spannableTitle) {
            this.spannableTitle = spannableTitle;
            return this;
        }

        public Builder setDrawableRes(@DrawableRes int drawableRes) {
            this.drawableRes = drawableRes;
            return this;
        }

        public Builder setDrawableType(@DrawableType String drawableType) {
            this.drawableType = drawableType;
            return this;
        }

        public Builder setDescriptionRes(@StringRes int descriptionRes) {
            this.descriptionRes = descriptionRes;
            return this;
        }

        public Builder setPageActionCode(String pageActionCode) {
            this.pageActionCode = pageActionCode;
            return this;
        }

        /**
         * drawableRes 0 forces NONE even if a type was set; otherwise a missing type defaults to
         * GIF. For example, res 0 with "png" gives "none", and a nonzero res with no type gives
         * "gif".
         */
        public ClickableGuidePage build() {
            if (drawableRes == 0) {
                drawableType = DrawableType.NONE;
            }
            if(drawableType == null) {
                drawableType = DrawableType.GIF;
            }
            return new ClickableGuidePage(spannableTitle, drawableRes, drawableType, descriptionRes, pageActionCode);
        }
    }

}
