/*
 * Stand-in for Google's Places client (see Places): it finds places with the platform Geocoder.
 */
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.List;

public class PlacesClient {

    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    /** The first place whose address matches the query in the country, or null. */
    public Place findPlace(String query, String country) throws IOException {
        List<Address> addresses = new Geocoder(context).getFromLocationName(query, 5);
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
