/*
 * Conversions used by bindings: the int 1 becomes true and every other int becomes false; true
 * becomes VISIBLE and false becomes GONE, not INVISIBLE.
 */
package com.ralsatra.user_guide.binding;

import android.view.View;

import androidx.databinding.BindingConversion;

public final class BindingConversions {
    @BindingConversion
    public static boolean convertIntegerToBoolean(int value) {
        return value == 1;
    }

    @BindingConversion
    public static int convertBooleanToVisibility(boolean value) {
        return value ? View.VISIBLE : View.GONE;
    }
}
