/*
 * Thin helper holding a BaseActivity: it starts BranchUtils on the intent data and forwards click
 * events.
 */
package com.pelvatia.Activities.Splash;

import com.pelvatia.Activities.BaseActivity;
import com.pelvatia.Helper.Analytics.branch.BranchUtils;

public class SplashPresenter {
    private BaseActivity activity;

    public SplashPresenter(BaseActivity activity) {
        this.activity = activity;
    }


    public void initBranch() {
        // Uses getIntent() at call time, so an intent set by setIntent is seen.
        new BranchUtils(activity, activity.getIntent().getData()).init();
    }

    public void event(String eventName) {
        activity.click(eventName);
    }
}
