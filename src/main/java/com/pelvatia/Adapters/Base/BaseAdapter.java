/*
 * A generic RecyclerView adapter over a list of items, creating its holders through factories
 * registered by key and reporting clicks through an optional listener. Each holder comes from the
 * factory whose key matches the view type, and each item is bound through the holder's bindView.
 * Lists are replaced in one of two ways. setData swaps the contents without notifying the view.
 * updateData compares the old and new lists with a caller-supplied item comparison and sends only
 * the resulting changes.
 */
package com.pelvatia.Adapters.Base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    private Context context;
    private List<T> data;
    private OnItemClickListener<T> itemClickListener;

    private BaseDiffUtilCallback.CheckDataSameCallback<T> diffCallback;
    /**
     * Factories are keyed by their getKeyViewHolder value, so registering a second factory with
     * the same key replaces the first.
     */
    private HashMap<Integer, BaseViewHolderFactory> mapViewFactory;

    public BaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
        mapViewFactory = new LinkedHashMap<>();
    }

    /**
     * Always BaseViewHolderFactory.BASE_VIEW_HOLDER_KEY. A factory with that key must be added
     * before items are shown.
     */
    @Override
    public int getItemViewType(int position) {
        return BaseViewHolderFactory.BASE_VIEW_HOLDER_KEY;
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // One factory both inflates the view and wraps it in a holder, so the layout and the
        // holder class always come from the same registration.
        View view = mapViewFactory.get(viewType).onCreateView(context, parent);
        BaseViewHolder holder = mapViewFactory.get(viewType).getViewHolder(view);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read when the click happens rather than when the holder is
                // created, because holders are reused for different items. A negative value means
                // the holder is not currently tied to an item.
                int position = holder.getAdapterPosition();
                if (position >= 0) {
                    T model = data.get(position);
                    // Null items are never reported to the listener.
                    if (model != null) {
                        itemClickListener.onItemClick(position, model);
                    }
                }

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        // The item is looked up by the holder's adapter position, not by the position argument.
        holder.bindView(data.get(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void addFactory(BaseViewHolderFactory<T> factory) {
        mapViewFactory.put(factory.getKeyViewHolder(), factory);
    }

    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setItem(int position, T model) {
        data.set(position, model);
        notifyItemChanged(position);
    }

    /**
     * indexOf uses equals and finds only the first match. An item that is not in the list gives
     * -1, and remove then throws.
     */
    public void removeItem(T model) {
        int index = data.indexOf(model);
        data.remove(index);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void addItemFirst(T model) {
        data.add(0, model);
        notifyDataSetChanged();
    }

    public void addItemLast(T model) {
        data.add(model);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * The contents are replaced without any notify call, so the caller must refresh the view.
     */
    public void setData(List<T> data) {
        addNewData(data);
    }

    /**
     * With no stored comparison, this call does nothing.
     */
    public void updateData(List<T> data) {
        if (diffCallback != null) {
            updateData(data, diffCallback);
        }
    }

    public void updateData(List<T> data, BaseDiffUtilCallback.CheckDataSameCallback<T> diffCallback) {
        // The old contents are snapshotted first because addNewData clears the current list, and
        // the diff must still see the old items.
        List<T> oldData = new ArrayList<>(this.data);
        DiffUtil.Callback callback = new BaseDiffUtilCallback<T>(oldData, data) {
            @Override
            public BaseDiffUtilCallback.CheckDataSameCallback<T> getCheckDataSameCallback() {
                return diffCallback;
            }
        };
        // Move detection is off, so a reordered item is reported as a removal plus an insertion.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback, false);
        // The list is replaced before the updates are dispatched, so rebinding triggered by the
        // dispatch reads the new items.
        addNewData(data);
        result.dispatchUpdatesTo(this);
    }

    public void setUpdateDiffCallback(BaseDiffUtilCallback.CheckDataSameCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    /**
     * The adapter keeps its own copy, so later changes to the argument list do not reach it.
     */
    private void addNewData(List<T> data) {
        this.data.clear();
        this.data = new ArrayList<>(data);
    }

}
