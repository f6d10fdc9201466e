/*
 * Supplies a view type's layout and builds its holder from the inflated view.
 */
package com.ralsatra.inspection.ViewQuestion.Base.Adapter;

import android.view.View;

public interface InitViewHolderCallback<T,V> {

    int layoutId();
    BaseViewHolder<T,V> viewHolder(View rootView);
}
