/*
 * Base holder that keeps the item view's context and lets subclasses find child views in initView
 * and fill them in bindView; the adapter calls onItemClick from the row's click handler.
 */
package com.ralsatra.inspection.ViewQuestion.Base.Adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T,V> extends RecyclerView.ViewHolder {

    private Context context;
    private ExternalItemClickCallback<V> externalItemClickCallback;
    public abstract void bindView(T item,int position);
    public abstract void initView(View rootView);
    public void onItemClick(int viewType,T item,int position){}
    public BaseViewHolder(View itemView) {
        super(itemView);
        this.context=itemView.getContext();
        // Runs before subclass fields are set, and the external click callback is still null
        // because the adapter assigns it after construction.
        initView(itemView);
    }

    public Context getContext() {
        return context;
    }

    public View getRootView(){
        return itemView;
    }

    public ExternalItemClickCallback<V> getExternalItemClickCallback() {
        return externalItemClickCallback;
    }

    public void setExternalItemClickCallback(ExternalItemClickCallback<V> externalItemClickCallback) {
        this.externalItemClickCallback = externalItemClickCallback;
    }
}
