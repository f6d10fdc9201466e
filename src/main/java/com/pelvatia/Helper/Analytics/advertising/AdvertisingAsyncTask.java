/*
 * Looks up the Google advertising id on a background thread with the Play services client. It
 * hands the id to an optional callback in onPostExecute. IO and Play services errors produce
 * "none_advertising_id" instead.
 */
package com.pelvatia.Helper.Analytics.advertising;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingAsyncTask extends AsyncTask<Void, Void, String> {

    private static final String NONE_ADVERTISING_ID = "none_advertising_id";
    /**
     * Read in onPostExecute, so it must be set before the task finishes. If it is null, the result
     * is dropped.
     */
    private AdvertisingDataCallback mAdvertisingDataCallback;
    private Context mContext;

    public AdvertisingAsyncTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        AdvertisingIdClient.Info adInfo;
        try {
            // getAdvertisingIdInfo blocks, which is why it runs in doInBackground rather than on
            // the main thread.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
            return adInfo.getId();
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            return NONE_ADVERTISING_ID;
        }
    }

    @Override
    protected void onPostExecute(String advertisingId) {
        super.onPostExecute(advertisingId);
        if (mAdvertisingDataCallback != null) {
            mAdvertisingDataCallback.advertisingData(advertisingId);
        }
        // The context is released once the result is delivered, so the finished task no longer
        // holds it.
        mContext = null;
    }

    public void setAdvertisingDataCallback(AdvertisingDataCallback advertisingDataCallback) {
        this.mAdvertisingDataCallback = advertisingDataCallback;
    }
}
