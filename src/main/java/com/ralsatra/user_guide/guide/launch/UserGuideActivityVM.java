/*
 * Runs the guide screen: reads the page list from the launching Intent, builds a pager adapter,
 * and tracks the current page as a one-based dot position for the indicator. Swipes arrive through
 * onPageSelected and button presses through pressNext, and both update the button label to "next"
 * or "done". Once the last page is passed, pressDone returns RESULT_OK with an action code and
 * finishes the Activity.
 */
package com.ralsatra.user_guide.guide.launch;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.viewpager.widget.ViewPager;

import com.ralsatra.user_guide.R;
import com.ralsatra.user_guide.base.base_binding.ActivityViewModel;
import com.ralsatra.user_guide.guide.page.GuidePage;
import com.ralsatra.user_guide.guide.page.UserGuidePagerAdapter;
import com.ralsatra.user_guide.utils.Utils;

import java.util.ArrayList;

public class UserGuideActivityVM extends ActivityViewModel<UserGuideActivity>
        implements ViewPager.OnPageChangeListener {

    public final ObservableField<ViewPagerConfiguration> configuration = new ObservableField<>();
    public final ObservableInt currentDotPosition = new ObservableInt(0);
    public final ObservableInt countDot = new ObservableInt();
    public final ObservableField<String> message = new ObservableField<>();

    private UserGuidePagerAdapter adapter;

    public UserGuideActivityVM(UserGuideActivity activity) {
        super(activity);
        message.set(Utils.getString(activity, R.string.user_guide_button_next));

        // The launcher must supply the pages under "guide_pages"; without them configuration stays
        // null and adapter is never created.
        ArrayList<GuidePage> guides = activity.getIntent().getParcelableArrayListExtra("guide_pages");

        if(guides != null && !guides.isEmpty()) {

            ViewPagerConfiguration configuration = new ViewPagerConfiguration();
            adapter = new UserGuidePagerAdapter(getActivity().getSupportFragmentManager(), guides);
            configuration.setAdapter(adapter);
            configuration.setListener(this);
            this.configuration.set(configuration);
            countDot.set(adapter.getCount());
        }
        // Dot positions are one-based, so the first page is dot 1.
        currentDotPosition.set(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // ViewPager positions are zero-based; page 0 becomes dot 1.
        currentDotPosition.set(position + 1);
        adapter.setCurrentPage(position);
        changeTextByPosition();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * With 3 pages and dot 2, the dot becomes 3 and the adapter gets position 2; at dot 3 the
     * guide finishes with an empty action code. The label is recomputed before the dot moves.
     */
    public void pressNext() {
        changeTextByPosition();
        Log.e("page", this.currentDotPosition.get() + "/" + adapter.getCount());
        if(this.currentDotPosition.get() < adapter.getCount()) {
            Log.e("page", "inner=" + this.currentDotPosition.get());
            this.currentDotPosition.set(this.currentDotPosition.get() + 1);
            adapter.setCurrentPage(this.currentDotPosition.get() - 1);
        } else {
            pressDone("");
        }

    }

    private void changeTextByPosition() {
        // The label is "done" only when the dot equals the page count, such as dot 3 of 3.
        message.set(Utils.getString(activity, currentDotPosition.get() == adapter.getCount() ?
                R.string.user_guide_button_done : R.string.user_guide_button_next));
    }

    /**
     * The action code is returned under "action_code"; pressNext passes an empty string.
     */
    public void pressDone(String actionCode) {
        Intent intent = new Intent();
        intent.putExtra("action_code", actionCode);
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
