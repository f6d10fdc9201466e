package com.pelvatia.Activities.Navigation;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The map Google Play services would hand to a map fragment's callback; the JVM host has no Play
 * services to render one. It keeps where each marker stands and the region the camera shows.
 */
final class StandInMap {

    /** The position of each marker, in the order they were added. */
    final List<LatLng[]> markers = new ArrayList<>();
    /** The region the camera shows. */
    LatLngBounds visible = new LatLngBounds(new LatLng(-1, -1), new LatLng(1, 1));
    final GoogleMap map;

    StandInMap() {
        // what MapsInitializer sets up from Play services: camera updates and icons carry their arguments
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (p, m, a) -> ObjectWrapper.wrap(a)));
        BitmapDescriptorFactory.zza(proxy(zze.class, (p, m, a) -> ObjectWrapper.wrap(a)));
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, (p, m, a) -> {
            switch (m.getName()) {
                case "addMarker":
                    LatLng[] position = {((MarkerOptions) a[0]).getPosition()};
                    markers.add(position);
                    return proxy(zzt.class, (p2, m2, a2) -> {
                        if (m2.getName().equals("setPosition")) position[0] = (LatLng) a2[0];
                        return null;
                    });
                case "getProjection":
                    return proxy(IProjectionDelegate.class, (p2, m2, a2) -> new VisibleRegion(visible.southwest,
                            new LatLng(visible.southwest.latitude, visible.northeast.longitude),
                            new LatLng(visible.northeast.latitude, visible.southwest.longitude), visible.northeast, visible));
                case "animateCamera":
                    visible = (LatLngBounds) ((Object[]) ObjectWrapper.unwrap((IObjectWrapper) a[0]))[0];
                    return null;
                default:
                    return m.getReturnType() == boolean.class ? false : null;
            }
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
