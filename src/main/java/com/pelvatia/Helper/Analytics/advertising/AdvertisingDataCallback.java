/*
 * Receives the advertising id, or "none_advertising_id" when the lookup failed.
 */
package com.pelvatia.Helper.Analytics.advertising;

public interface AdvertisingDataCallback {
    void advertisingData(String advertisingId);
}
