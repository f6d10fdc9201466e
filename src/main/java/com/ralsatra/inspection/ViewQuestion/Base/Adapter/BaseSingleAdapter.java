/*
 * Adapter for lists with one row layout: it registers a single callback under view type 0, the
 * type RecyclerView reports by default, and delegates layout and holder creation to the two
 * abstract methods.
 */
package com.ralsatra.inspection.ViewQuestion.Base.Adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.List;

public abstract class BaseSingleAdapter<T,V> extends BaseAdapter<T,V> {

    private static final int VIEW_TYPE=0;
    public BaseSingleAdapter(@NonNull Context context, @NonNull List<T> data) {
        super(context, data);
    }

    public BaseSingleAdapter(@NonNull Context context, @NonNull List<T> data, boolean isRootInflate) {
        super(context, data, isRootInflate);
    }

    @Override
    public void initViewHolder(SparseArray<InitViewHolderCallback<T,V>> viewHolderCallbackSparseArray) {
        viewHolderCallbackSparseArray.put(VIEW_TYPE, new InitViewHolderCallback<T, V>() {
            @Override
            public int layoutId() {
                // Called on each holder creation, not once at registration.
                return layoutItemId();
            }

            @Override
            public BaseViewHolder<T,V> viewHolder(View rootView) {
                return customViewHolder(rootView);
            }
        });
    }

    /**
     * Subclasses return the row layout and build the holder from its inflated root.
     */
    public abstract @LayoutRes int layoutItemId();
    public abstract BaseViewHolder<T,V> customViewHolder(View rootView);
}
