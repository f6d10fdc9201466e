/*
 * Base sign-in flow shared by the concrete managers. It builds a request Bundle of device fields,
 * sends it through ApiClient, and on success stores the returned session data and opens
 * NavigationActivity. The constructor registers the instance as the location callback, so a fix
 * that arrives after startRequestLocation lands in the location field and is added to later
 * bundles. Until then no coordinates are sent. Server-side rejections go to an optional
 * SignInRequestFailedCallback when one is set, and otherwise to an error alert. Subclasses supply
 * signIn and signOut.
 */
package com.pelvatia.Activities.Authorization;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.ralsatra.inspection.Location.Communication.LocationResponseCallback;
import com.ralsatra.inspection.Location.Manager.RalsatraLocationManager;
import com.pelvatia.Activities.BaseActivity;
import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.AuthResponse;
import com.pelvatia.Helper.Analytics.Analytics;
import com.pelvatia.Helper.Analytics.branch.BranchUtils;
import com.pelvatia.Helper.Analytics.firebase.Firebase;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.Helper.UserBehaviours.UserBehaviors;
import com.pelvatia.Helper.Utils;
import com.pelvatia.R;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Abstract base logic for sign in
 */
public abstract class SignInManager implements LocationResponseCallback {
    public final static String LOGIN_BY = "login_by";
    public final static String NOTIFICATIONS_TOKEN = "device_token";
    public final static String DEVICE_TYPE = "device_type";
    public final static String SOCIAL_ID = "social_unique_id";
    public final static String LOGIN = "email";
    public final static String PASSWORD = "password";
    public final static String DEVICE_LATITUDE = "xlatitude";
    public final static String DEVICE_LONGITUDE = "xlongitude";
    public final static String STATUS = "status";

    /**
     * Optional. When set, app-level failures go only to it, and a failure with no error scope then
     * shows nothing.
     */
    private SignInRequestFailedCallback failedCallback;
    private RalsatraLocationManager locationManager;
    /**
     * Null until the location manager calls onResult, after which it holds the last fix received.
     */
    private Location location;
    private BaseActivity activity;

    public SignInManager(BaseActivity activity) {
        this.activity = activity;
        locationManager = new RalsatraLocationManager(activity);
        locationManager.setLocationResponseCallback(this);
    }

    /**
     * Asynchronous: the fix arrives later through onResult, so bundles built before then carry no
     * coordinates.
     */
    public void startRequestLocation() {
        locationManager.getCurrentLocation();
    }

    /**
     * Check user permission for geolocation
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The activity must forward its permission results here so the location manager can
        // continue after the user answers.
        locationManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public abstract void signIn();

    public abstract void signOut();

    public BaseActivity getActivity() {
        return activity;
    }

    public Location getLocation() {
        return location;
    }

    public void setSignInRequestFailedCallback(SignInRequestFailedCallback failedCallback) {
        this.failedCallback = failedCallback;
    }

    /**
     * Create sign in Bundle with default parameters<br/>
     * <b>login_by - signInType</b><br/>
     * <b>device_type - android</b><br/>
     * <b>device_token - stored notifications token</b><br/>
     * <b>xlatitude, xlongitude - latitude and longitude, missing if location is
     * undetermined</b><br/>
     *
     * @param signInType type of sign in
     * @return this method returns bundle without some social unique id
     */
    public Bundle createSignInBundle(String signInType) {
        Bundle bundle = new Bundle();
        bundle.putString(LOGIN_BY, signInType);
        bundle.putString(DEVICE_TYPE, "android");
        // Reads the stored notification token from the shared key device_token, the same name used
        // for the request parameter.
        bundle.putString(NOTIFICATIONS_TOKEN, SharedHelper.getKey(getActivity(), "device_token"));

        // Coordinates are stored as strings, so latitude 52.52 becomes "52.52". With no fix, both
        // keys are absent rather than empty.
        if(getLocation() != null) {
            bundle.putString(DEVICE_LATITUDE, String.valueOf(getLocation().getLatitude()));
            bundle.putString(DEVICE_LONGITUDE, String.valueOf(getLocation().getLongitude()));
        }

        return bundle;
    }

