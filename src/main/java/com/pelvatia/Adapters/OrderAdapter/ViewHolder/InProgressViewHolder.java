/*
 * Binds an in-progress order row from a RequestData: service name, a combined customer and
 * technician text, request number, service time, and a vehicle block built from the Car with
 * exterior and interior color swatches. The support-NFC flag first sets the text colors: black, or
 * blue_light for completion, when true, and darker_gray when false. Parts with nothing to show are
 * hidden. Empty names make the customer group invisible, an unknown vehicle hides the asset group,
 * and a null color removes its swatch group.
 */
package com.pelvatia.Adapters.OrderAdapter.ViewHolder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.pelvatia.Helper.Utils;
import com.pelvatia.Models.Car;
import com.pelvatia.Models.OrderData;
import com.pelvatia.Models.RequestData;
import com.pelvatia.Models.VehicleColor;
import com.pelvatia.R;

public class InProgressViewHolder extends OrderViewHolder {

    private static final int COUNT_OTHER_SYMBOLS = 4;

    private Context context;
    private TextView serviceText;
    private Group customerGroup;
    private TextView customerText;
    private Group assetGroup;
    private ImageView vehicleIcon;
    private TextView vehicleText;
    private TextView numberText;
    private TextView completionText;
    private TextView timeText;
    private View viewExterior;
    private View viewInterior;
    private Group groupExterior;
    private Group groupInterior;

    public InProgressViewHolder(@NonNull View view) {
        super(view);
        context = view.getContext();
        serviceText = view.findViewById(R.id.text_view_service);
        customerText = view.findViewById(R.id.text_view_user);
        customerGroup = view.findViewById(R.id.group_customer);
        assetGroup = view.findViewById(R.id.group_asset);
        vehicleIcon = view.findViewById(R.id.image_view_car);
        vehicleText = view.findViewById(R.id.text_view_car);
        numberText = view.findViewById(R.id.text_view_number);
        completionText = view.findViewById(R.id.text_view_completion);
        timeText = view.findViewById(R.id.service_time);
        viewExterior = view.findViewById(R.id.viewExter);
        viewInterior = view.findViewById(R.id.viewInter);
        groupExterior = view.findViewById(R.id.groupExter);
        groupInterior = view.findViewById(R.id.groupInter);
    }

    @Override
    public void bindView(OrderData order, boolean supportNfc) {
        // Only RequestData is accepted; another OrderData subtype fails with ClassCastException.
        RequestData requestData = (RequestData) order;
        changeViewBySupportNfc(supportNfc);
        serviceText.setText(requestData.getServiceName());
        fillField(customerText, customerGroup, createTextForCustomerName(requestData));
        numberText.setText(String.format("#%s", requestData.getId()));
        timeText.setText(getServiceTime(requestData));
        processVehicle(requestData.getCar());
        fillFullVehicleColor(requestData.getCar());
    }

    private String getServiceTime(RequestData requestData) {
        // The result is the service_time label, a colon, and getServiceTimeDiff exactly as
        // returned, with no formatting here.
        return String.format("%s: %s",
                context.getString(R.string.service_time),
                requestData.getServiceTimeDiff());
    }

    private void fillFullVehicleColor(Car car) {
        fillVehicleColor(viewExterior, groupExterior, car.getExterior());
        fillVehicleColor(viewInterior, groupInterior, car.getInterior());
    }

    private void fillVehicleColor(View view, Group group, String color) {
        // A null color uses GONE, so the swatch gives up its space. Otherwise the tint comes from
        // the color resource that VehicleColor.findColor returns for the name.
        boolean isVisibleField = color != null;
        group.setVisibility(isVisibleField ? View.VISIBLE : View.GONE);

        if (isVisibleField) {
            view.setBackgroundTintList(ContextCompat.getColorStateList(context, VehicleColor.findColor(color)));
        }
    }

    /**
     * Adds the newline only when both lines are present. Both names give "<customer>:
     * A\n<technician>: B", one name gives a single line, and neither gives "", which fillField
     * then treats as empty and hides.
     */
    private String createTextForCustomerName(RequestData requestData) {
        String customer = requestData.getUserName();
        StringBuilder builder = new StringBuilder();
        String technician = requestData.getTechnicianName();

        if (customer != null && !customer.isEmpty()) {
            builder.append(String.format("%s: %s", context.getString(R.string.customer), customer));
        }

        if (technician != null && !technician.isEmpty()) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(String.format("%s: %s", context.getString(R.string.technician), technician));
        }

        return builder.toString();
    }

    private void changeViewBySupportNfc(boolean isClear) {
        changeFiledColorByNfc(serviceText, isClear);
        changeFiledColorByNfc(customerText, isClear);
        changeFiledColorByNfc(vehicleText, isClear);
        // The completion text keeps its own blue_light color when the flag is true, while the
        // other fields use black.
        changeFiledColorByNfc(completionText, isClear, R.color.blue_light);
    }

    private void changeFiledColorByNfc(TextView view, boolean isClear) {
        changeFiledColorByNfc(view, isClear, android.R.color.black);
    }

    private void changeFiledColorByNfc(TextView view, boolean isClear, int color) {
        view.setTextColor(ContextCompat.getColor(context, isClear ? color : android.R.color.darker_gray));
    }

    private void processVehicle(Car vehicle) {
        SpannableStringBuilder builder = generateVehicleName(vehicle);
        // The asset group is hidden only when the whole text equals label_idk, which means no
        // vehicle name, no short VIN and no license. A VIN or a license alongside the fallback
        // label keeps the group shown.
        boolean isHideFiled = builder.toString().equals(Utils.getString(context, R.string.label_idk));
        assetGroup.setVisibility(isHideFiled ? View.GONE : View.VISIBLE);

        if (!isHideFiled) {
            vehicleText.setText(builder);
        }
    }

    private SpannableStringBuilder generateVehicleName(Car vehicle) {
        String vehicleNameText = buildVehicleInfo(vehicle);
        String license = vehicle.getLicense();

        // A null or empty license leaves the name alone; otherwise the license goes on a second
        // line.
        String fullName = license == null || license.isEmpty()
                ? vehicleNameText
                : String.format("%s\n%s", vehicleNameText, license);

        SpannableStringBuilder builder = new SpannableStringBuilder(fullName);
        // Bold covers only the name and VIN part, so a license on the second line stays at normal
        // weight.
        builder.setSpan(new StyleSpan(Typeface.BOLD),
                0,
                vehicleNameText.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    private String buildVehicleInfo(Car vehicle) {
        String vehicleNameText = Utils.vehicleName(vehicle);
        String vin = Utils.vehicleShortVin(vehicle.getVin());
        StringBuilder vehicleInfo = new StringBuilder();
        // An empty vehicle name falls back to label_idk, which processVehicle compares against to
        // decide whether to hide the block.
        vehicleInfo.append(vehicleNameText.isEmpty() ? Utils.getString(context, R.string.label_idk) : vehicleNameText);

        // A null short VIN is skipped; any other value is appended after one space.
        if (vin != null) {
            vehicleInfo.append(String.format(" %s", vin));
        }

        return vehicleInfo.toString();
    }

    private void fillField(TextView textView, Group textViewGroup, String data) {
        textView.setText(data);
        // INVISIBLE rather than GONE keeps the group's space, and text that is only whitespace
        // counts as empty.
        textViewGroup.setVisibility(data == null || data.trim().isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }
}
