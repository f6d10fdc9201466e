/*
 * A screen showing one service's name, price, description and icon, taken from the Service passed
 * to newInstance. The toolbar title repeats the name, and its navigation button asks the hosting
 * activity, which must be a BaseActivity, to remove this fragment. A price of exactly "0.00" is
 * shown as the free label in orange, and any other price in black with the dollar prefix. Glide
 * loads the icon into a circular image.
 */
package com.pelvatia.Services;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.ralsatra.inspection.GlideApp;
import com.pelvatia.Activities.BaseActivity;
import com.pelvatia.Fragments.BaseFragment;
import com.pelvatia.Models.Service;
import com.pelvatia.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.text.DecimalFormat;

public class ServiceDetailFragment extends BaseFragment {

    private static final String SERVICE_KEY = "service";
    private Service service;

    public ServiceDetailFragment() {

    }

    public static ServiceDetailFragment newInstance(Service service) {
        ServiceDetailFragment fragment = new ServiceDetailFragment();

        Bundle args = new Bundle();
        args.putParcelable(SERVICE_KEY, service);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreateView uses service without a null check, so this fragment must be made
            // through newInstance.
            service = getArguments().getParcelable(SERVICE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_detail, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView serviceName = view.findViewById(R.id.service_name);
        CircularImageView serviceIcon = view.findViewById(R.id.service_img);
        TextView servicePrice = view.findViewById(R.id.service_price);
        TextView serviceDescription = view.findViewById(R.id.service_description);

        toolbar.setTitle(service.getName());
        toolbar.setNavigationOnClickListener(v -> ((BaseActivity) getActivity()).removeFragment(this));

        serviceName.setText(service.getName());

        // Only this exact string counts as free. "0" or "0.0" go to the other branch and show as
        // the dollar prefix plus "0".
        if (service.getPrice().equals("0.00")) {
            servicePrice.setText(R.string.free);
            servicePrice.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
        } else {
            // This pattern drops trailing zeros and keeps at most two decimals, for example
            // "12.50" gives "12.5" and "7.00" gives "7". All integer digits are kept, and the
            // separator follows the default locale. A price that is not numeric makes parseDouble
            // throw.
            DecimalFormat priceFormatter = new DecimalFormat("##.##");
            String priceString = getResources().getString(R.string.dollar)
                    + priceFormatter.format(Double.parseDouble(service.getPrice()));
            servicePrice.setText(priceString);
            servicePrice.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
        }

        serviceDescription.setText(service.getDescription());

        RequestOptions options = new RequestOptions();
        // fitCenter scales the icon to fit inside the view, and the placeholder shows until the
        // image loads or if it fails.
        options.fitCenter().placeholder(R.drawable.ic_vehicle_placeholder);
        GlideApp.with(getContext()).load(service.getIcon()).apply(options).into(serviceIcon);

        return view;
    }
}
