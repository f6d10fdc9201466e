/*
 * Gives the list adapter the vehicle row: the item_vehicle layout to inflate, the key it is
 * registered under, and a VehicleViewHolder wrapping each inflated view.
 */
package com.pelvatia.Fragments.VehicleList.Adapter;

import android.view.View;

import com.pelvatia.Adapters.Base.BaseViewHolder;
import com.pelvatia.Adapters.Base.BaseViewHolderFactory;
import com.pelvatia.Api.Models.Vehicle;
import com.pelvatia.R;

public class VehicleViewHolderFactory extends BaseViewHolderFactory<Vehicle> {
    @Override
    public BaseViewHolder<Vehicle> getViewHolder(View view) {
        return new VehicleViewHolder(view);
    }
    
    @Override
    public int getKeyViewHolder() {
        // Returns the base class's default key rather than a key of its own.
        return BASE_VIEW_HOLDER_KEY;
    }
    
    @Override
    public int getLayout() {
        return R.layout.item_vehicle;
    }
}
