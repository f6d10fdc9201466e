/*
 * Turns a deep-link URI into an ordered map of its full text and its query parameters, then hands
 * that map to a registered callback. Parsing runs only for a logged-in user, checked through the
 * context, which must be a BaseActivity. If no callback has been set with
 * setDeeplinkActionCallback, the parsed map is dropped.
 */
package com.pelvatia.Helper.Analytics.deeplink;

import android.content.Context;
import android.net.Uri;

import com.pelvatia.Activities.BaseActivity;

import java.util.LinkedHashMap;

public class DeeplinkUtils {
    private static final String ID_PREFIX = "id";
    private static final String VIN_PREFIX = "vin";

    private static final String DEEPLINK_URL = "deeplink_url";
    private static final String DEEPLINK_DATA = "deeplink_data";
    private static final String KEY_SCREEN = "key_screen";
    public static final String REQUEST_ID = "id";

    private Context mContext;

    private DeeplinkActionCallback deeplinkActionCallback;

    public DeeplinkUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void parseUriForDeeplink(Uri deeplink) {
        if (!((BaseActivity) mContext).isLoginUser(mContext)) {
            return;
        }
        LinkedHashMap<String, String> dataMap = convertDeeplinkUriToMap(deeplink.toString());

        if (deeplinkActionCallback != null) {
            deeplinkActionCallback.deeplinkAction(dataMap);
        }

    }

    private LinkedHashMap<String, String> convertDeeplinkUriToMap(String deeplink) {

        boolean hasString = deeplink.contains("?");
        int index = deeplink.lastIndexOf("?");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put(DEEPLINK_URL, deeplink);
        if (!hasString) return map;
        // query parameters after the last '?', as key=value pairs separated by '&'
        String data = deeplink.substring(index + 1);
        String[] keyValue = data.split("&");
        for (int i = 0; i < keyValue.length; i++) {
            // If a pair holds more than one '=', only the text between the first and second '='
            // becomes the value.
            String val[] = keyValue[i].split("=");
            String key = val[0];
            String value;
            if(val.length>1 && val[1]!=null){
                value = val[1];
            } else {
                value =  "none_value_date";
            }

            map.put(key, value);
        }
        return map;
    }


    public void setDeeplinkActionCallback(DeeplinkActionCallback deeplinkActionCallback) {
        this.deeplinkActionCallback = deeplinkActionCallback;
    }

}
