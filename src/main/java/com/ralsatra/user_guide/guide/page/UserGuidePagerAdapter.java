/*
 * Supplies one container fragment per guide page, in list order, to a ViewPager. Each page object
 * is passed into the fragment's arguments; the count is the size of the list given at
 * construction.
 */
package com.ralsatra.user_guide.guide.page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralsatra.user_guide.guide.container.UserGuideContainerFragment;

import java.util.ArrayList;

public class UserGuidePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<GuidePage> pages;
    private UserGuideContainerFragment fragment;

    public UserGuidePagerAdapter(FragmentManager fm, ArrayList<GuidePage> pages) {
        // With this behavior only the visible fragment reaches the resumed state; the others stay
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // The field keeps only the most recently created fragment, which may not be the one on
        // screen.
        fragment = UserGuideContainerFragment.newInstance(position, pages.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public void setCurrentPage(int position) {
    }
}
