/*
 * Receives the outcome of a one-off location request: a Location on success, or the exception on
 * failure.
 */
package com.ralsatra.inspection.Location.Communication;

import android.location.Location;

public interface LocationResponseCallback {
    void onResult(Location location);

    void onFailure(Exception e);
}
