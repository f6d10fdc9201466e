/*
 * Lets a caller ask for a location; the answer comes later through the given
 * LocationResponseCallback.
 */
package com.ralsatra.inspection.Location.Communication;

public interface LocationRequestCallback {
    void locationRequest(LocationResponseCallback locationResponseCallback);
}
