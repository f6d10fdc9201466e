/*
 * Receives each location update pushed while change tracking is running.
 */
package com.ralsatra.inspection.Location.Manager;

import android.location.Location;

public interface LocationChangeResultCallback {
    void locationResult(Location location);
}
