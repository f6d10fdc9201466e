/*
 * Non-cancellable dialog that shows an incoming UserRequest: car, customer, service, distance,
 * payment, photo and duration. onCreate reads the request from the arguments and puts its id under
 * "request_id" in the shared bundle. Accept or Decline then reports 211 or 212 to the host
 * together with that bundle.
 */
package com.pelvatia.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.request.RequestOptions;
import com.ralsatra.inspection.GlideApp;
import com.pelvatia.Models.UserRequest;
import com.pelvatia.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class IncomingRequestDialogFragment extends BaseDialogFragment {

    public static final int INCOMING_REQUEST_ACCEPTED = 211;
    public static final int INCOMING_REQUEST_DECLINED = 212;

    private static final String REQUEST_KEY = "request_key";
    private UserRequest request;

    public static IncomingRequestDialogFragment newInstance(UserRequest request) {
        IncomingRequestDialogFragment fragment = new IncomingRequestDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(REQUEST_KEY, request);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getBundle();
        if (getArguments() != null) {
            request = getArguments().getParcelable(REQUEST_KEY);
        }
        // The request must be in the arguments; if it is absent, getId is called on null and
        // onCreate throws.
        bundle.putString("request_id", request.getId());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The custom view reads the request field, so it relies on onCreate having run first.
        builder.setView(inflateView(getActivity().getLayoutInflater()))
                .setTitle(R.string.incoming_request_dialog_title)
                .setCancelable(false)
                .setPositiveButton(R.string.accept, this)
                .setNegativeButton(R.string.decline, this);
        Dialog dialog = builder.create();
        // Outside touches and the back key are both disabled, the latter through the fragment's
        // setCancelable(false). Only the two buttons can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }

    private View inflateView(LayoutInflater inflater) {
        // The root is null because the AlertDialog supplies the parent view.
        View view = inflater.inflate(R.layout.dialog_incoming_request, null);
        TextView requestCar = view.findViewById(R.id.request_car);
        TextView requestCustomer = view.findViewById(R.id.request_customer);
        CircularImageView clientImg = view.findViewById(R.id.client_img);
        TextView distance = view.findViewById(R.id.distance);
        TextView duration = view.findViewById(R.id.duration);
        TextView incTotal = view.findViewById(R.id.inc_total);
        TextView serviceName = view.findViewById(R.id.service_name);

        requestCar.setText(request.getCarYear() + " " + request.getCarModel());
        requestCustomer.setText(request.getUserName());
        serviceName.setText(request.getServiceType());
        // Gives the distance value, a space, then the unit string.
        distance.setText(String.format("%s %s", request.getDistance(), getString(R.string.ml)));
        DecimalFormat df = new DecimalFormat("0.00");
        // Always shows two decimals, e.g. 12.5 becomes "12.50" and 7 becomes "7.00"; the decimal
        // separator follows the default locale.
        incTotal.setText(df.format(request.getPayment()));

        // Glide loads the photo only for a non-empty address; otherwise clientImg keeps whatever
        // the layout sets.
        if (request.getUserPicture() != null && !request.getUserPicture().isEmpty()) {
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.ic_user_placeholder)
                    .error(R.drawable.ic_user_placeholder);
            GlideApp.with(getContext())
                    .load(request.getUserPicture())
                    .apply(options)
                    .into(clientImg);
        }

        // The duration is treated as seconds and scaled to milliseconds for formatTime.
        duration.setText(formatTime(request.getDuration() * 1000L));
        return view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                onDialogActionDone(INCOMING_REQUEST_ACCEPTED);
                break;
            case Dialog.BUTTON_NEGATIVE:
                onDialogActionDone(INCOMING_REQUEST_DECLINED);
                break;
        }

    }

    /**
     * For example, 3725000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, so "01h
     * 02m 05s". Hours do not wrap, so 100 hours prints as "100h". Locale.US keeps the digits
     * ASCII.
     */
    private String formatTime(long millis) {
        return String.format(Locale.US, "%02dh %02dm %02ds",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
    }
}
