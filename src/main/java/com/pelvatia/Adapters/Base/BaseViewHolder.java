/*
 * A base holder that BaseAdapter fills through bindView; that method does nothing here, so
 * subclasses override it to show the item.
 */
package com.pelvatia.Adapters.Base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bindView(T model) {

    }

    public Context getContext() {
        return itemView.getContext();
    }
}
