package com.ralsatra.inspection.Utils;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.ralsatra.inspection.R;

import java.util.Locale;

public class ViewUtils {

    public static float pxFromDp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpFromPx(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * The colour as six lower-case hex digits without '#' or alpha, e.g. 0xFFFF0000 gives
     * "ff0000": the form of the colours in the question values ("~key~ff0000") and of the canvas
     * marks' names.
     */
    public static String convertIntColorToStringValue(int color) {
        return String.format(Locale.US, "%06x", color & 0xFFFFFF);
    }

    /**
     * The gallery button shows the filled icon once at least one photo is attached.
     */
    @DrawableRes
    public static int getGalleryIconByState(int countPhoto) {
        return countPhoto > 0 ? R.drawable.ic_gallery_filled : R.drawable.ic_gallery;
    }
}
