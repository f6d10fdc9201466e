/*
 * Turns a Uri into a DeeplinkData of its host and query parameters, and hands it to the listener
 * synchronously. A null uri returns without calling the listener.
 */
package com.pelvatia.deeplinks;

import android.net.Uri;

public class DeeplinkParser {

    public interface DeeplinkParserResultListener {
        void onResult(DeeplinkData data);
    }

    public static final String DEEPLINK_DATA = "deeplink_data";

    public static void parse(Uri uri, DeeplinkParserResultListener listener) {
        if (null == uri)
            return;
        DeeplinkData data = new DeeplinkData(uri.getHost());

        if (null != uri.getQuery()) {
            // For a repeated key, getQueryParameter yields only its first value.
            for (String key : uri.getQueryParameterNames()) {
                data.addParam(key, uri.getQueryParameter(key));
            }
        }

        listener.onResult(data);
    }

}
