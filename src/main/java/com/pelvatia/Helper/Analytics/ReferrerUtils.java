/*
 * Records where an install came from and stores it in shared preferences as one formatted string
 * under referrer_data. Two paths write that string. startConnect asks the Play install-referrer
 * service asynchronously and, for a non-null referrer, stores it with its install and click times
 * and then fires the install events. saveReferrerDataFromDeeplink stores the UTM marks from a deep
 * link with no times. getReferrerData reads back whichever was written last, and endConnect should
 * later be called on the same instance that called startConnect, since that instance owns the
 * client.
 */
package com.pelvatia.Helper.Analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.Helper.Utils;
import com.pelvatia.R;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class ReferrerUtils {
    private static final String LOG_REFERRER               = "LOG_REFERRER";
    /**
     * Referrer timestamps arrive in seconds, and multiplying by this gives the milliseconds that
     * Utils.formatData expects.
     */
    private static final int    COEFFICIENT_FOR_MILLISECOND = 1000;
    /**
     * Used as both times for deep-link data, and Utils.formatData turns 0 into its none_value_date
     * marker.
     */
    private static final int    NULL_TIMESTAMP              = 0;
    /**
     * Preference key shared by fillReferrerData, the only writer, and by getReferrerData.
     */
    private static final String PREFER_REFERRER_DATA        = "referrer_data";
    private static final String LOG_DATA                    = "log_data";

    private InstallReferrerClient client;
    private Context mContext;
    /**
     * Only builds the client; no service connection exists until startConnect runs.
     */
    public ReferrerUtils(Context context) {
        mContext = context;
        client = InstallReferrerClient.newBuilder(context).build();
    }

    public static void bindReferrerWithUserData(Context context, Bundle userExtraData) {
        Analytics.initUser(context, userExtraData);
    }

    /**
     * Returns the empty string resource when nothing has been stored yet, so callers always get a
     * non-null value.
     */
    public static String getReferrerData(Context context) {
        String referrerData = SharedHelper.getKey(context, PREFER_REFERRER_DATA);
        return referrerData == null ? Utils.getString(context, R.string.empty) : referrerData;
    }

    /**
     * Joins the marks that are present in a fixed order: source, medium, campaign, term, content,
     * then gclid. Missing keys are skipped, and any referrer stored earlier is overwritten.
     */
    public static void saveReferrerDataFromDeeplink(Context context, LinkedHashMap<String, String> dataList) {
        StringBuilder dataLinks = new StringBuilder();
        List<String> linkElements = new ArrayList<>(Arrays.asList(
                formatUtmMark(dataList, "utm_source"),
                formatUtmMark(dataList, "utm_medium"),
                formatUtmMark(dataList, "utm_campaign"),
                formatUtmMark(dataList, "utm_term"),
                formatUtmMark(dataList, "utm_content"),
                formatUtmMark(dataList, "gclid")
        ));
        // A "&" follows each non-null mark that is not at the last index. For example,
        // utm_source=x and gclid=y alone give "utm_source=x&gclid=y": after index 0 a "&" is
        // added, indexes 1 to 4 are skipped, and index 5 ends the string.
        for (int i = 0; i < linkElements.size(); i++) {
            if( linkElements.get(i) != null) {
               dataLinks.append(linkElements.get(i));
                if( i < linkElements.size() - 1 )
                    dataLinks.append("&");
            }
        }
        fillReferrerData(context, dataLinks.toString(), NULL_TIMESTAMP, NULL_TIMESTAMP);
    }

    private static String createReferrerDate(long timeInSecond) {
        return Utils.formatData( timeInSecond * COEFFICIENT_FOR_MILLISECOND );
    }

    /**
     * The stored shape is referrer=<text>,install_time=<date>,click_time=<date>. With zero times
     * both dates read none_value_date.
     */
    private static void fillReferrerData(Context context,String referrer, long timeInSecondInstall, long timeInSecondClick) {
        String currentData = String.format("referrer=%s,install_time=%s,click_time=%s", referrer, createReferrerDate(timeInSecondInstall), createReferrerDate(timeInSecondClick));
        SharedHelper.putKey(context, PREFER_REFERRER_DATA, currentData);
    }

    /**
     * Returns null for a missing key so the caller can drop that mark. A present key gives
     * "name=value", for example "utm_medium=email".
     */
    private static String formatUtmMark(LinkedHashMap<String, String> dataList, String markName){
        String markData = dataList.get(markName);
        return markData == null ? null :String.format("%s=%s", markName, markData);
    }

    public void startConnect() {
        // The listener runs later, after setup finishes. The referrer is saved first, then the
        // user-less init runs, then the events are sent, so the preference already holds the
        // referrer when the events go out. RemoteException and IllegalStateException from the
        // client are printed, and in that case nothing is stored or sent.
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                ReferrerDetails response;
                try {
                    response = client.getInstallReferrer();
                    String referrer = response.getInstallReferrer(); //play market
                    if(referrer != null) {
                        fillReferrerData(mContext, referrer,
                                response.getInstallBeginTimestampSeconds(), // service
                                response.getReferrerClickTimestampSeconds()); // user
                        sendReferrerWithoutUser(mContext);
                        startEvents(referrer);
                    }
                } catch (RemoteException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() { }
        });
    }

    private boolean isAppsFlyerReferrer(String referrer){
        return referrer.contains("af_tranid");
    }

    private String parseLinkFormAppsFlyer(String referrer) {
        String[] dataParts  = referrer.split("&");
        for (String dataPart : dataParts) {
            String[] keyPart = dataPart.split("=");
            switch (keyPart[0]) {
                case "c": {
                    referrer = referrer.replace("c=", "utm_campaign=");
                    break;
                }
            }
        }
        return referrer;
    }

    /**
     * Sends four events in a fixed order. The first three carry empty properties, and the last,
     * named LOG_REFERRER, carries the raw referrer under log_data.
     */
    private void startEvents(String referrer){
        Analytics.event(mContext, AnalyticKey.APP_INSTALLED, new Properties());
        Analytics.event(mContext, AnalyticKey.INSTALL_ATTR, new Properties());
        Analytics.event(mContext, AnalyticKey.APP_OPENED, new Properties());
        Analytics.event(mContext, LOG_REFERRER, new Properties().putValue(LOG_DATA, referrer));
    }

    /**
     * Closes the client's service connection. An IllegalArgumentException from it is printed and
     * not passed on to the caller.
     */
    public void endConnect() {
        try {
            client.endConnection();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts analytics without a user identity. bindReferrerWithUserData supplies the user later
     * through Analytics.initUser.
     */
    private void sendReferrerWithoutUser(Context context) {
        Analytics.initWithoutUser(context);
    }
}
