/*
 * A DiffUtil callback that compares two fixed lists by position and delegates both the identity
 * check and the content check to a CheckDataSameCallback supplied by a subclass. If that supplier
 * returns null, or either item at a position is null, the pair counts as different. DiffUtil then
 * reports a removal and an insertion instead of a change.
 */
package com.pelvatia.Adapters.Base;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public abstract class BaseDiffUtilCallback<T> extends DiffUtil.Callback {

    private List<T> oldList;
    private List<T> newList;

    public BaseDiffUtilCallback(List<T> oldList, List<T> newList) {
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
        if (getCheckDataSameCallback() != null) {
            T oldModel = oldList.get(oldItemPosition);
            T newModel = newList.get(newItemPosition);
            if (oldModel == null || newModel == null) {
                return false;
            }
            return getCheckDataSameCallback().areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (getCheckDataSameCallback() != null) {
            T oldModel = oldList.get(oldItemPosition);
            T newModel = newList.get(newItemPosition);
            if (oldModel == null || newModel == null) {
                return false;
            }
            return getCheckDataSameCallback().areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
        }
        return false;

    }

    /**
     * BaseAdapter.updateData supplies this through an anonymous subclass that returns the
     * comparison passed to it.
     */
    public abstract CheckDataSameCallback<T> getCheckDataSameCallback();

    public interface CheckDataSameCallback<T> {
        boolean areItemsTheSame(T oldItem, T newItem);

        boolean areContentsTheSame(T oldItem, T newItem);
    }
}
