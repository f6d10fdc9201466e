/*
 * Static analytics entry points keyed by the AnalyticKey names, plus a helper that packs a
 * signed-in user's AuthResponse into a Bundle. The entry points take a Context with either Segment
 * Properties, an extra custom string or a deep-link map. ReferrerUtils calls event, initUser and
 * initWithoutUser from here, and the Bundle built by generateUserData has the shape initUser
 * receives.
 */
package com.pelvatia.Helper.Analytics;

import android.content.Context;
import android.os.Bundle;

import com.pelvatia.Api.Models.AuthResponse;
import com.segment.analytics.Properties;

import java.util.LinkedHashMap;

public class Analytics {
    public static void createAnalytics(Context context) {
    }

    public static void event(Context context, String eventType, Properties properties) {
    }

    public static void eventDeeplink(Context context, LinkedHashMap<String,String> dataList) {
    }

    public static void event(Context context, String eventType, String custom, Properties properties) {
    }

    public static void eventEmpty(Context context, String eventType) {
    }

    public static void eventEmpty(Context context, String eventType, String custom) {
    }

    public static void eventRegistration(Context context) {
    }

    public static void eventLogin(Context context) {
    }

    public static void screenTracking(Context context, Class  cls) {
    }

    public static void initUser(Context context, Bundle userData) {
    }

    public static void initWithoutUser(Context context) {
    }

    /**
     * Copies the id as a long and the name, first name, last name, email and phone as strings, all
     * under user_ keys. user_type is fixed to "provider" whatever the response holds. The response
     * must be non-null.
     */
    public static Bundle generateUserData(AuthResponse response){
        Bundle userExtraData = new Bundle();
        userExtraData.putLong("user_id", response.getId());
        userExtraData.putString("user_name", response.getName());
        userExtraData.putString("user_first_name", response.getFirstName());
        userExtraData.putString("user_last_name", response.getLastName());
        userExtraData.putString("user_email", response.getEmail());
        userExtraData.putString("user_phone", response.getPhone());
        userExtraData.putString("user_type", "provider");
        return userExtraData;
    }
}
