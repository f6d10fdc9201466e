/*
 * Wraps a Segment Analytics singleton that forwards calls to Firebase, Google Analytics, Amplitude
 * and AppsFlyer, and adds user, advertising and install-referrer data to what it sends.
 * createAnalytics must run first, because it installs the singleton that every later
 * Analytics.with call returns. It also starts an asynchronous advertising id lookup, whose result
 * lands in a shared static field. The init methods identify the user, the event methods send track
 * calls and sequentScreenTracking sends screen calls. Each of these paths reparses the stored
 * referrer string into a campaign through fillCampaign. The previous screen name is kept in static
 * state between screen calls.
 */
package com.pelvatia.Helper.Analytics;

import android.content.Context;
import android.os.Bundle;

import com.pelvatia.Helper.Analytics.advertising.AdvertisingAsyncTask;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.Helper.Utils;
import com.pelvatia.R;
import com.segment.analytics.Analytics;
import com.segment.analytics.AnalyticsContext;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;
import com.segment.analytics.android.integrations.amplitude.AmplitudeIntegration;
import com.segment.analytics.android.integrations.appsflyer.AppsflyerIntegration;
import com.segment.analytics.android.integrations.firebase.FirebaseIntegration;
import com.segment.analytics.android.integrations.google.analytics.GoogleAnalyticsIntegration;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class SegmentAnalytics {

    /**
     * The USER_* keys are read from the Bundle given to initUser. USER_ID also names the user id
     * stored through SharedHelper and the user_id event property.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_TYPE = "user_type";
    public static final String USER_FIRST_NAME = "user_first_name";
    public static final String USER_LAST_NAME = "user_last_name";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_EMAIL = "user_email";
    public static final String QUESTION_MARK_VALUE = "?";
    public static final String AMP_VALUE = "&";
    public static final String SLASH_VALUE = "/";
    public static final String SAME_VALUE = "=";
    public static final String NONE_VALUE_DATE = "none_value_date";
    public static final String USER_TYPE_TRAITS = "userType";

    /**
     * Identity used by initWithoutUser while no advertising id has arrived yet.
     */
    private static final String EMPTY_DATA = "-1";
    private static final String FIRST_NAME = "first_name";
    private static final String NAME = "name";
    private static final String FIRST_SCREEN = "first_screen";
    private static final String CURRENT_SCREEN = "current_screen";
    private static final String OLD_SCREEN_NAME_KEY = "old_screen_name";
    private static final String GROUP = "utm_group";
    private static final String MATCH_TYPE = "utm_matchtype";
    private static final String CATEGORY = "category";
    private static final String TIMESTAMP = "timestamp";
    private static final String ADVERTISING_ID = "advertising_id";
    private static final String COMA_VALUE = ",";

    public static final String SOURCE = "utm_source";
    public static final String MEDIUM = "utm_medium";
    public static final String CAMPAIGN = "utm_campaign";
    public static final String TERM = "utm_term";
    public static final String CONTENT = "utm_content";
    public static final String DEEPLINK_URL = "deeplink_url";
    public static final String GCL_ID = "gclid";

    public static final int EMPTY_COUNT_ARRAY = 1;
    private static final int COUNT_CUT_KEY = 4;
    /**
     * Count of leading characters cut from the first referrer part before its query pairs are
     * read. KEY, VALUE, INSTALL_TIME and CLICK_TIME are indexes into split results.
     */
    private static final int REFERRER_SIZE = 9;
    private static final int REFERRER_DATA = 0;
    public static final int KEY = 0;
    public static final int VALUE = 1;
    private static final int CLICK_TIME = 2;
    private static final int INSTALL_TIME = 1;

    /**
     * Null until the lookup started in createAnalytics calls back, then the Play services id or
     * "none_advertising_id". Events sent before that carry a null advertising_id.
     */
    private static String advertisingId;
    /**
     * Screen name from the previous sequentScreenTracking call, or null before the first call.
     */
    private static String oldScreen;

    /**
     * The singleton is set before the lookup starts. The advertising id arrives later, so calls
     * made right after this still see it as null.
     */
    public static void createAnalytics(Context context) {
        Analytics.setSingletonInstance(buildAnalytics(context));
        getAdvertisingId(context);
    }

    /**
     * Identifies with the advertising id as user id and empty traits, after pushing the referrer
     * campaign.
     */
    public static void initWithoutUser(Context context) {
        String advertisingId = SegmentAnalytics.advertisingId != null ? SegmentAnalytics.advertisingId : EMPTY_DATA;
        init(context, advertisingId, new Traits());
    }

    public static void initUser(Context context, Bundle userData) {
        // Bundle.getLong returns 0 when the key is missing, so a Bundle without user_id stores
        // "0".
        SharedHelper.putKey(context, USER_ID, Long.toString(userData.getLong(USER_ID)));
        Traits traits = new Traits()
                .putName(userData.getString(USER_NAME))
                .putFirstName(userData.getString(USER_FIRST_NAME))
                .putLastName(userData.getString(USER_LAST_NAME))
                .putPhone(userData.getString(USER_PHONE))
                .putEmail(userData.getString(USER_EMAIL))
                .putValue(USER_TYPE_TRAITS, userData.getString(USER_TYPE));
        // Uses the current advertisingId as is; unlike initWithoutUser, no "-1" fallback is
        // applied. The alias call is skipped while the id is still unknown.
        if (advertisingId != null) {
            SegmentAnalytics.getAnalyticsInstance(context).alias(advertisingId);
        }
        init(context, advertisingId, traits);
    }

    private static void init(Context context, String uuid, Traits traits) {
        // The campaign is put into the analytics context before identify, so the identify call
        // already carries it.
        String referrerData = ReferrerUtils.getReferrerData(context);
        sendReferrerData(context, referrerData);
        getAnalyticsInstance(context).identify(uuid, traits, null);
    }

    /**
     * Mutates and sends the caller's Properties. It adds the advertising id, the stored user id as
     * category, first name and userType from the context traits (null when there are none), a
     * timestamp, and the gclid parsed from the referrer.
     */
    public static void event(Context context, String eventName, Properties properties) {
        properties
                .putValue(ADVERTISING_ID, advertisingId)
                .putCategory(getUserId(context))
                .putValue(FIRST_NAME, (getTraits(context) != null) ? getTraits(context).firstName() : null)
                .putValue(USER_TYPE, (getTraits(context) != null) ? getTraits(context).get(USER_TYPE_TRAITS) : null)
                .putValue(TIMESTAMP, getTimestamp())
                .putValue(GCL_ID, getValueFromDeeplink(context, GCL_ID));
        getAnalyticsInstance(context).track(eventName, properties);
        // After tracking, the referrer campaign is written into the context again, so the next
        // calls carry the current referrer.
        sendReferrerData(context, ReferrerUtils.getReferrerData(context));
    }

    public static void eventEmpty(Context context, String eventName) {
        // The stored id is written with Long.toString, so it is parsed back as a long. A missing
        // id parses as 0.
        event(context, eventName, new Properties().putValue(USER_ID, Long.parseLong(getUserId(context))));
    }

    /**
     * The campaign property is the referrer's utm_campaign, read back through the "name" key that
     * Campaign.putName stores it under. It is null when the referrer has no such pair.
     */
    public static void eventLogin(Context context) {
        String name = getValueFromDeeplink(context, NAME);
        Properties properties = new Properties()
                .putValue(USER_ID, Long.parseLong(getUserId(context)))
                .putValue(CAMPAIGN, name);
        event(context, "SUCCESS_LOGIN", properties);
    }

    /**
     * Same shape as eventLogin, under the SUCCESS_REGISTRATION event name.
     */
    public static void eventRegistration(Context context) {
        String name = getValueFromDeeplink(context, NAME);
        Properties properties = new Properties()
                .putValue(USER_ID, Long.parseLong(getUserId(context)))
                .putValue(CAMPAIGN, name);
        event(context, "SUCCESS_REGISTRATION", properties);
    }

    public static void eventDeeplink(Context context, LinkedHashMap<String, String> linkedHashMap) {
        // Map values are Strings, so an id taken from the map is sent as text, while the stored
        // fallback is sent as a long.
        Object userId = linkedHashMap.get(SegmentAnalytics.USER_ID);
        Properties properties = new Properties()
                .putValue(USER_ID, (userId == null) ? Long.parseLong(getUserId(context)) : userId)
                .putValue(SegmentAnalytics.DEEPLINK_URL, linkedHashMap.get(SegmentAnalytics.DEEPLINK_URL))
                .putValue(SegmentAnalytics.SOURCE, linkedHashMap.get(SegmentAnalytics.SOURCE))
                .putValue(SegmentAnalytics.MEDIUM, linkedHashMap.get(SegmentAnalytics.MEDIUM))
                .putValue(SegmentAnalytics.CAMPAIGN, linkedHashMap.get(SegmentAnalytics.CAMPAIGN))
                .putValue(SegmentAnalytics.TERM, linkedHashMap.get(SegmentAnalytics.TERM))
                .putValue(SegmentAnalytics.CONTENT, linkedHashMap.get(SegmentAnalytics.CONTENT))
                .putValue(SegmentAnalytics.GCL_ID, linkedHashMap.get(SegmentAnalytics.GCL_ID));
        event(context, "DEEPLINK_DATA", properties);
    }

    /**
     * Each screen call reports the previous screen. For the calls A, B, B, C the old names sent
     * are first_screen, A, B, current_screen.
     */
    public static void sequentScreenTracking(Context context, String screenName) {
        oldScreen = (oldScreen == null) ? FIRST_SCREEN : oldScreen;
        Properties properties = new Properties()
                .putValue(OLD_SCREEN_NAME_KEY, oldScreen)
                .putValue(TIMESTAMP, getTimestamp());
        screenTracking(context, screenName, properties);
        // Repeating the same screen stores current_screen instead of the name, so the next screen
        // reports current_screen as its predecessor.
        oldScreen = (oldScreen.equals(screenName)) ? CURRENT_SCREEN : screenName;
    }

    private static void screenTracking(Context context, String screenName, Properties properties) {
        getAnalyticsInstance(context).screen(screenName, properties);
    }

    public static Analytics getAnalyticsInstance(Context context) {
        return Analytics.with(context);
    }

    /**
     * The write key comes from a string resource, and application lifecycle events are tracked
     * automatically.
     */
    private static Analytics buildAnalytics(Context context) {
        return new Analytics.Builder(context, Utils.getString(context, R.string.segment_write_key))
                .use(FirebaseIntegration.FACTORY)
                .use(GoogleAnalyticsIntegration.FACTORY)
                .use(AmplitudeIntegration.FACTORY)
                .use(AppsflyerIntegration.FACTORY)
                .trackApplicationLifecycleEvents()
                .build();
    }

    private static void sendReferrerData(Context context, String referrerData) {
        // A null or empty referrer leaves the campaign already in the context unchanged.
        if (referrerData != null && !referrerData.isEmpty()) {
            AnalyticsContext analyticsContext = SegmentAnalytics.getAnalyticsInstance(context).getAnalyticsContext();
            String[] campaignParts = referrerData.split(COMA_VALUE);
            AnalyticsContext.Campaign campaign = fillCampaign(campaignParts);
            analyticsContext.putCampaign(campaign);
        }
    }

    // Parts: prefixed UTM query string, then install time and click time as key=value pairs.
    private static AnalyticsContext.Campaign fillCampaign(String[] campaignParts) {
        // A referrer without commas yields an empty campaign with no advertising id. Otherwise
        // part 0 holds the query pairs and parts 1 and 2 must be key=value pairs.
        if (campaignParts.length == EMPTY_COUNT_ARRAY) {
            return new AnalyticsContext.Campaign();
        } else {
            Map<String, String> map = new LinkedHashMap<>();
            AnalyticsContext.Campaign campaign = new AnalyticsContext.Campaign();
            campaign.putValue(ADVERTISING_ID, advertisingId);
            fillTime(campaign, campaignParts[INSTALL_TIME]);
            fillTime(campaign, campaignParts[CLICK_TIME]);
            // Part 0 must have at least nine characters. For a nine-character prefix followed by
            // "utm_source=a&utm_group=g&x=1", the result is source "a" and group "g", and x is
            // ignored.
            String referrerData = campaignParts[REFERRER_DATA].substring(REFERRER_SIZE);
            if (!referrerData.isEmpty()) {
                String[] referrerSubstrings = referrerData.split(AMP_VALUE);
                for (String subString : referrerSubstrings) {
                    // Pairs without a non-empty value are skipped; text after a second "=" is
                    // lost. A repeated key keeps its last value.
                    String[] keyValue = subString.split(SAME_VALUE);
                    if (keyValue.length > VALUE) {
                        map.put(keyValue[KEY], keyValue[VALUE]);
                    }
                }
                // Keys not listed in the switch are dropped. utm_group and utm_matchtype are
                // stored as group and matchtype through cutKey.
                for (String key : map.keySet()) {
                    switch (key) {
                        case SOURCE:
                            campaign.putSource(map.get(key));
                            break;
                        case MEDIUM:
                            campaign.putMedium(map.get(key));
                            break;
                        case CAMPAIGN:
                            campaign.putName(map.get(key));
                            break;
                        case TERM:
                            campaign.putTerm(map.get(key));
                            break;
                        case CONTENT:
                            campaign.putContent(map.get(key));
                            break;
                        case GROUP:
                            campaign.putValue(cutKey(GROUP), map.get(key));
                            break;
                        case MATCH_TYPE:
                            campaign.putValue(cutKey(MATCH_TYPE), map.get(key));
                            break;
                        case GCL_ID:
                            campaign.putValue(GCL_ID, map.get(key));
                            break;
                    }
                }
            }
            return campaign;
        }
    }

    /**
     * The pair is stored under its own key without checking its name, for example "k=5" is stored
     * as k: "5". It expects an "=" followed by a non-empty value.
     */
    private static void fillTime(AnalyticsContext.Campaign campaign, String timing) {
        String[] timeClickArray = timing.split(SAME_VALUE);
        campaign.putValue(timeClickArray[KEY], timeClickArray[VALUE]);
    }

    /**
     * Drops the first four characters, so "utm_group" becomes "group".
     */
    private static String cutKey(String key) {
        return key.substring(COUNT_CUT_KEY);
    }

    private static String getUserId(Context context) {
        String userId = SharedHelper.getKey(context, USER_ID);
        // "0" stands for "no user stored" and keeps Long.parseLong in callers from failing.
        return (userId == null) ? "0" : userId;
    }

    /**
     * Can be null, so event checks it before reading first name or userType.
     */
    private static Traits getTraits(Context context) {
        return getAnalyticsInstance(context).getAnalyticsContext().traits();
    }

    private static String getTimestamp() {
        return Utils.formatData(new Date().getTime());
    }

    /**
     * The callback runs once the background lookup finishes and overwrites the shared static
     * field.
     */
    private static void getAdvertisingId(Context context) {
        AdvertisingAsyncTask advertisingAsyncTask = new AdvertisingAsyncTask(context);
        advertisingAsyncTask.setAdvertisingDataCallback(advertisingId -> SegmentAnalytics.advertisingId = advertisingId);
        advertisingAsyncTask.execute();
    }

    /**
     * Reparses the referrer on every call and returns the campaign entry for key as a string. It
     * returns null when the entry is absent, including for a comma-free referrer, which yields an
     * empty campaign.
     */
    private static String getValueFromDeeplink(Context context, String key) {
        String referrerData = ReferrerUtils.getReferrerData(context);
        String[] campaignParts = referrerData.split(COMA_VALUE);
        AnalyticsContext.Campaign campaign = SegmentAnalytics.fillCampaign(campaignParts);
        Object name = campaign.get(key);
        return (name != null) ? name.toString() : null;
    }
}
