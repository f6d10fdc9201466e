/*
 * Stand-in for Google's Places client (see Places): it finds places with the platform Geocoder.
 */
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.IOException;
import java.util.List;

public class PlacesClient {

    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    /**
     * Hands the first place whose address matches the query in the country to the listener, on
     * the main thread like the real widget; an error when there is none. From API 33 the lookup
     * runs in the background through Geocoder's listener form; before that it blocks.
     */
    public void findPlace(String query, String country, PlaceSelectionListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        Geocoder geocoder = new Geocoder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(query, 5, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(@NonNull List<Address> addresses) {
                    main.post(() -> deliver(firstPlace(addresses, query, country), listener));
                }

                @Override
                public void onError(String message) {
                    main.post(() -> listener.onError(new Status(CommonStatusCodes.NETWORK_ERROR, message)));
                }
            });
        } else {
            try {
                deliver(firstPlace(geocoder.getFromLocationName(query, 5), query, country), listener);
            } catch (IOException e) {
                listener.onError(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage()));
            }
        }
    }

    private static void deliver(Place place, PlaceSelectionListener listener) {
        if (place != null) {
            listener.onPlaceSelected(place);
        } else {
            listener.onError(new Status(CommonStatusCodes.ERROR, "No place found"));
        }
    }

    private static Place firstPlace(List<Address> addresses, String query, String country) {
        if (addresses == null) {
            return null;
        }
        for (Address address : addresses) {
            if (country == null || country.equalsIgnoreCase(address.getCountryCode())) {
                String line = address.getAddressLine(0) != null ? address.getAddressLine(0) : query;
                return new Place(line, new LatLng(address.getLatitude(), address.getLongitude()));
            }
        }
        return null;
    }
}
