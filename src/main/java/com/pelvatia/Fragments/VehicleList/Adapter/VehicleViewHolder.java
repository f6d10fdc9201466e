/*
 * Binds one Vehicle into a list row: it loads the picture into the image view, writes the display
 * name, and shows or hides the nickname and detail rows depending on whether they have text. The
 * constructor looks up the child views once, and every bind reuses them, so a recycled row only
 * has its content and visibility replaced.
 */
package com.pelvatia.Fragments.VehicleList.Adapter;

import android.view.View;
import android.widget.TextView;

import com.ralsatra.inspection.GlideApp;
import com.pelvatia.Adapters.Base.BaseViewHolder;
import com.pelvatia.Api.Models.Vehicle;
import com.pelvatia.Helper.Utils;
import com.pelvatia.R;
import com.google.android.material.imageview.ShapeableImageView;

public class VehicleViewHolder extends BaseViewHolder<Vehicle> {
    private ShapeableImageView vehicleImage;
    private TextView         primaryText;
    private TextView         secondaryText;
    private TextView         additionalText;
    
    public VehicleViewHolder(View view) {
        super(view);
        vehicleImage = view.findViewById(R.id.item_image);
        primaryText = view.findViewById(R.id.item_text_primary);
        secondaryText = view.findViewById(R.id.item_text_secondary);
        additionalText = view.findViewById(R.id.item_text_additional);
    }
    
    @Override
    public void bindView(Vehicle vehicle) {
        GlideApp.with(getContext()).load(vehicle.getPicture())
                .placeholder(R.drawable.ic_vehicle_placeholder).into(vehicleImage);
    
        String primary = Utils.vehicleName(vehicle).trim();
        // The VIN is the fallback when the additional text is null or empty. If the VIN is also
        // null or empty, the detail row is hidden below.
        String additional = vehicle.getAdditional() != null && !vehicle.getAdditional().isEmpty() ? vehicle.getAdditional() : vehicle.getVin();
    
        primaryText.setText(primary);
    
        // Both branches set visibility explicitly because a recycled row keeps whatever visibility
        // its previous vehicle left behind.
        if (vehicle.getNickname() != null && !vehicle.getNickname().isEmpty()) {
            secondaryText.setVisibility(View.VISIBLE);
            secondaryText.setText(vehicle.getNickname());
        } else {
            secondaryText.setVisibility(View.GONE);
        }
        
        if (additional != null && !additional.isEmpty()) {
            additionalText.setVisibility(View.VISIBLE);
            additionalText.setText(additional);
        } else {
            additionalText.setVisibility(View.GONE);
        }
        // The base class binding runs only after every child view has been filled.
        super.bindView(vehicle);
    }
}
