/*
 * Callback that receives the key of a newly selected tab from MaterialTabLayout.
 */
package com.pelvatia.Helper.View.tab_layout;

public interface OnSelectedListener {
    void onSelectedChanged(String key);
}
