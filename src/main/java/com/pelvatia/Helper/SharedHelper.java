/*
 * Static shortcuts over a single SharedPreferences file named after the app package in private
 * mode. Each write opens an editor and uses apply, which updates memory at once and writes to disk
 * in the background. A missing key reads back as null, 0, false, or an empty set or list. Reading
 * a key with a different type from the one stored throws ClassCastException.
 */
package com.pelvatia.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SharedHelper {
    
    public static void putKey(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.apply();
    }
    
    public static String getKey(Context context, String key) {
        // A missing key returns null.
        return getSharedPref(context).getString(key, null);
    }
    
    public static void removeKey(Context context, String key) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(key);
        editor.apply();
    }
    
    public static boolean containsKey(Context context, String key) {
        return getSharedPref(context).contains(key);
    }
    
    public static void putKey(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.apply();
    }
    
    public static int getKeyInt(Context context, String key) {
        // A stored 0 and a missing key read the same here, and containsKey tells them apart.
        return getSharedPref(context).getInt(key, 0);
    }
    
    public static void putKey(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.apply();
    }
    
    public static boolean getKeyBool(Context context, String key) {
        // A stored false and a missing key both return false.
        return getSharedPref(context).getBoolean(key, false);
    }
    
    public static void putKey(Context context, String key, Set<String> value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putStringSet(key, value);
        editor.apply();
    }
    
    public static Set<String> getKeySet(Context context, String key) {
        // The returned set must not be modified. The list version below returns a copy instead.
        return getSharedPref(context).getStringSet(key, new HashSet<>());
    }
    
    /**
     * The list is stored as a string set, so duplicates collapse and order is lost. For example,
     * ["a","b","a"] reads back as two entries in no fixed order.
     */
    public static void putKey(Context context, String key, ArrayList<String> value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putStringSet(key, new HashSet<>(value));
        editor.apply();
    }
    
    public static ArrayList<String> getKeyArray(Context context, String key) {
        // The values are copied into a new list, so the caller may change it freely.
        return new ArrayList<>(getSharedPref(context).getStringSet(key, new HashSet<>()));
    }
    
    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPref(context).edit();
    }
    
    private static SharedPreferences getSharedPref(Context context) {
        // Every method uses this one file, so a key name is shared across all the value types.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
    
}
