/*
 * Binds an incoming order row from a UserRequest: request number, service, customer, vehicle,
 * price, distance and ETA. The row's decline and accept taps go to a callback with the request id.
 * The support-NFC flag first sets the field colors to black or dark grey, and then the text is
 * written. Distance and ETA get styled spans whose first characters are shrunk and greyed. The
 * callback may be set before or after binding, because the click handlers read it only when
 * tapped.
 */
package com.pelvatia.Adapters.OrderAdapter.ViewHolder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelvatia.Activities.Navigation.IncomingRequestResultCallback;
import com.pelvatia.Helper.Utils;
import com.pelvatia.Helper.View.MaterialRoundButton;
import com.pelvatia.Models.OrderData;
import com.pelvatia.Models.UserRequest;
import com.pelvatia.R;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class InComingViewHolder extends OrderViewHolder {

    private Context context;
    private TextView requestText;
    private TextView serviceText;
    private TextView customerText;
    private TextView vehicleText;
    private TextView priceText;
    private TextView distanceText;
    private TextView etaText;
    private TextView declineText;
    private MaterialRoundButton acceptButton;
    /**
     * Read at click time, so a tap before setIncomingRequestResultCallback does nothing instead of
     * failing.
     */
    private IncomingRequestResultCallback resultCallback;

    public InComingViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        requestText = itemView.findViewById(R.id.textViewRequestId);
        serviceText = itemView.findViewById(R.id.textViewService);
        customerText = itemView.findViewById(R.id.textViewUser);
        vehicleText = itemView.findViewById(R.id.textViewCar);
        priceText = itemView.findViewById(R.id.textViewPrice);
        distanceText = itemView.findViewById(R.id.textViewDistance);
        etaText = itemView.findViewById(R.id.textViewEta);
        declineText = itemView.findViewById(R.id.textViewDecline);
        acceptButton = itemView.findViewById(R.id.materialRoundButtonAccept);
    }

    @Override
    public void bindView(OrderData order, boolean supportNfc) {
        // The order must be a UserRequest; any other OrderData subtype throws ClassCastException
        // here.
        UserRequest requestData = (UserRequest) order;
        changeViewBySupportNfc(supportNfc);
        requestText.setText(String.format("#%s", requestData.getId()));
        serviceText.setText(requestData.getServiceType());
        customerText.setText(requestData.getUserName());
        vehicleText.setText(String.format("%s %s", requestData.getCarYear(), requestData.getCarModel()));
        // The "0.00" pattern always gives two decimals, so a payment of 12.5 shows as "$12.50" and
        // 7 shows as "$7.00".
        priceText.setText(String.format("$%s", new DecimalFormat("0.00")
                .format(requestData.getPayment())));
        distanceText.setText(createDistanceText(requestData.getDistance()));
        etaText.setText(createETAText(requestData.getDuration()));

        // Listeners are replaced on every bind, so a recycled row reports the id of the request it
        // was last bound to.
        declineText.setOnClickListener(view -> {
            if (resultCallback != null) {
                resultCallback.decline(requestData.getId());
            }
        });

        acceptButton.setOnClickListener(view -> {
            if (resultCallback != null) {
                resultCallback.accept(requestData.getId());
            }
        });
    }

    private SpannableStringBuilder createDistanceText(String distance) {
        String distanceText = String.format("%s: %s %s",
                Utils.getString(context, R.string.distance),
                distance,
                Utils.getString(context, R.string.ml));

        SpannableStringBuilder builder = new SpannableStringBuilder(distanceText);
        // The fixed range 0 to 10 is scaled to 90% and drawn in grey_light, and from 10 to the end
        // the text is drawn black.
        builder.setSpan(new RelativeSizeSpan(0.9f), 0, 10, 0);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.grey_light)),
                0,
                10,
                0);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), android.R.color.black)),
                10,
                distanceText.length(),
                0);

        return builder;
    }

    private SpannableStringBuilder createETAText(long duration) {
        // Duration is taken as seconds and converted to milliseconds for formatTime, so 3725
        // becomes 3725000 and shows as "01:02:05". The first five characters get the smaller grey
        // style.
        String etaText = String.format("%s: %s", context.getString(R.string.eta), formatTime(duration * 1000));

        SpannableStringBuilder builder = new SpannableStringBuilder(etaText);
        builder.setSpan(new RelativeSizeSpan(0.9f), 0, 5, 0);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.grey_light)),
                0,
                5,
                0);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), android.R.color.black)),
                5,
                etaText.length(),
                0);

        return builder;
    }

    /**
     * Hours are not wrapped at a day, so 90000000 ms prints as "25:00:00", while minutes and
     * seconds are taken modulo 60. Locale.US keeps the digits ASCII.
     */
    private String formatTime(long time) {
        return String.format(Locale.US, "%02d:%02d:%02d"
                , TimeUnit.MILLISECONDS.toHours(time)
                , TimeUnit.MILLISECONDS.toMinutes(time) % TimeUnit.HOURS.toMinutes(1)
                , TimeUnit.MILLISECONDS.toSeconds(time) % TimeUnit.MINUTES.toSeconds(1));
    }

    /**
     * True paints each listed field black and false paints it darker_gray; the request id and
     * decline text are not touched.
     */
    private void changeViewBySupportNfc(boolean isClear) {
        changeFiledColorByNfc(serviceText, isClear);
        changeFiledColorByNfc(customerText, isClear);
        changeFiledColorByNfc(vehicleText, isClear);
        changeFiledColorByNfc(priceText, isClear);
        changeFiledColorByNfc(distanceText, isClear);
        changeFiledColorByNfc(etaText, isClear);
    }

    private void changeFiledColorByNfc(TextView view, boolean isClear) {
        view.setTextColor(ContextCompat.getColor(context, isClear ? android.R.color.black : android.R.color.darker_gray));
    }

    public void setIncomingRequestResultCallback(IncomingRequestResultCallback callback) {
        resultCallback = callback;
    }
}
