/*
 * Collects guide pages through chained add calls, then starts UserGuideActivity with them and
 * handles its result. open uses a stored boolean flag to decide whether to show the guide. When
 * showEachTime is false, a successful result clears that flag, and later open calls then do
 * nothing. The host activity must pass its onActivityResult on to this object, or the flag is
 * never cleared and the done callback never fires.
 */
package com.ralsatra.user_guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsatra.user_guide.guide.launch.UserGuideActivity;
import com.ralsatra.user_guide.guide.page.ClickableGuidePage;
import com.ralsatra.user_guide.guide.page.GuidePage;
import com.ralsatra.user_guide.utils.Utils;

import java.util.ArrayList;

public class RalsatraUserGuide {

    public static final String EXTRA_GUIDE_PAGES = "guide_pages";
    public static final String EXTRA_ACTION_CODE = "action_code";
    /**
     * onActivityResult matches this request code to tell the guide's result apart from the host's
     * other results.
     */
    private static final int USER_GUIDE_REQUEST_CODE = 1002;
    private static final String PREF_NEED_USER_GUIDE = "pref_need_user_guide";

    private boolean showEachTime;
    private AppCompatActivity activity;
    private PressDoneCallback doneCallback;
    private ArrayList<GuidePage> pages;

    public RalsatraUserGuide(AppCompatActivity activity, boolean showEachTime) {
        this.showEachTime = showEachTime;
        this.activity = activity;
        this.pages = new ArrayList<>();
    }

    public RalsatraUserGuide addPage(int titleRes, int drawableRes) {
        // A page added without a type gets the "gif" drawable type.
        pages.add(new GuidePage(titleRes, drawableRes, "gif"));
        return this;
    }

    public RalsatraUserGuide addPage(int titleRes, int drawableRes, String drawableType) {
        pages.add(new GuidePage(titleRes, drawableRes, drawableType));
        return this;
    }

    public RalsatraUserGuide addClickablePage(Spannable title, int drawableRes, String pageActionCode) {
        ClickableGuidePage clickableGuidePage = new ClickableGuidePage.Builder()
                .setTitleSpannable(title)
                .setDrawableRes(drawableRes)
                .setDrawableType("gif")
                .setPageActionCode(pageActionCode)
                .build();
        pages.add(clickableGuidePage);
        return this;
    }

    public RalsatraUserGuide addClickablePage(Spannable title, int drawableRes, String drawableType, String pageActionCode) {
        ClickableGuidePage clickableGuidePage = new ClickableGuidePage.Builder()
                .setTitleSpannable(title)
                .setDrawableRes(drawableRes)
                .setDrawableType(drawableType)
                .setPageActionCode(pageActionCode)
                .build();
        pages.add(clickableGuidePage);
        return this;
    }

    /**
     * This is the only overload that sets a description; the other add methods leave it unset on
     * the builder.
     */
    public RalsatraUserGuide addClickablePage(Spannable title, int descriptionRes, int drawableRes, String drawableType, String pageActionCode) {
        ClickableGuidePage clickableGuidePage = new ClickableGuidePage.Builder()
                .setTitleSpannable(title)
                .setDescriptionRes(descriptionRes)
                .setDrawableRes(drawableRes)
                .setDrawableType(drawableType)
                .setPageActionCode(pageActionCode)
                .build();
        pages.add(clickableGuidePage);
        return this;
    }

    public RalsatraUserGuide setDoneCallback(PressDoneCallback doneCallback) {
        this.doneCallback = doneCallback;
        return this;
    }

    public void open() {
        if (checkNeedUserGuide(activity)) {
            startUserGuide();
        }
    }

    /**
     * Cancelled results and other request codes are ignored. The action code comes from the
     * EXTRA_ACTION_CODE extra of the returned intent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == USER_GUIDE_REQUEST_CODE) {
                if (!showEachTime) {
                    Utils.putKeyBoolean(activity, PREF_NEED_USER_GUIDE, false);
                }
                if (doneCallback != null) {
                    doneCallback.pressDone(data.getStringExtra(EXTRA_ACTION_CODE));
                }
            }
        }
    }

    /**
     * Always true when showEachTime is set. Otherwise the flag is created as true on first use, so
     * the first open shows the guide, and it stays true until a successful result writes false.
     */
    public boolean checkNeedUserGuide(Context context) {
        if (showEachTime) {
            return true;
        } else {
            if (!Utils.containsKey(context, PREF_NEED_USER_GUIDE)) {
                Utils.putKeyBoolean(context, PREF_NEED_USER_GUIDE, true);
            }
            return Utils.getKeyBoolean(context, PREF_NEED_USER_GUIDE);
        }
    }

    private void startUserGuide() {
        Intent startUserGuide = new Intent(activity, UserGuideActivity.class);
        // If UserGuideActivity is already in the task, the activities above it are closed rather
        // than a new copy being stacked on top.
        startUserGuide.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // GuidePage must be Parcelable to go into this extra. The list is sent as it stands at the
        // moment of this call.
        startUserGuide.putParcelableArrayListExtra(EXTRA_GUIDE_PAGES, pages);
        activity.startActivityForResult(startUserGuide, USER_GUIDE_REQUEST_CODE);
    }
}
