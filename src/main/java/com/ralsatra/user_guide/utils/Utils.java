/*
 * Static helpers with no state that take a Context on every call. The three preference helpers all
 * open the same file, so a value written by putKeyBoolean is what containsKey and getKeyBoolean
 * then see.
 */
package com.ralsatra.user_guide.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

/**
 * Resource look-ups and a private preferences file named after the package.
 */
public class Utils {

    public static String getString(Context context, int resid) {
        return context.getResources().getString(resid);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void putKeyBoolean(Context context, String key, boolean value) {
        // apply saves to disk in the background, but the new value is visible to reads at once.
        getSharedPref(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Tells a stored false apart from a missing key, which getKeyBoolean cannot do.
     */
    public static boolean containsKey(Context context, String key) {
        return getSharedPref(context).contains(key);
    }

    /**
     * False when the key is missing.
     */
    public static boolean getKeyBoolean(Context context, String key) {
        return getSharedPref(context).getBoolean(key, false);
    }

    private static SharedPreferences getSharedPref(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
