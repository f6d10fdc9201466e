/*
 * Holds the pager adapter and page-change listener as bindable properties, so a data-bound layout
 * can push both into a ViewPager.
 */
package com.ralsatra.user_guide.guide.launch;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralsatra.user_guide.BR;

public class ViewPagerConfiguration extends BaseObservable {

    private PagerAdapter adapter;
    private ViewPager.OnPageChangeListener listener;

    @Bindable
    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // Notifies the binding so the bound view gets the new adapter; the listener setter does
        // the same for BR.listener.
        notifyPropertyChanged(BR.adapter);
    }

    @Bindable
    public ViewPager.OnPageChangeListener getListener() {
        return listener;
    }

    public void setListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
        notifyPropertyChanged(BR.listener);
    }
}
