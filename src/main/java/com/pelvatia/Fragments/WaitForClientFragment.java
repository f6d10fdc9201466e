/*
 * Shows a map with the customer's and provider's positions for a pending request, with buttons to
 * start or reject the service and a popup holding the customer's name and phone. newInstance
 * stores the request data in arguments, onCreate turns the coordinates into LatLng fields,
 * onCreateView wires the buttons and builds the popup, and onViewCreated asks the child
 * SupportMapFragment for the map. Once onMapReady has placed the markers, updateCustomerLocation
 * can move the customer marker and reframe the camera. Start and cancel clicks go to the fragment
 * action listener with a result code and a bundle of request details.
 */
package com.pelvatia.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvatia.Helper.Utils;
import com.pelvatia.Helper.View.MaterialRoundButton;
import com.pelvatia.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class WaitForClientFragment extends BaseFragment implements View.OnClickListener, OnMapReadyCallback {

    private static final String CUSTOMER_PHONE = "customer_phone";
    private static final String CUSTOMER_LATITUDE = "customer_latitude";
    private static final String CUSTOMER_LONGITUDE = "customer_longitude";

    private static final String PROVIDER_LATITUDE = "provider_latitude";
    private static final String PROVIDER_LONGITUDE = "provider_longitude";

    private static final String CUSTOMER_NAME = "customer_name";
    private static final String REQUEST_ID = "request_id";
    private static final String IS_SELF = "is_self";
    private static final String SERVICE_NAME = "service_name";

    /**
     * Action codes passed to onFragmentAction so the listener can tell a started service from a
     * rejected one.
     */
    public static final int SERVICE_STARTED = 311;
    public static final int SERVICE_REJECTED = 312;

    /**
     * Created once in onCreate and shared by both buttons, so keys put by a start click are still
     * present if cancel is clicked afterwards.
     */
    private Bundle bundle;

    private LatLng providerPos, customerPos;

    private boolean isSelf;

    private boolean isMapLoaded = false;
    private PopupWindow popupWindow;

    private String requestId;
    private String customerPhone;
    private String customerName;
    private String serviceName;

    private GoogleMap googleMap;

    private Marker customerMarker;

    public static WaitForClientFragment newInstance(String requestId,
                                                    double custLat, double custLng,
                                                    double provLat, double provLng,
                                                    String customerName, String customerPhone, int isSelf, String serviceName) {
        WaitForClientFragment fragment = new WaitForClientFragment();
        Bundle bundle = new Bundle();
        bundle.putString(REQUEST_ID, requestId);
        bundle.putDouble(CUSTOMER_LATITUDE, custLat);
        bundle.putDouble(CUSTOMER_LONGITUDE, custLng);
        bundle.putDouble(PROVIDER_LATITUDE, provLat);
        bundle.putDouble(PROVIDER_LONGITUDE, provLng);
        bundle.putString(CUSTOMER_NAME, customerName);
        bundle.putString(CUSTOMER_PHONE, customerPhone);
        // Only the value 1 becomes true; 0, 2 or any other int is stored as false.
        bundle.putBoolean(IS_SELF, isSelf == 1);
        bundle.putString(SERVICE_NAME, serviceName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = new Bundle();
        // Without arguments both positions and all strings stay null; with arguments, any absent
        // coordinate key reads as 0.0.
        if (getArguments() != null) {
            double custLat = getArguments().getDouble(CUSTOMER_LATITUDE);
            double custLng = getArguments().getDouble(CUSTOMER_LONGITUDE);
            double provLat = getArguments().getDouble(PROVIDER_LATITUDE);
            double provLng = getArguments().getDouble(PROVIDER_LONGITUDE);
            customerPos = new LatLng(custLat, custLng);
            providerPos = new LatLng(provLat, provLng);
            customerName = getArguments().getString(CUSTOMER_NAME);
            customerPhone = getArguments().getString(CUSTOMER_PHONE);
            requestId = getArguments().getString(REQUEST_ID);
            isSelf = getArguments().getBoolean(IS_SELF);
            serviceName = getArguments().getString(SERVICE_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_wait_client, container, false);
        MaterialRoundButton startBtn = v.findViewById(R.id.ok_btn);
        TextView cancelBtn = v.findViewById(R.id.cancel_btn);
        ImageButton infoBtn = v.findViewById(R.id.customer_info_btn);

        infoBtn.setOnClickListener(this);
        startBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // The popup is built once per view from the name and phone read in onCreate, so it depends
        // on onCreate having filled those fields first.
        popupWindow = createPopupView(inflater, container);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MapsInitializer.initialize(getContext());
        // The map is only requested while none is held; getMapAsync delivers it later to
        // onMapReady, and until then updateCustomerLocation ignores its calls.
        if (googleMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map);
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the popup from staying on screen once the fragment is paused.
        hidePopup();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                // The receiver finds the self flag under "self_key" and the name under
                // "user_name", not under the argument keys.
                bundle.putString(REQUEST_ID, requestId);
                bundle.putBoolean("self_key", isSelf);
                bundle.putString("user_name", customerName);
                bundle.putString(SERVICE_NAME, serviceName);
                getOnFragmentActionListener().onFragmentAction(SERVICE_STARTED, bundle);
                break;

            case R.id.cancel_btn:
                bundle.putString(REQUEST_ID, requestId);
                bundle.putBoolean("self_key", isSelf);
                getOnFragmentActionListener().onFragmentAction(SERVICE_REJECTED, bundle);
                break;

            case R.id.customer_info_btn:
                // The info button toggles the popup, anchoring it below the tapped button.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        hidePopup();
                    } else {
                        showPopup(v);
                    }
                }
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Only the customer marker is kept, because updateCustomerLocation moves it; providerPos
        // is not reassigned after onCreate.
        customerMarker = createMarker(customerPos, R.drawable.ic_pin_car);
        createMarker(providerPos, R.drawable.ic_pin_service);
        moveCameraToBounds(customerPos, providerPos);
    }

    private Marker createMarker(LatLng pos, int resourceId) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(pos);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(resourceId));
        return googleMap.addMarker(markerOptions);
    }

    /**
     * Calls before onMapReady are dropped, and the new position is not written back to
     * customerPos, so only the marker and camera reflect it.
     */
    public void updateCustomerLocation(double lat, double lng) {
        if (googleMap != null) {
            LatLng customerNewPos = new LatLng(lat, lng);
            customerMarker.setPosition(customerNewPos);
            moveCameraToBounds(customerNewPos, providerPos);
        }
    }

    /**
     * Animates the camera so that both positions are visible, extending the
     * currently visible region when possible.
     */
    private void moveCameraToBounds(LatLng itemPosition, LatLng itemPosition2) {
        LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        // If exactly one point is on screen, the visible region is widened to include the other;
        // if both are visible the region is kept as is; if neither is, bounds are built from the
        // two points alone. Example: with only the provider in view, a customer moving off screen
        // to the north widens the bounds northward instead of reframing on both points from
        // scratch.
        if (latLngBounds.contains(itemPosition) || latLngBounds.contains(itemPosition2)) {
            if (!latLngBounds.contains(itemPosition))
                latLngBounds = latLngBounds.including(itemPosition);
            else if (!latLngBounds.contains(itemPosition2))
                latLngBounds = latLngBounds.including(itemPosition2);
        } else
            latLngBounds = LatLngBounds.builder().include(itemPosition).include(itemPosition2).build();
        // The bounds are fitted into a square whose width and height are both the screen width in
        // pixels, inset by the map_bounds_padding dimension.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDisplayMetrics().widthPixels, getResources().getDimensionPixelSize(R.dimen.map_bounds_padding)));
    }

    private PopupWindow createPopupView(LayoutInflater inflater, ViewGroup container) {
        // Inflated against container without attaching, then wrapped in a popup sized to its
        // content.
        View popupView = inflater.inflate(R.layout.dialog_wait_popup, container, false);
        TextView nameTxt = popupView.findViewById(R.id.customer_name);
        TextView phoneTxt = popupView.findViewById(R.id.customer_phone);
        nameTxt.setText(customerName);
        phoneTxt.setText(customerPhone);

        return new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showPopup(View anchor) {
        // A show request on a popup that is already visible does nothing.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) popupWindow.getContentView().getLayoutParams();
            // Margins are applied after showAsDropDown to the content view's layout params, in
            // pixels: 8 at the top and 36 on the right.
            layoutParams.setMargins(0, 8, 36, 0);
        }
    }

    private void hidePopup() {
        // Does nothing when the popup was never built or is already hidden, so onPause and the
        // info button can call it in any state.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }
}
