package com.pelvatia.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelvatia.Activities.Navigation.VehicleInfoResultCallback;
import com.pelvatia.Activities.Splash.SplashActivity;
import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.Socket.SocketAdapter;
import com.pelvatia.Fragments.BaseFragment;
import com.pelvatia.Fragments.ConfirmDialogFragment;
import com.pelvatia.Fragments.IncomingRequestDialogFragment;
import com.pelvatia.Fragments.MessageDialogFragment;
import com.pelvatia.Fragments.RatingFragment;
import com.pelvatia.Fragments.VehicleInfo.VehicleInfoFragment;
import com.pelvatia.Fragments.WaitForClientFragment;
import com.pelvatia.Helper.Analytics.Analytics;
import com.pelvatia.Helper.Analytics.firebase.AnalyticsCallback;
import com.pelvatia.Helper.Analytics.firebase.FirebaseUtils;
import com.pelvatia.Helper.Rate.RateApplicationFragment;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.Helper.UserBehaviours.UserBehaviors;
import com.pelvatia.Models.RequestData;
import com.pelvatia.Models.UserRequest;
import com.pelvatia.Models.VehicleInfoModel;
import com.pelvatia.OnDialogActionListener;
import com.pelvatia.OnFragmentActionListener;
import com.pelvatia.R;
import com.pelvatia.SelfInspection.ShareReportDialogFragment;

import io.branch.referral.Branch;

/**
 * Base of the app's screens: keeps the session (token, profile state) in the shared preferences,
 * shows fragments in the content container and dialogs on top, and forwards analytics calls to
 * FirebaseUtils. Subclasses handle the fragment and dialog action codes they know.
 */
