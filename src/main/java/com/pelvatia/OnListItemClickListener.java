package com.pelvatia;

import android.view.View;

/**
 * Click on a list row or on one of its views, with the row's adapter position.
 */
public interface OnListItemClickListener {

    void onItemClick(View view, int position);
}
