/*
 * DiffUtil callback over two lists held by reference. The sizes come straight from those lists.
 * The position-based callbacks look up both items and pass them to the two abstract item
 * comparisons. DiffUtil calls areContentsTheSame only for pairs that areItemsTheSame has already
 * matched.
 */
package com.ralsatra.inspection.ViewQuestion.Base.Adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Compares an old and a new list by position; subclasses decide item identity and content
 * equality.
 */
public abstract class BaseDiffCallback<T> extends DiffUtil.Callback {
    private List<T> oldList;
    private List<T> newList;

    public BaseDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil passes positions within the sizes reported above, so both get calls stay in
        // range for lists that do not change during the diff.
        return areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    public abstract boolean areItemsTheSame(T oldItem, T newItem);

    public abstract boolean areContentsTheSame(T oldItem, T newItem);
}
