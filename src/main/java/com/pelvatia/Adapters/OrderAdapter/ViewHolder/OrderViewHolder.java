/*
 * Abstract base for order rows in a RecyclerView; each subclass fills its views from an OrderData
 * and a support-NFC flag.
 */
package com.pelvatia.Adapters.OrderAdapter.ViewHolder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvatia.Models.OrderData;

public abstract class OrderViewHolder extends RecyclerView.ViewHolder {

    public OrderViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindView(OrderData order, boolean supportNfc);
}
