package com.pelvatia.auth;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * STAND-INS for what Google Play services gives the map screen on a device, which this host does
 * not have: its geocoding service ({@link Geocoding}, a Robolectric shadow of the platform
 * Geocoder's one lookup method that all its forward forms end in, answering from the addresses a
 * test lists) and a loaded map ({@link #loadMap}: a GoogleMap over a delegate that keeps the
 * markers and the camera, as the maps module would draw them). The app's code runs unchanged.
 */
final class MapsStandIn {

    private MapsStandIn() {
    }

    @Implements(Geocoder.class)
    public static class Geocoding {

        private static final List<Address> KNOWN = new ArrayList<>();

        /** The service knows this address from now on. */
        static void knows(String line, String countryCode, double latitude, double longitude) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, line);
            address.setCountryCode(countryCode);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            KNOWN.add(address);
        }

        /** The known addresses whose line contains the query, ignoring case. */
        @Implementation
        protected void getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude,
                double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude,
                Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (Address address : KNOWN) {
                if (found.size() < maxResults && !locationName.isEmpty()
                        && address.getAddressLine(0).toLowerCase(Locale.US).contains(locationName.toLowerCase(Locale.US))) {
                    found.add(address);
                }
            }
            listener.onGeocode(found);
        }
    }

    /** What the map shows: the markers on it and where the camera went last. */
    static final class LoadedMap {
        final List<LatLng> markers = new ArrayList<>();
        CameraPosition camera;
    }

    /** The map has loaded: hands the callback its GoogleMap, as SupportMapFragment does. */
    static LoadedMap loadMap(OnMapReadyCallback callback) {
        LoadedMap shown = new LoadedMap();
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(MapsStandIn.class.getClassLoader(),
                new Class<?>[]{ICameraUpdateFactoryDelegate.class},
                (proxy, method, args) -> method.getName().equals("newCameraPosition") ? ObjectWrapper.wrap(args[0]) : null));
        IGoogleMapDelegate delegate = (IGoogleMapDelegate) Proxy.newProxyInstance(MapsStandIn.class.getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "addMarker":
                            shown.markers.add(((MarkerOptions) args[0]).getPosition());
                            return null;
                        case "clear":
                            shown.markers.clear();
                            return null;
                        case "animateCamera":
                        case "moveCamera":
                            shown.camera = (CameraPosition) ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) args[0]);
                            return null;
                        case "getCameraPosition":
                            return shown.camera;
                        default:
                            if (method.getReturnType() == boolean.class) return Boolean.FALSE;
                            if (method.getReturnType() == float.class) return 0f;
                            if (method.getReturnType() == int.class) return 0;
                            return null;
                    }
                });
        callback.onMapReady(new GoogleMap(delegate));
        return shown;
    }
}
