package com.pelvatia;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * STAND-INS for what Google Play services gives the map screen on a device, which this host does
 * not have: its geocoding service ({@link Geocoding}, a Robolectric shadow of the platform
 * Geocoder's lookup methods that all its forward and reverse forms end in, answering from the
 * addresses a test lists) and a loaded map ({@link #loadMap}: a GoogleMap over a delegate that keeps the
 * markers and the camera, as the maps module would draw them). The app's code runs unchanged.
 */
public final class MapsStandIn implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {

    /** Each run starts with a geocoding service that knows no address. */
    @Override
    public void onSetupApplicationState() {
        Geocoding.KNOWN.clear();
    }

    @Implements(Geocoder.class)
    public static class Geocoding {

        private static final List<Address> KNOWN = new ArrayList<>();

        /** The service knows this address from now on. */
        public static void knows(String line, String countryCode, double latitude, double longitude) {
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

        /** The known address nearest to the point, or none when no address is known. */
        @Implementation
        protected void getFromLocation(double latitude, double longitude, int maxResults,
                Geocoder.GeocodeListener listener) {
            Address nearest = null;
            for (Address address : KNOWN) {
                if (nearest == null || Math.hypot(address.getLatitude() - latitude, address.getLongitude() - longitude)
                        < Math.hypot(nearest.getLatitude() - latitude, nearest.getLongitude() - longitude)) {
                    nearest = address;
                }
            }
            List<Address> found = new ArrayList<>();
            if (nearest != null && maxResults > 0) found.add(nearest);
            listener.onGeocode(found);
        }
    }

    /** What the map shows: where each marker stands, the region and the position the camera went to last. */
    public static final class LoadedMap {
        public final List<LatLng[]> markers = new ArrayList<>();
        public LatLngBounds visible = new LatLngBounds(new LatLng(-1, -1), new LatLng(1, 1));
        public CameraPosition camera;
    }

    /** The map has loaded: hands the callback its GoogleMap, as SupportMapFragment does. */
    public static LoadedMap loadMap(OnMapReadyCallback callback) {
        LoadedMap shown = new LoadedMap();
        // what MapsInitializer sets up from Play services: camera updates and icons carry their arguments
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (p, m, a) -> ObjectWrapper.wrap(a)));
        BitmapDescriptorFactory.zza(proxy(zze.class, (p, m, a) -> ObjectWrapper.wrap(a)));
        callback.onMapReady(new GoogleMap(proxy(IGoogleMapDelegate.class, (p, m, a) -> {
            switch (m.getName()) {
                case "addMarker":
                    LatLng[] position = {((MarkerOptions) a[0]).getPosition()};
                    shown.markers.add(position);
                    return proxy(zzt.class, (p2, m2, a2) -> {
                        if (m2.getName().equals("setPosition")) position[0] = (LatLng) a2[0];
                        return null;
                    });
                case "clear":
                    shown.markers.clear();
                    return null;
                case "getProjection":
                    LatLngBounds v = shown.visible;
                    return proxy(IProjectionDelegate.class, (p2, m2, a2) -> new VisibleRegion(v.southwest,
                            new LatLng(v.southwest.latitude, v.northeast.longitude),
                            new LatLng(v.northeast.latitude, v.southwest.longitude), v.northeast, v));
                case "animateCamera":
                case "moveCamera":
                    Object target = ((Object[]) ObjectWrapper.unwrap((IObjectWrapper) a[0]))[0];
                    if (target instanceof LatLngBounds) shown.visible = (LatLngBounds) target;
                    if (target instanceof CameraPosition) shown.camera = (CameraPosition) target;
                    return null;
                case "getCameraPosition":
                    return shown.camera;
                default:
                    if (m.getReturnType() == boolean.class) return Boolean.FALSE;
                    if (m.getReturnType() == float.class) return 0f;
                    if (m.getReturnType() == int.class) return 0;
                    return null;
            }
        })));
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
