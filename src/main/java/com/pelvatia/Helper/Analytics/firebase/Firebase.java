/*
 * Static wrapper over FirebaseAnalytics that turns key lists into event names and bundles.
 * Screen-scoped calls pass keys as screen, object, then optional action and fail markers. The
 * key-list event overloads join the keys with underscores into one event name, then log a second
 * event, named by the third key, that records object, screen and result. click, input and their
 * fail variants only append markers before delegating. advertisingId is shared static state that
 * initAdvertisingId fills in the background and initWithoutUser reads.
 */
package com.pelvatia.Helper.Analytics.firebase;

import android.content.Context;
import android.os.Bundle;

import com.pelvatia.Helper.Analytics.advertising.AdvertisingAsyncTask;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Firebase {

    /**
     * Keeps its initial value until the advertising task's callback overwrites it.
     */
    public static String advertisingId = "";

    public static void userId(Context context, String id) {
        getAnalyticsInstance(context).setUserId(id);
    }

    public static void initWithoutUser(Context context){
        property(context,"user_id",advertisingId);
    }

    public static void event(Context context, String name) {
        event(context, name, new Bundle());
    }

    /**
     * Needs at least two keys, or keys[1] throws. For screen "login", object "submit" and marker
     * "click", it logs "login_submit_click" with an empty Bundle, then logs "click" with object,
     * screen and result success.
     */
    public static void event(Context context, String... keys) {
        event(context, formatKeys(keys), new Bundle());

        Bundle bundle = new Bundle();
        bundle.putString("object", keys[1]);
        bundle.putString("screen", keys[0]);
        bundle.putString("result", "success");

        event(context, keys.length > 2 ? keys[2] : "event", bundle);
    }

    /**
     * The caller's Bundle goes unchanged to the joined-name event and is nested under "message" in
     * the second event. Result is fail only with four or more keys, such as screen, object, click
     * and fail.
     */
    public static void event(Context context, Bundle bundle, String... keys) {
        event(context, formatKeys(keys), bundle);

        Bundle appBundle = new Bundle();
        appBundle.putString("object", keys[1]);
        appBundle.putString("screen", keys[0]);
        appBundle.putString("result", keys.length > 3 ? "fail" : "success");

        appBundle.putBundle("message", bundle);
        event(context, keys.length > 2 ? keys[2] : "event", appBundle);
    }

    /**
     * Logs the error through the Bundle overload with "fail" appended, then logs one more event
     * that carries the error string directly.
     */
    public static void eventFail(Context context, String error, String... keys) {
        Bundle bundle = new Bundle();
        bundle.putString("message", error);
        event(context, bundle, addLast("fail", keys));

        Bundle appBundle = new Bundle();
        appBundle.putString("object", keys[1]);
        appBundle.putString("screen", keys[0]);
        appBundle.putString("result", "fail");
        appBundle.putString("message", error);

        event(context, keys.length > 2 ? keys[2] : "event_fail", appBundle);
    }

    public static void click(Context context, String... keys) {
        event(context, addLast("click", keys));
    }

    public static void click(Context context, Bundle bundle, String... keys) {
        event(context, bundle, addLast("click", keys));
    }

    public static void clickFail(Context context, String error, String... keys) {
        Bundle bundle = new Bundle();
        bundle.putString("message", error);
        event(context, bundle, addLast("fail", addLast("click", keys)));
    }

    public static void input(Context context, String... keys) {
        event(context, addLast("input", keys));
    }

    public static void input(Context context, Bundle bundle, String... keys) {
        event(context, bundle, addLast("input", keys));
    }

    public static void inputFail(Context context, String error, String... keys) {
        Bundle bundle = new Bundle();
        bundle.putString("message", error);
        event(context, bundle, addLast("fail", addLast("input", keys)));
    }

    public static void event(Context context, String name, Bundle bundle) {
        getAnalyticsInstance(context).logEvent(name, bundle);
    }

    public static void property(Context context, String key, String value) {
        getAnalyticsInstance(context).setUserProperty(key, value);
    }


    /**
     * Returns a new array and leaves the caller's keys unchanged.
     */
    private static String[] addLast(String last, String... keys) {
        List<String> list = new ArrayList<>(Arrays.asList(keys));
        list.add(last);
        return list.toArray(new String[list.size()]);
    }

    private static FirebaseAnalytics getAnalyticsInstance(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    /**
     * For example, ["home","menu","click"] becomes "home_menu_click"; no separator follows the
     * last key.
     */
    private static String formatKeys(String... keys) {
        StringBuilder builder = new StringBuilder();
        int len = keys.length;
        for (int i = 0; i < len; i++) {
            builder.append(keys[i]);
            if (i < len - 1) builder.append("_");
        }
        return builder.toString();
    }

    /**
     * The callback stores the result in the shared advertisingId whenever the task delivers it.
     */
    public static void initAdvertisingId(Context context){
        final AdvertisingAsyncTask advertisingTask = new AdvertisingAsyncTask(context);
        advertisingTask.setAdvertisingDataCallback(advertisingId -> { Firebase.advertisingId = advertisingId; });
        advertisingTask.execute();
    }
}
