package com.ralsatra.vinscanner.screen.base.activity;

import android.view.Menu;
import android.view.MenuItem;

import androidx.databinding.BaseObservable;

/**
 * View model of a BaseActivity. The activity forwards its resume and options-menu callbacks here.
 */
public class BaseActivityViewModel<A> extends BaseObservable {

    private A activity;

    public BaseActivityViewModel(A activity) {
        this.activity = activity;
    }

    public A getActivity() {
        return activity;
    }

    public void onResume() {

    }

    public void onCreateOptionsMenu(Menu menu) {

    }

    public void onPrepareOptionsMenu(Menu menu) {

    }

    public void onOptionsItemSelected(MenuItem item) {

    }
}
