/*
 * Wraps a material TabLayout with an overlay view and maps each tab to a string key, keeping keys
 * in insertion order. Callers add key/title pairs with addTab, then call update to create the
 * TabLayout tabs in that same order. A tab's position then indexes into the key order. That index
 * turns a selection back into a key for the OnSelectedListener, and lets setTab find a position
 * from a key.
 */
package com.pelvatia.Helper.View.tab_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvatia.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MaterialTabLayout extends ConstraintLayout {
    private View enableView;
    private TabLayout tabLayout;
    private OnSelectedListener listener;

    /**
     * Insertion order makes tab position i match the i-th key. Re-adding an existing key replaces
     * its title but keeps its original position.
     */
    private LinkedHashMap<String, String> tabs = new LinkedHashMap<>();

    public MaterialTabLayout(Context context) {
        super(context);
        init();
    }

    public MaterialTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MaterialTabLayout addTab(String key, @StringRes int title) {
        return addTab(key, getContext().getResources().getString(title));
    }

    public MaterialTabLayout addTab(String key, String title) {
        tabs.put(key, title);
        return this;
    }

    /**
     * Each call appends a tab for every entry without removing existing tabs. Entries added
     * afterwards appear only after another call.
     */
    public MaterialTabLayout update() {
        for (String title : tabs.values()) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        return this;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    private void init() {
        View root = inflate(getContext(), R.layout.view_material_tab_layout, this);
        enableView = root.findViewById(R.id.enableView);
        tabLayout = root.findViewById(R.id.tabLayoutSwitcher);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The listener is optional, and an empty map leaves no key to report.
                if (listener != null && !tabs.isEmpty()) {
                    // Keys are copied into a list so the tab position can index them: with keys a,
                    // b, c, selecting position 2 reports "c".
                    ArrayList<String> keys = new ArrayList<>(tabs.keySet());
                    listener.onSelectedChanged(keys.get(tab.getPosition()));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * A linear scan counts positions in key order. An unknown key selects nothing. It needs update
     * to have run, so that the tab at the found index exists.
     */
    public void setTab(String key) {
        int i = 0;
        for (String name : tabs.keySet()) {
            if (name.equals(key)) {
                tabLayout.getTabAt(i).select();
                break;
            }

            i++;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled shows the overlay view; enabled hides it, the same scheme MaterialRoundButton
        // uses.
        enableView.setVisibility(enabled ? GONE : VISIBLE);
    }
}