    /**
     * Checking internet connection before request
     *
     * @param parameters Bundle of request parameters
     */
    public void requestSignIn(Bundle parameters) {
        // Without a connection no request is made and only the network alert is shown.
        if(Utils.checkInternetConnection(getActivity())) {
            // The location is passed alongside the bundle, which may already hold it as strings.
            // The response is handled by a SignInRequestCallback bound to this activity.
            ApiClient.build().loginProvider(parameters, getLocation(), new SignInRequestCallback(getActivity()));
        } else
            Utils.showNetworkAlert(getActivity());
    }

    @Override
    public void onResult(Location res) {
        this.location = res;
    }

    @Override
    public void onFailure(Exception exception) {

    }

    /**
     * Base response callback
     */
    public class SignInRequestCallback extends BaseCallback<AuthResponse> {

        public SignInRequestCallback(Context context) {
            super(context);
        }

        /**
         * Checks the HTTP status first and the app-level flag second. A 2xx response with
         * isSuccess true signs the user in, a 2xx response with isSuccess false is a server-side
         * rejection, and any other status shows response.message().
         */
        @Override
        public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
            super.onResponse(call, response);
            if(response.isSuccessful()) {
                Intent intent;
                AuthResponse res = response.body();

                if(res.isSuccess()) {
                    intent = new Intent(getActivity(), NavigationActivity.class);
                    Log.e(getClass().getSimpleName(), "token: Bearer " + res.getTokenExpiry());
                    // The token and expiry are handed to the activity before the
                    // NavigationActivity intent is started.
                    getActivity().updateToken(res.getToken(), res.getTokenExpiry());
                    // The numeric id is saved as text and read back below for the analytics user
                    // id.
                    SharedHelper.putKey(getActivity(), "id", String.valueOf(res.getId()));
                    SharedHelper.putKey(getActivity(), "lg_picture", res.getPicture());
                    SharedHelper.putKey(getActivity(), "name", res.getName());
                    SharedHelper.putKey(getActivity(), "email", res.getEmail());
                    SharedHelper.putKey(getActivity(), "is_mobile_verified", res.isMobileVerfied());

                    UserBehaviors.saveBehaviors(getActivity(), res.getBehaviors());
                    Analytics.initUser(getActivity(), Analytics.generateUserData(res));
                    Analytics.eventLogin(getActivity());

                    // An auth message is forwarded to NavigationActivity as the message extra.
                    // Only when it is absent is the profile marked complete.
                    if(res.getAuthMessage() != null)
                        intent.putExtra("message", res.getAuthMessage());
                    else getActivity().setProfileComplete(true);

                    // CLEAR_TOP drops activities above an existing NavigationActivity instance,
                    // and finish() then closes the current screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                    getActivity().finish();

                    // These calls run after finish() has been requested, and they use the id saved
                    // above.
                    Firebase.userId(activity, SharedHelper.getKey(activity, "id"));
                    Firebase.property(activity, "prod_user_id", SharedHelper.getKey(activity, "id"));
                    BranchUtils.clearTagsValue(activity);
                    activity.click("sign_in");
                } else {
                    // When a failed callback is set, no alert or clickFail is issued here.
                    if(failedCallback != null) {
                        if(res.getErrorScope() != null)
                            failedCallback.onRequestFailed(res.getErrorScope());
                    } else {
                        activity.clickFail(response.body().getErrorMessage(), "sign_in");
                        Utils.showErrorAlert(getActivity(), R.string.sign_in, response.body().getErrorMessage());
                    }
                }
            } else {
                // Non-2xx HTTP responses report the HTTP status message, not a body field.
                activity.clickFail(response.message(), "sign_in");
                Utils.showErrorAlert(getActivity(), response.message());
            }

        }

        @Override
        public void onFailure(Call<AuthResponse> call, Throwable t) {
            // Transport failures, where no response arrived, show the throwable's message.
            super.onFailure(call, t);
            Utils.showErrorAlert(getActivity(), t.getMessage());
        }
    }

    /**
     * Sign in request failed callback
     */
    public interface SignInRequestFailedCallback {

        /**
         * Return short log about request error using server response
         *
         * @param failedLog key - value logs about what went wrong
         */
        void onRequestFailed(HashMap<String, String> failedLog);
    }
}
