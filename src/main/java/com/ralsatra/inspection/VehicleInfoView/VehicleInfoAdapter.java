/*
 * Lists vehicle key/value entries, inflating each row from item_vehicle_info and binding it
 * through a VehicleInfoViewHolder; these two overrides give the base adapter its layout and
 * holder.
 */
package com.ralsatra.inspection.VehicleInfoView;

import android.content.Context;
import android.view.View;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseSingleAdapter;

import java.util.List;
import java.util.Map;

public class VehicleInfoAdapter extends BaseSingleAdapter<Map.Entry<String, String>, String> {

    public VehicleInfoAdapter(Context context, List<Map.Entry<String, String>> list) {
        super(context, list, true);
    }

    @Override
    public int layoutItemId() {
        return R.layout.item_vehicle_info;
    }

    @Override
    public VehicleInfoViewHolder customViewHolder(View view) {
        return new VehicleInfoViewHolder(view);
    }
}
