/*
 * Keeps a reference to its activity for as long as the view model lives, and lets bound layouts
 * close that screen through finish().
 */
package com.ralsatra.user_guide.base.base_binding;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.BaseObservable;

/**
 * Bindable view model that belongs to one activity.
 */
public class ActivityViewModel<A extends AppCompatActivity> extends BaseObservable {

    protected A activity;

    public ActivityViewModel(A activity) {
        this.activity = activity;
    }

    public A getActivity() {
        return activity;
    }

    public void finish() {
        activity.finish();
    }
}
