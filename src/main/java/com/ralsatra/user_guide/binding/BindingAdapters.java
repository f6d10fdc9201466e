/*
 * Static helpers that push binding values into views: one wires a ViewPagerConfiguration into a
 * ViewPager, and the other sets spannable text, leaving the old text in place when the value is
 * null.
 */
package com.ralsatra.user_guide.binding;

import android.text.Spannable;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralsatra.user_guide.guide.launch.ViewPagerConfiguration;

public class BindingAdapters {

    public static void setViewPagerAdapter(ViewPager pager, ViewPagerConfiguration configuration, int position) {
        pager.setAdapter(configuration.getAdapter());
        // Each call adds another page change listener and doesn't remove earlier ones.
        pager.addOnPageChangeListener(configuration.getListener());
        pager.setCurrentItem(position);
    }

    public static void setTextSpannable(TextView view, Spannable spannable) {
        if (spannable != null) {
            view.setText(spannable);
        }
    }
}
