/*
 * Shows the chosen vehicle and a button that opens the vehicle list screen to pick one. A picked
 * vehicle, or one previewed from saved data, is shown as a label with the name in black and passed
 * to the callback's selectVehicle. onStop resets the label to a grey not-selected message and sets
 * the button back to its select text.
 */
package com.pelvatia.Services.ServicePanel.Panel.Vehicle.Select;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvatia.Api.Models.Vehicle;
import com.pelvatia.Fragments.VehicleList.VehicleListFragment;
import com.pelvatia.Helper.Utils;
import com.pelvatia.Models.VehicleInfoModel;
import com.pelvatia.R;
import com.pelvatia.Services.ServicePanel.Panel.Base.PanelView;
import com.pelvatia.Services.ServicePanel.Panel.Base.PanelViewCallback;

public class SelectPanelView extends PanelView
{
    private TextView textViewVehicle;
    private Button selectVehicle;

    /**
     * Same object as the base callback, kept cast to the selection interface.
     */
    private SelectPanelCallback panelCallback;

    public SelectPanelView(Context context)
    {
        super(context);
    }

    public SelectPanelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SelectPanelView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int layoutId()
    {
        return R.layout.view_panel_select;
    }

    @Override
    public void initView(Context context, View view)
    {
        textViewVehicle = view.findViewById(R.id.textViewVehicle);

        selectVehicle = view.findViewById(R.id.buttonSelectVehicle);
        // Each click builds a new list fragment with its own result callback.
        selectVehicle.setOnClickListener(v -> moveToVehicleList());
    }

    private void moveToVehicleList()
    {
        VehicleListFragment vehicleListFragment = VehicleListFragment.newInstance();
        vehicleListFragment.setVehicleSelectCallback(data ->
        {
            // A null result leaves the label and button unchanged but is still passed to the
            // callback.
            if(data != null)
            {
                SpannableString spannableString = fillTextData(data);
                updateDataText(spannableString);
                updateSelectButton(true);
            }

            if(panelCallback != null)
            {
                panelCallback.selectVehicle(data);
            }
        });

        // The fragment is shown through the activity returned by getActivity.
        getActivity().addFragment(vehicleListFragment);
    }

    /**
     * Colours the first end characters; for the empty message, end is the whole length.
     */
    private SpannableString makeDataText(String text, ForegroundColorSpan foregroundColorSpan, int end)
    {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(foregroundColorSpan, 0, end, 0);
        return spannableString;
    }

    private SpannableString fillTextData(Vehicle vehicle)
    {
        // The vehicle's service type must be non-null, because equals is called on it.
        String name = Utils.vehicleName(vehicle);
        // For type "idk_panel" the text is name(nickname); otherwise it is the name, a newline and
        // the VIN, with an empty second line if the VIN is null. For example, name "2015 A B" and
        // VIN "123" give "2015 A B\n123" with the first 8 characters black.
        String data = vehicle.getServiceType().equals("idk_panel")
                ? String.format("%s(%s)", name, vehicle.getNickname())
                : String.format("%s\n%s", name, vehicle.getVin() == null ? "" : vehicle.getVin());

        SpannableString spannableString = makeDataText(data,
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), android.R.color.black)), name.length());
        return spannableString;
    }

    private SpannableString fillTextEmpty()
    {
        String text = getResources().getString(R.string.vehicle_is_not_selected);
        SpannableString spannableString = makeDataText(text,
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.grey)), text.length());
        return spannableString;
    }

    private void updateSelectButton(boolean status)
    {
        // true means a vehicle is shown, so the button offers to change it.
        selectVehicle.setText(status ? R.string.change_vehicle : R.string.select_vehicle);
    }

    private void updateDataText(SpannableString text)
    {
        textViewVehicle.setText(text);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        // The display is reset before the base stop notifies the callback.
        SpannableString spannableString = fillTextEmpty();
        updateDataText(spannableString);
        updateSelectButton(false);
        super.onStop();
    }

    @Override
    public void previewValue(VehicleInfoModel vehicleInfoModel)
    {
        super.previewValue(vehicleInfoModel);
        // No type check is made here, unlike the heavy panel: whatever model is passed is shown
        // and reported as the selected vehicle.
        Vehicle vehicle = new Vehicle(vehicleInfoModel);
        SpannableString spannableString = fillTextData(vehicle);
        updateDataText(spannableString);
        updateSelectButton(true);

        if(panelCallback != null)
        {
            panelCallback.selectVehicle(vehicle);
        }
    }

    @Override
    public void setPanelCallback(PanelViewCallback panelCallback)
    {
        super.setPanelCallback(panelCallback);
        // Throws if the callback is not a SelectPanelCallback.
        this.panelCallback = ((SelectPanelCallback) panelCallback);
    }

    @Override
    public String getType()
    {
        return "panel";
    }

    @Override
    public String getTypeKey()
    {
        return "select_panel";
    }
}