public class BaseActivity extends AppCompatActivity implements OnFragmentActionListener, OnDialogActionListener,
        AnalyticsCallback {

    private static final String PREF_TOKEN = "token";
    private static final String PREF_TOKEN_EXPIRY = "token_expiry";
    private static final String PREF_PROFILE_COMPLETE = "is_profile_complete";
    private static final String PREF_INCOMPLETE_PROFILE_MESSAGE = "incomplete_profile_message";
    private static final String PREF_MOBILE_VERIFIED = "is_mobile_verified";
    private static final String DIALOG_TAG = "active_dialog";

    /**
     * The Retrofit service and Branch are set up once per process, by the first screen created.
     * The server chooser in SplashActivity builds the service again itself.
     */
    private static boolean isClientReady;

    private FirebaseUtils firebaseUtils;
    private View loaderView;
    private DialogFragment activeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isClientReady) {
            ApiClient.init(getApplicationContext());
            ApiClient.build();
            Branch.getAutoInstance(getApplicationContext());
            isClientReady = true;
        }
        firebaseUtils = new FirebaseUtils(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.screenTracking(this, this.getClass());
    }

    /**
     * The current fragment is asked first; when it does not consume the press, the default
     * handling pops an added fragment or closes the screen.
     */
    @Override
    public void onBackPressed() {
        BaseFragment fragment = getFragment();
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * The stored token already carries the "Bearer " prefix, so it is sent as the Authorization
     * header as is. Null when nobody is signed in.
     */
    @Override
    public String getToken() {
        return SharedHelper.getKey(this, PREF_TOKEN);
    }

    /**
     * A token is valid while it is stored and its expiry (seconds since the epoch) has not passed.
     * An expiry of 0 means the server sent none.
     */
    public boolean isValidToken() {
        if (getToken() == null) return false;
        long expiry = getTokenExpiry();
        return expiry == 0 || expiry > System.currentTimeMillis() / 1000;
    }

    public void updateToken(String token, long tokenExpiry) {
        SharedHelper.putKey(this, PREF_TOKEN, "Bearer " + token);
        SharedHelper.putKey(this, PREF_TOKEN_EXPIRY, String.valueOf(tokenExpiry));
    }

    private long getTokenExpiry() {
        String expiry = SharedHelper.getKey(this, PREF_TOKEN_EXPIRY);
        try {
            return expiry != null ? Long.parseLong(expiry) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isLoginUser(Context context) {
        return SharedHelper.getKey(context, PREF_TOKEN) != null;
    }

    /**
     * Drops the session and the signed-in user's data, closes the socket and starts over at the
     * splash screen. The device token and the chosen server are kept.
     */
    public void logout() {
        SharedHelper.removeKey(this, PREF_TOKEN);
        SharedHelper.removeKey(this, PREF_TOKEN_EXPIRY);
        SharedHelper.removeKey(this, PREF_PROFILE_COMPLETE);
        SharedHelper.removeKey(this, PREF_INCOMPLETE_PROFILE_MESSAGE);
        SharedHelper.removeKey(this, PREF_MOBILE_VERIFIED);
        SharedHelper.removeKey(this, "id");
        SharedHelper.removeKey(this, "lg_picture");
        SharedHelper.removeKey(this, "name");
        SharedHelper.removeKey(this, "email");
        SharedHelper.removeKey(this, "available");
        UserBehaviors.resetBehaviors(this);

        if (SocketAdapter.getInstance() != null)
            SocketAdapter.getInstance().disconnect();

        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Kept in the preferences, because sign in sets it on one screen and the navigation screen
     * reads it.
     */
    public boolean isProfileComplete() {
        return SharedHelper.getKeyBool(this, PREF_PROFILE_COMPLETE);
    }

    public void setProfileComplete(boolean profileComplete) {
        SharedHelper.putKey(this, PREF_PROFILE_COMPLETE, profileComplete);
    }

    public boolean isMobileVerified() {
        return SharedHelper.getKeyBool(this, PREF_MOBILE_VERIFIED);
    }

    public void setMobileVerified(boolean mobileVerified) {
        SharedHelper.putKey(this, PREF_MOBILE_VERIFIED, mobileVerified);
    }

    public String getIncompleteProfileMessage() {
        return SharedHelper.getKey(this, PREF_INCOMPLETE_PROFILE_MESSAGE);
    }

    public void setIncompleteProfileMessage(String message) {
        SharedHelper.putKey(this, PREF_INCOMPLETE_PROFILE_MESSAGE, message);
    }

    public void setLoaderView(View loaderView) {
        this.loaderView = loaderView;
    }

    public void showLoader() {
        if (loaderView != null) loaderView.setVisibility(View.VISIBLE);
    }

    public void hideLoader() {
        if (loaderView != null) loaderView.setVisibility(View.GONE);
    }

    /**
     * Fragments go into the layout's "content" container; a layout without one gets them over the
     * whole window.
     */
    private int getContainerId() {
        return findViewById(R.id.content) != null ? R.id.content : android.R.id.content;
    }

    /**
     * The fragment shown on top in the container, or null when it is none or not a BaseFragment.
     */
    public BaseFragment getFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    /**
     * Shows the fragment in place of everything in the container. Fragments added on top are
     * dropped as well.
     */
    @Override
    public void replaceFragment(BaseFragment fragment) {
        fragment.setParentActivity(this);
        FragmentManager manager = getSupportFragmentManager();
        if (!manager.isStateSaved())
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction()
                .replace(getContainerId(), fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Shows the fragment over the current one; back or removeFragment closes it again.
     */
    @Override
    public void addFragment(BaseFragment fragment) {
        fragment.setParentActivity(this);
        getSupportFragmentManager().beginTransaction()
                .add(getContainerId(), fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Closes the fragment added last, or else the fragment in the container.
     */
    @Override
    public void removeFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0 && !manager.isStateSaved()) {
            manager.popBackStack();
        } else if (getFragment() != null) {
            manager.beginTransaction().remove(getFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public void removeFragment(BaseFragment fragment) {
        fragment.setParentActivity(this);
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0 && !manager.isStateSaved() && getFragment() == fragment) {
            manager.popBackStack();
        } else {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The base screen handles no fragment action.
     */
    @Override
    public void onFragmentAction(int action, Bundle data) {
    }

    /**
     * The base screen handles no dialog action.
     */
    @Override
    public void onActionDone(int action, Bundle data) {
    }

    @Override
    public void showAlertDialog(String title, String message) {
        showDialog(MessageDialogFragment.newInstance(title, message));
    }

    /**
     * The action is reported to onActionDone when the button is pressed.
     */
    public void showAlertDialog(String title, String message, int action) {
        showDialog(MessageDialogFragment.newInstance(title, message, action));
    }

    public void showAlertDialog(String title, String message, String button, int action) {
        showDialog(MessageDialogFragment.newInstance(title, message, button, action));
    }

    /**
     * The data comes back to onActionDone under ConfirmDialogFragment.DATA_KEY, with 665 for
     * confirm and 221 for cancel.
     */
    public void showConfirmDialog(String message, Bundle data) {
        showDialog(ConfirmDialogFragment.newInstance(message, data));
    }

    public void showIncomingDialog(UserRequest request) {
        showDialog(IncomingRequestDialogFragment.newInstance(request));
    }

    public void showShareReportDialog(String reportLink) {
        showDialog(ShareReportDialogFragment.newInstance(reportLink));
    }

    public void showRatingDialog(String requestId) {
        showDialog(RatingFragment.newInstance(Long.parseLong(requestId)));
    }

    /**
     * Counts one more completed inspection and offers to rate the app when isShowRateDialog
     * allows it.
     */
    public void showRateApplicationDialog() {
        int completeRidesCount = SharedHelper.getKeyInt(this, "complete_rides_count") + 1;
        SharedHelper.putKey(this, "complete_rides_count", completeRidesCount);
        if (RateApplicationFragment.isShowRateDialog(this, completeRidesCount)) {
            showDialog(RateApplicationFragment.newInstance());
        }
    }

    /**
     * Dismisses the dialog shown last, if it is still open.
     */
    public void hideActiveDialog() {
        if (activeDialog != null) {
            activeDialog.dismissAllowingStateLoss();
            activeDialog = null;
        }
    }

    private void showDialog(DialogFragment dialog) {
        // Answers of requests may arrive after the screen has gone.
        if (isFinishing() || isDestroyed()) return;
        activeDialog = dialog;
        FragmentManager manager = getSupportFragmentManager();
        if (manager.isStateSaved()) {
            manager.beginTransaction().add(dialog, DIALOG_TAG).commitAllowingStateLoss();
        } else {
            dialog.show(manager, DIALOG_TAG);
        }
    }

    /**
     * Waiting screen for an accepted request: the customer on the map, with start and cancel.
     */
    public void showWaitingDialog(RequestData request) {
        replaceFragment(WaitForClientFragment.newInstance(request.getId(),
                parseCoordinate(request.getsLatitude()), parseCoordinate(request.getsLongitude()),
                parseCoordinate(request.getLatitude()), parseCoordinate(request.getLongitude()),
                request.getUserName(), request.getUserPhone(), request.isSelf(), request.getServiceName()));
    }

    /**
     * Waiting screen for the request just accepted, from the accept answer.
     */
    public void showWaitingDialog(UserRequest request) {
        replaceFragment(WaitForClientFragment.newInstance(request.getId(),
                parseCoordinate(request.getsLatitude()), parseCoordinate(request.getsLongitude()),
                parseCoordinate(request.getLatitude()), parseCoordinate(request.getLongitude()),
                request.getUserName(), request.getUserPhone(), 0, request.getServiceType()));
        // Shown at once, so a status answer that comes next already finds the waiting screen.
        getSupportFragmentManager().executePendingTransactions();
    }

    private double parseCoordinate(String value) {
        try {
            return value != null ? Double.parseDouble(value) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Vehicle form of a started request, built from the Bundle's request_id, service_name and
     * user_name like NavigationActivity's own Bundle variant.
     */
    public void showInspectDialog(Bundle data, VehicleInfoResultCallback callback) {
        RequestData request = new RequestData();
        request.setId(data.getString("request_id"));
        request.setServiceName(data.getString("service_name"));
        request.setUserName(data.getString("user_name"));
        showInspectDialog(request, callback);
    }

    /**
     * Opens the vehicle form for the request; its confirm or reject goes to the callback.
     */
    public void showInspectDialog(RequestData request, VehicleInfoResultCallback callback) {
        VehicleInfoModel model = new VehicleInfoModel();
        model.setRequestId(request.getId());
        model.setServiceName(request.getServiceName());
        // The form reads the type before the server answers; the answer sets the real one.
        model.setType(request.getType() != null ? request.getType() : "");
        model.setSelf(request.isSelf() == 1);

        VehicleInfoFragment fragment = VehicleInfoFragment.newInstance(model);
        fragment.setVehicleInfoResultCallback(callback);
        replaceFragment(fragment);
    }

    @Override
    public void screenKey(String key) {
        firebaseUtils.setScreenKey(key);
    }

    @Override
    public void event(String name) {
        firebaseUtils.event(name);
    }

    @Override
    public void event(Bundle bundle, String name) {
        firebaseUtils.event(bundle, name);
    }

    @Override
    public void eventWithoutScreen(String name) {
        firebaseUtils.eventWithoutScreen(name);
    }

    @Override
    public void eventFail(String name, String error) {
        firebaseUtils.eventFail(name, error);
    }

    @Override
    public void click(String name) {
        firebaseUtils.click(name);
    }

    @Override
    public void click(String name, Bundle bundle) {
        firebaseUtils.click(name, bundle);
    }

    @Override
    public void clickFail(String name, String error) {
        firebaseUtils.clickFail(name, error);
    }

    @Override
    public void input(String name) {
        firebaseUtils.input(name);
    }

    @Override
    public void input(String name, Bundle bundle) {
        firebaseUtils.input(name, bundle);
    }

    @Override
    public void inputFail(String name, String error) {
        firebaseUtils.inputFail(name, error);
    }
}
