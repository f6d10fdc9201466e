/*
 * Binds one vehicle entry to a row: the key, passed through Utils.capitalizeWord, goes into the
 * title view and the value into the value view.
 */
package com.ralsatra.inspection.VehicleInfoView;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.Utils;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseViewHolder;

import java.util.Map;

public class VehicleInfoViewHolder extends BaseViewHolder<Map.Entry<String, String>, String> {

    private TextView titleView;
    private TextView valueView;

    public VehicleInfoViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void initView(View itemView) {
        titleView = itemView.findViewById(R.id.item_key);
        valueView = itemView.findViewById(R.id.item_value);
    }

    @Override
    public void bindView(Map.Entry<String, String> item, int position) {
        titleView.setText(Utils.capitalizeWord(item.getKey()));
        // A null or empty value shows the no_info_label string in light gray instead of blank
        // text; real values are shown in black.
        final boolean hasValue = item.getValue() != null && !item.getValue().isEmpty();
        valueView.setTextColor(hasValue ? Color.BLACK : Color.LTGRAY);
        valueView.setText(hasValue ? item.getValue() : getContext().getString(R.string.no_info_label));
    }
}
