/*
 * BaseAdapter calls this with a valid position and its non-null item.
 */
package com.pelvatia.Adapters.Base;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T model);
}
