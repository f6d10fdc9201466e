/*
 * Lets the user set a provider's location on a map, either by picking an address from Places
 * autocomplete limited to US addresses or by tapping the map, which reverse-geocodes the point.
 * Both paths edit the ProviderLocation from the arguments in place, and each change moves the
 * single marker and animates the camera. The confirm menu item passes the edited object to the
 * listener, while the toolbar's navigation button passes null. The listener is the host activity
 * if it implements the interface, otherwise the parent fragment.
 */
package com.pelvatia.Location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.pelvatia.Fragments.BaseFragment;
import com.pelvatia.Models.ProviderLocation;
import com.pelvatia.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class LocationFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, OnMapReadyCallback,
        GoogleMap.OnMapClickListener, GoogleMap.OnCameraMoveListener {
    public static final String PROVIDER_LOCATION_KEY = "provider_location";

    private GoogleMap googleMap;
    /**
     * Starts at 12, then onCameraMove keeps it in step with the user's zoom, so moveMap recentres
     * without resetting the zoom.
     */
    private float zoomLevel = 12;
    private ProviderLocation providerLocation;
    /**
     * One MarkerOptions instance is reused; moveMarker changes its position and adds it again
     * after clearing the map.
     */
    private MarkerOptions marker;
    private AutocompleteSupportFragment autocompleteFragment;
    private Geocoder geocoder;
    private OnProviderLocationChangedListener listener;

    public static LocationFragment newInstance(ProviderLocation providerLocation) {
        LocationFragment fragment = new LocationFragment();
        Bundle args = new Bundle();
        args.putParcelable(PROVIDER_LOCATION_KEY, providerLocation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The activity takes precedence. Otherwise the parent fragment is cast, and the cast fails
        // if that fragment does not implement the interface.
        if (context instanceof OnProviderLocationChangedListener) {
            listener = (OnProviderLocationChangedListener) context;
        } else {
            listener = (OnProviderLocationChangedListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Places is initialised here, before onCreateView configures the autocomplete fragment
        // that depends on it.
        Places.initialize(getContext().getApplicationContext(), getString(R.string.google_places_key));
        Places.createClient(getContext());

        if (getArguments() != null) {
            // newInstance stores the location under this key; the later steps in this class read
            // providerLocation directly.
            providerLocation = getArguments().getParcelable(PROVIDER_LOCATION_KEY);
        }

        geocoder = new Geocoder(getContext(), Locale.getDefault());
        // The starting marker position is worked out now and may need a blocking forward geocode
        // of the stored address.
        marker = new MarkerOptions().position(getProviderPosition());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_confirm);
        toolbar.setNavigationOnClickListener(v -> {
            UIUtil.hideKeyboard(getActivity());
            // A null argument tells the listener that no location was confirmed.
            listener.onProviderLocationChanged(null);
        });
        toolbar.setOnMenuItemClickListener(this);
        autocompleteFragment = (AutocompleteSupportFragment) getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        // Prefills the search field with the saved address so the user sees the current value.
        if (providerLocation.getAddress() != null) {
            autocompleteFragment.setText(providerLocation.getAddress());
        }

        autocompleteFragment.setCountry("US");
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ADDRESS, Place.Field.LAT_LNG));
        autocompleteFragment.setTypeFilter(TypeFilter.ADDRESS);

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(@NonNull Place place) {
                providerLocation.setAddress(place.getAddress());
                providerLocation.setLatitude(place.getLatLng().latitude);
                providerLocation.setLongitude(place.getLatLng().longitude);
                moveMarker(place.getLatLng());
                // Coordinates come straight from the Place here, unlike a map tap, where they come
                // from the geocoded address.
                asyncFillAutocompleteText();
            }

            @Override
            public void onError(@NonNull Status status) {
                Log.e("LocationFragment", "onError: " + status);
            }
        });

        return view;
    }

    private void asyncFillAutocompleteText() {
        EditText internalEditText = autocompleteFragment.getView().findViewById(R.id.places_autocomplete_search_input);
        // The text is posted to the input's message queue, so it is set after the current
        // selection callback returns. This relies on the library's internal input view id.
        internalEditText.post(() -> internalEditText.setText(providerLocation.getAddress()));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MapsInitializer.initialize(getContext());

        // getMapAsync is requested only while no map is held; onMapReady stores the map, so a
        // recreated view reuses it.
        if (googleMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map);
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the confirm item is consumed (returns true). Any other item returns false so other
        // handlers can process it.
        switch (item.getItemId()) {
            case R.id.menu_action_confirm:
                if (listener != null) {
                    UIUtil.hideKeyboard(getActivity());
                    listener.onProviderLocationChanged(providerLocation);
                }

                return true;
        }

        return false;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnCameraMoveListener(this);
        // Adds the marker placed in onCreate, then animates the camera to the same starting
        // position.
        googleMap.addMarker(marker);
        googleMap.setOnMapClickListener(this);

        moveMap(getProviderPosition());
    }

    @Override
    public void onMapClick(LatLng latLng) {
        moveMarker(latLng);

        try {
            // Reverse geocoding blocks the calling thread and asks for one result. The marker has
            // already moved, so when the lookup fails or returns nothing, the stored location is
            // left unchanged.
            List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);

            if (!addressList.isEmpty()) {
                Address address = addressList.get(0);
                autocompleteFragment.setText(address.getAddressLine(0));
                providerLocation.setAddress(address.getAddressLine(0));
                providerLocation.setCity(address.getLocality());
                providerLocation.setLatitude(address.getLatitude());
                // Latitude and longitude are taken from the geocoded address, so they can differ
                // slightly from the tapped point where the marker sits.
                providerLocation.setLongitude(address.getLongitude());
                providerLocation.setState(address.getAdminArea());
                providerLocation.setZip(address.getPostalCode());
                Log.e("Location", "onMapClick: " + address.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCameraMove() {
        zoomLevel = googleMap.getCameraPosition().zoom;
    }

    private void moveMarker(LatLng latLng) {
        // Clearing removes every map object, so only one marker is ever shown.
        googleMap.clear();
        marker.position(latLng);
        googleMap.addMarker(marker);
        moveMap(latLng);
    }

    /**
     * Forward-geocodes the text and moves the marker there, but stores only the address line; the
     * stored coordinates are not updated.
     */
    private void searchLocationByAddress(String location) {
        Address address = getPositionFromAddress(location);

        if (address != null) {
            moveMarker(new LatLng(address.getLatitude(), address.getLongitude()));
            providerLocation.setAddress(address.getAddressLine(0));
        }
    }

    /**
     * Stored coordinates are used only when both are nonzero, so a latitude of 0 with a longitude
     * of 10 falls through to the address. That address is geocoded, and a fixed default point is
     * used when there is no address or the lookup finds nothing.
     */
    private LatLng getProviderPosition() {
        if (providerLocation.getLatitude() != 0 && providerLocation.getLongitude() != 0) {
            return new LatLng(providerLocation.getLatitude(), providerLocation.getLongitude());
        } else {
            if (providerLocation.getAddress() != null) {
                Address address = getPositionFromAddress(providerLocation.getAddress());

                if (address != null) {
                    return new LatLng(address.getLatitude(), address.getLongitude());
                } else {
                    return new LatLng(37.562274, -122.3264927);
                }
            } else {
                return new LatLng(37.562274, -122.3264927);
            }
        }
    }

    private void moveMap(LatLng latLng) {
        // Keeps the last known zoom so recentring after a tap or search does not change the zoom.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoomLevel)
                .build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    private Address getPositionFromAddress(String location) {
        try {
            // Asks for up to two matches, uses only the first, and returns null when nothing
            // matches or the lookup throws.
            List<Address> addresses = geocoder.getFromLocationName(location, 2);

            if (!addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public interface OnProviderLocationChangedListener {
        void onProviderLocationChanged(ProviderLocation providerLocation);
    }
}
