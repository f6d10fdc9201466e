package com.ralsatra.inspection.ViewQuestion.Base.Adapter;

import android.view.View;

/**
 * Receives the position and the root view of the clicked item.
 */
public interface OnItemClickListener {
    void onClick(int position, View rootView);
}
