/*
 * Generic RecyclerView adapter that maps each view type to a registered callback giving a layout
 * and a holder factory, then binds rows from the caller's list, which it mutates in place.
 * Subclasses fill the callback table in initViewHolder, which the constructors run at once; row
 * creation hands holders the external click callback and a root click handler, and the item
 * helpers change the list before sending matching notifications.
 */
package com.ralsatra.inspection.ViewQuestion.Base.Adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T,V> extends RecyclerView.Adapter<BaseViewHolder<T,V>> {

    private SparseArray<InitViewHolderCallback<T,V>> initViewHolderArray;
    private List<T> data;
    private Context mContext;
    public abstract void initViewHolder(SparseArray<InitViewHolderCallback<T,V>> viewHolderCallbacks);
    private boolean isRootInflate;
    private ExternalItemClickCallback<V> externalClickCallback;
    public BaseAdapter(@NonNull Context context, @NonNull List<T> data){
        this.mContext=context;
        this.data=data;
        this.isRootInflate=false;
        this.initViewHolderArray=new SparseArray<>();
        // Runs before any subclass field initializers, so implementations should only register
        // callbacks into the given array.
        initViewHolder(initViewHolderArray);
    }

    public BaseAdapter(@NonNull Context context, @NonNull List<T> data, boolean isRootInflate){
        this.mContext=context;
        this.data=data;
        this.isRootInflate=isRootInflate;
        this.initViewHolderArray=new SparseArray<>();
        initViewHolder(initViewHolderArray);
    }


    // Inflates against the parent only when root inflation is enabled
    protected View inflate(@NonNull Context mContext, @LayoutRes int layoutID, @Nullable ViewGroup viewGroup){
        LayoutInflater inflater=LayoutInflater.from(mContext);
        return (isRootInflate) ? inflater.inflate(layoutID,viewGroup,false)
                : inflater.inflate(layoutID,null);
    }

    @NonNull
    @Override
    public BaseViewHolder<T,V> onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // A view type with no registered callback gives null here and fails on the next line;
        // without a getItemViewType override every row is type 0.
        InitViewHolderCallback<T,V> viewHolderCallback=initViewHolderArray.get(viewType);
        View rootView= inflate(mContext,viewHolderCallback.layoutId(),parent);
        final BaseViewHolder<T,V> holder=viewHolderCallback.viewHolder(rootView);
        // Copied at creation, so setting the callback later only reaches holders created
        // afterwards.
        holder.setExternalItemClickCallback(externalClickCallback);
        holder.getRootView().setOnClickListener(v->{
            // Read at click time rather than captured, so it stays right after inserts or
            // removals; NO_POSITION means the row is gone or awaiting layout.
            int position = holder.getAdapterPosition();
            if (position==RecyclerView.NO_POSITION)return;
            holder.onItemClick(viewType,data.get(position),position);
        });
        return holder;
    }


    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder<T,V> holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T,V> holder, int position) {
        position = holder.getAdapterPosition();
        holder.bindView(data.get(position),position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void addItem(T t){
        data.add(t);
        notifyItemInserted(data.size()-1);
    }

    public void editItem(int index,T t){
        data.set(index,t);
        notifyItemChanged(index);
    }

    public void removeItem(T t){
        // Taken before removal, since afterwards the item can no longer be found.
        int index=data.indexOf(t);
        data.remove(t);
        notifyItemRemoved(index);
    }

    public void updateData(List<T> newData,BaseDiffCallback baseDiffCallback){
       // The diff is computed from the callback's lists before the backing list is replaced, and
       // dispatched after, so notifications describe the new content.
       DiffUtil.DiffResult diffResult= DiffUtil.calculateDiff(baseDiffCallback);
       this.data.clear();
       this.data.addAll(newData);
       diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Returns the live list; changes made through it send no notifications.
     */
    public List<T> getData() {
        return data;
    }

    public void setExternalItemClickCallback(ExternalItemClickCallback<V> externalClickCallback) {
        this.externalClickCallback = externalClickCallback;
    }
}
