/*
 * Shows a vehicle's details in a frameless dialog. newInstance stores the Vehicle as a Parcelable
 * argument, onCreate reads it back into the vehicle field, and onViewCreated fills the title and a
 * list built from getVehicleData. The dialog must be created through newInstance, because onCreate
 * reads the arguments bundle with no fallback.
 */
package com.ralsatra.inspection.VehicleInfoView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Model.Vehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VehicleInfoDialog extends DialogFragment {

    private static final String BUNDLE_VEHICLE_INFO = "vehicle_info";
    private Vehicle vehicle;

    public static VehicleInfoDialog newInstance(Vehicle vehicle) {
        final Bundle arguments = new Bundle();
        arguments.putParcelable(BUNDLE_VEHICLE_INFO, vehicle);
        VehicleInfoDialog dialog = new VehicleInfoDialog();
        dialog.setArguments(arguments);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vehicle = getArguments().getParcelable(BUNDLE_VEHICLE_INFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_vehicle_info, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.textViewTitle)).setText(formatTitle());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(createAdapter());

        view.findViewById(R.id.textViewOk).setOnClickListener(view1 -> dismiss());
    }

    public VehicleInfoAdapter createAdapter() {
        // The entry list keeps the map's insertion order, so rows appear in the order
        // getVehicleData added them.
        final List<Map.Entry<String, String>> dataList = new ArrayList(getVehicleData().entrySet());
        return new VehicleInfoAdapter(getActivity(), dataList);
    }

    private String formatTitle() {
       // For year "2018", make "M" and model "N" this returns "2018 M N"; if any of the three is
       // null or empty the title is "".
       return isExist(vehicle.getYear()) && isExist(vehicle.getMake()) && isExist(vehicle.getModel())
            ? String.format("%s %s %s", vehicle.getYear(), vehicle.getMake(), vehicle.getModel())
            : "";
    }

    private boolean isExist(String value) {
        return value != null && !value.isEmpty();
    }

    private HashMap<String, String> getVehicleData() {
        // LinkedHashMap keeps rows in insertion order, even though the declared return type is
        // HashMap.
        LinkedHashMap<String, String> vehicleData = new LinkedHashMap<>();
        if (isExist(vehicle.getNickname())) {
            vehicleData.put("nickname", vehicle.getNickname());
        }
        if (isExist(vehicle.getVin())) {
            vehicleData.put("vin", vehicle.getVin());
        }
        // Year, make, model and trim are added even when null or empty; the view holder shows such
        // values as the no-info label.
        vehicleData.put("year", vehicle.getYear());
        vehicleData.put("make", vehicle.getMake());
        vehicleData.put("model", vehicle.getModel());
        if (isExist(vehicle.getOdometer()) && !vehicle.getOdometer().equals("0")) {
            vehicleData.put("meter", vehicle.getOdometer());
        }
        // Hours reuses the "meter" key, so when both readings are present the hours value replaces
        // the odometer one and keeps that row's position.
        if (isExist(vehicle.getHours()) && !vehicle.getHours().equals("0.0")) {
            vehicleData.put("meter", vehicle.getHours());
        }
        vehicleData.put("trim", vehicle.getTrim());

        if (vehicle.getSpecifications() != null) {
            final Map<String, String> specifications = vehicle.getSpecifications();
            // Removing these keys avoids duplicate rows; any other specification key that matches
            // an existing entry, such as trim, replaces its value in place.
            specifications.remove("vin");
            specifications.remove("year");
            specifications.remove("make");
            specifications.remove("model");
            vehicleData.putAll(specifications);
        }

        return vehicleData;
    }
}
