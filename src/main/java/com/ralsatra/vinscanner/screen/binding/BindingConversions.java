/*
 * Lets data binding accept a boolean wherever a visibility is expected: true becomes VISIBLE and
 * false becomes GONE.
 */
package com.ralsatra.vinscanner.screen.binding;

import android.view.View;

import androidx.databinding.BindingConversion;

public class BindingConversions {

    @BindingConversion
    public static int convertBooleanToVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }
}
