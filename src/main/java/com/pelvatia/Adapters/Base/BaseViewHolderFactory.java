/*
 * Describes one kind of row: the layout to inflate, the key it registers under in BaseAdapter, and
 * how to wrap the inflated view in a holder.
 */
package com.pelvatia.Adapters.Base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolderFactory<T> {

    /**
     * BaseAdapter.getItemViewType always returns this value, so only a factory with this key is
     * ever used.
     */
    public final static int BASE_VIEW_HOLDER_KEY = 1;

    public abstract int getLayout();

    public abstract int getKeyViewHolder();

    public abstract BaseViewHolder<T> getViewHolder(View view);

    public View onCreateView(Context context, ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        return LayoutInflater.from(context).inflate(getLayout(), viewGroup, false);
    }
}
