/*
 * Runs the main screen that a provider uses to take, run and finish service requests. A bottom
 * navigation bar swaps the profile, inbox and history fragments, and the screen drives one shared
 * RalsatraInspection instance that several flows create, re-point and clear. Request state comes
 * in two ways: checkStatus polls the server and passes the first request to statusStateChooser,
 * and socket broadcasts arrive through onEventReceived. Actions from fragments and dialogs come
 * back through onActionDone and onFragmentAction. These then call the accept, decline, start,
 * cancel and complete endpoints or open the inspection screen, whose result returns through
 * onActivityResult.
 */
package com.pelvatia.Activities.Navigation;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ralsatra.inspection.BroadcastReceiver.InspectionEventsReceiver;
import com.ralsatra.inspection.BroadcastReceiver.ReceiverCallback;
import com.ralsatra.inspection.RalsatraInspection;
import com.ralsatra.inspection.Location.Communication.LocationRequestCallback;
import com.ralsatra.inspection.Location.Communication.LocationResponseCallback;
import com.ralsatra.inspection.Location.Manager.RalsatraLocationManager;
import com.ralsatra.inspection.Repository.Issues.Remote.InspectionCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;
import com.ralsatra.inspection.ViewQuestion.Model.Inspection;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.ralsatra.inspection.ViewQuestion.Model.NetworkOptions;
import com.ralsatra.inspection.ViewQuestion.Model.Vehicle;
import com.ralsatra.user_guide.RalsatraUserGuide;
import com.pelvatia.Activities.BaseActivity;
import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.BaseResponse;
import com.pelvatia.Api.Models.CancelRequestResponse;
import com.pelvatia.Api.Models.Message;
import com.pelvatia.Api.Models.StartServiceResponse;
import com.pelvatia.Api.Models.StatusResponse;
import com.pelvatia.Api.Socket.SocketBroadcastService;
import com.pelvatia.Fragments.BaseFragment;
import com.pelvatia.Fragments.History.HistoryFragment;
import com.pelvatia.Fragments.ConfirmDialogFragment;
import com.pelvatia.Fragments.Inbox.InboxFragment;
import com.pelvatia.Fragments.IncomingRequestDialogFragment;
import com.pelvatia.Fragments.RatingFragment;
import com.pelvatia.Fragments.ProfileFragment;
import com.pelvatia.Fragments.ReportFragment;
import com.pelvatia.Fragments.VehicleInfo.VehicleInfoFragment;
import com.pelvatia.Fragments.WaitForClientFragment;
import com.pelvatia.Helper.Analytics.Analytics;
import com.pelvatia.Helper.Analytics.deeplink.DeeplinkUtils;
import com.pelvatia.Helper.Utils;
import com.pelvatia.Models.Car;
import com.pelvatia.Models.RequestData;
import com.pelvatia.Models.UserRequest;
import com.pelvatia.Models.VehicleInfoRequestModel;
import com.pelvatia.R;
import com.pelvatia.ReportEditListener;
import com.pelvatia.deeplinks.DeeplinkData;
import com.pelvatia.deeplinks.DeeplinkParser;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity implements every callback interface itself, so fragments, dialogs, the inspection
 * library, the location manager and the broadcast receiver all report back to this one object and
 * share its fields.
 */
public class NavigationActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener,
        Toolbar.OnMenuItemClickListener, ReportEditListener, View.OnClickListener, ReceiverCallback, LocationRequestCallback,
        VehicleInfoResultCallback, IncomingRequestResultCallback {

    private BottomNavigationView bottomNavigationView;
    private FrameLayout contentLayout;
    /**
     * Set only by moveToInbox and moveToInboxByDeeplink, and replaced by a new fragment on each
     * call; cancelRequest shows this same instance again when it exists instead of building
     * another.
     */
    private InboxFragment inboxFragment;
    private RalsatraUserGuide userGuide;
    private InspectionEventsReceiver eventsReceiver;
    /**
     * A single inspection instance shared by every flow: it is created lazily where it is still
     * null, otherwise re-pointed with new options or a new id, and set back to null on hide,
     * cancel and some socket events, so the flow that ran last decides its options.
     */
    private RalsatraInspection ralsatraInspection;
    private RalsatraLocationManager locationManager;
    private DeeplinkUtils deeplinkUtils;
    /**
     * Turns the server's duration in seconds into milliseconds for convertSecondToDuration, for
     * example 90 seconds becomes 90000.
     */
    private static final int MULTIPLICATION_FOR_MILLIS = 1000;
    /**
     * Holds the callback from the latest locationRequest call; a newer call overwrites it, so only
     * the most recent requester receives the location.
     */
    private LocationResponseCallback mLocationResultCallback;
    /**
     * Put under request_code in the bundle of the cancel-inspection confirm dialog opened by
     * onClick, so an answer from that dialog can be told apart from others.
     */
    public static final int INSPECTION_CANCEL_REQUEST_CODE = 673;
    /**
     * Tag that declineOnDemandService adds to the confirm bundle; the positive confirm then
     * declines the request and the negative one shows the incoming request again.
     */
    public static final int INCOMING_REQUEST_DECLINE_REQUEST_CODE = 234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenKey("navigation");

        initUserGuide();

        setContentView(R.layout.activity_navigation);

        // The progress bar is given to the base class before any network call starts, because
        // later flows toggle it through showLoader and hideLoader.
        setLoaderView(findViewById(R.id.nav_progress_bar));
        // Polls the server once at creation; the first request returned goes to statusStateChooser
        // with from set to 0, which acts only on the statuses without an early return.
        checkStatus();

        // The receiver registered here is unregistered in onDestroy, so each creation registers
        // exactly one receiver and releases it.
        registerEventReceiver();
        // The socket service gets the current token now and is stopped in onDestroy.
        startBroadcastService();
        deeplinkUtils = new DeeplinkUtils(this);

        // A message extra marks the profile as incomplete, so the profile tab is later created
        // with newInstance(true).
        if (getIntent().getParcelableExtra("message") != null) {
            setIncompleteProfileMessage(((Message) getIntent().getParcelableExtra("message")).getMessage());
            setProfileComplete(false);
        }
        contentLayout = findViewById(R.id.content);
        bottomNavigationView = findViewById(R.id.navigation);
        // The listener must be attached before the selection below. Selecting the incoming item
        // then runs onNavigationItemSelected → moveToInbox, so inboxFragment is set by the end of
        // onCreate.
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.setSelectedItemId(R.id.navigation_incoming);
        // Created after the views are set up; onActivityResult and onRequestPermissionsResult
        // forward to it without a null check.
        locationManager = new RalsatraLocationManager(this);
        // The wrapper looks up mLocationResultCallback when each result arrives, so the callback
        // stored by a later locationRequest call is the one reached; with none stored, the result
        // is dropped.
        locationManager.setLocationResponseCallback(new LocationResponseCallback() {
            @Override
            public void onResult(Location currentLocation) {
                if (mLocationResultCallback != null) {
                    mLocationResultCallback.onResult(currentLocation);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                if (mLocationResultCallback != null) {
                    mLocationResultCallback.onFailure(exception);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only on creation; processDeeplink clears the intent data after
        // parsing, so coming back to the screen does not repeat the same deeplink.
        processDeeplink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the data processDeeplink clears
        // belongs to the intent just received and not to the old one.
        setIntent(intent);
        processDeeplink(getIntent());
    }

    private void initUserGuide() {
        userGuide = new RalsatraUserGuide(this, false);
        userGuide.addPage(R.string.user_guide_title_first, R.drawable.gif_first)
                .addPage(R.string.user_guide_title_second, R.drawable.gif_second)
                .addPage(R.string.user_guide_title_third, R.drawable.gif_third)
                .addPage(R.string.user_guide_title_fourth, R.drawable.gif_fourth)
                .addPage(R.string.user_guide_title_fifth, R.drawable.gif_fifth)
                .open();
    }

    private void processDeeplink(Intent intent) {
        if (intent != null && intent.getData() != null) {
            DeeplinkParser.parse(intent.getData(), this::navigateByDeeplink);
            // The data of getIntent is cleared, not that of the parameter; both callers pass
            // getIntent(), so they are the same object.
            getIntent().setData(null);
        }
    }

    /**
     * Only the hosts inspect and reinspect are acted on; any other host is ignored.
     */
    private void navigateByDeeplink(DeeplinkData deeplink) {
        if (deeplink.getHost().equals("inspect")) {
            moveToInboxByDeeplink(deeplink);
        } else if (deeplink.getHost().equals("reinspect")) {
            // Content is hidden and the loader shown here; the onIssuesReady and onError callbacks
            // in startReinspection show the content again and hide the loader.
            contentLayout.setVisibility(View.INVISIBLE);
            showLoader();
            startReinspection(deeplink.getParam("id"), false);
        }
    }

    /**
     * Registers the seven socket actions that onEventReceived switches on, with this activity
     * passed to the receiver as its callback.
     */
    private void registerEventReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralsatra.inspection.change_service_status");
        filter.addAction("com.ralsatra.inspection.change_provider_status");
        filter.addAction("com.ralsatra.inspection.change_availability");
        filter.addAction("com.ralsatra.inspection.show_incoming_service");
        filter.addAction("com.ralsatra.inspection.hide_incoming_service");
        filter.addAction("com.ralsatra.inspection.update_client_position");
        filter.addAction("com.ralsatra.inspection.handle_socket_internal_event");
        eventsReceiver = new InspectionEventsReceiver(this);
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, eventsReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(eventsReceiver);
        // Stops the socket service that startBroadcastService enqueued in onCreate.
        stopService(new Intent(this, SocketBroadcastService.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        locationManager.onActivityResult(requestCode, resultCode, data);

        if (userGuide != null) {
            userGuide.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 6) {
            // For every result code under request code 6, the content is shown again and the
            // loader hidden, which undoes what openInspection and the reinspect deeplink set up.
            contentLayout.setVisibility(View.VISIBLE);
            hideLoader();

            InspectionOptions options = null;
            // options stays null when no intent came back; RESULT_OK then returns early and a
            // cancel skips the analytics event.
            if (data != null) {
                options = (InspectionOptions) data.getSerializableExtra("options");
            }

            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (options == null) {
                        return;
                    }
                    // The returned options go into the shared instance, so the edit and review
                    // callbacks that follow use the same inspection id and flags.
                    if (ralsatraInspection == null) {
                        ralsatraInspection = new RalsatraInspection(this, options, this);
                    } else {
                        ralsatraInspection.setInspectionOptions(options);
                    }

                    options.setDebugVariants(false);

                    // A reinspection only switches to the history tab; any other finished
                    // inspection is reported to the server through completeService with the id,
                    // name, issues-only and self flags taken from the options.
                    if (options.isReinspection()) {
                        bottomNavigationView.setSelectedItemId(R.id.navigation_history);
                    } else {
                        completeService(options.getInspectionId(), options.getInspectionName(),
                                options.isIssuesOnly(), options.isSelf());
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    if (options != null) {
                        // data is non-null here because options can only be non-null when data
                        // was.
                        inspectionCloseEvent(data.getStringExtra("close_title"), options);
                    }
                    // Runs whether or not options came back, so a cancel always clears the shared
                    // instance and returns to the inbox.
                    returnFromHideInspection();
                    break;
                // Custom result codes from the inspection screen: no questions shows an error,
                // check status re-polls it, and hide resets like a cancel.
                case InspectionActivity.RESULT_NO_QUESTIONS:
                    Utils.showErrorAlert(this, R.string.navigation_dialog_message_not_inspection_questions);
                    break;
                case InspectionActivity.RESULT_CHECK_STATUS:
                    checkStatus();
                    break;
                case InspectionActivity.RESULT_HIDE:
                    returnFromHideInspection();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        locationManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Logs begin_service with the inspection's name, read from the options the inspection carries.
     */
    private void inspectionBeginEvent(Inspection inspection) {
        InspectionOptions options = inspection.getOptions();
        Bundle params = new Bundle();
        params.putString("service_name", options.getInspectionName());
        event(params, "begin_service");
    }

    /**
     * Logs cancel_service with only the inspection name taken from the options.
     */
    private void inspectionCloseEvent(String closeTitle, InspectionOptions options) {
        Bundle params = new Bundle();
        params.putString("service_name", options.getInspectionName());
        event(params, "cancel_service");
    }

    /**
     * The duration arrives already formatted as an HH:mm:ss string from convertSecondToDuration.
     */
    private void inspectionFinishEvent(String name, String id, boolean isSelf, String duration) {
        Bundle params = new Bundle();
        params.putString("service_name", name);
        params.putString("duration", duration);
        params.putBoolean("is_self", isSelf);
        params.putString("id", id);
        event(params, "finish_service");
    }

    /**
     * Clearing the shared instance makes the next flow build a fresh one; selecting the incoming
     * tab then rebuilds the inbox through onNavigationItemSelected.
     */
    private void returnFromHideInspection() {
        ralsatraInspection = null;
        hideActiveDialog();
        removeFragment();
        bottomNavigationView.setSelectedItemId(R.id.navigation_incoming);
    }

    /**
     * The profile and history tabs get a new fragment on each selection, wired to hide or show the
     * bar. The incoming tab goes through moveToInbox and returns true itself, and any other id
     * returns false so the bar does not select that item.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        BaseFragment fragment = null;
        switch (item.getItemId()) {
            case R.id.navigation_profile:
                // The flag is inverted: when the profile is not complete, ProfileFragment receives
                // true.
                fragment = ProfileFragment.newInstance(!isProfileComplete());
                break;
            case R.id.navigation_incoming:
                moveToInbox();
                return true;
            case R.id.navigation_history:
                fragment = HistoryFragment.newInstance();
                break;
        }

        if (fragment != null) {
            fragment.setStateBottomNavigation(this::stateBottomNavigation);
            replaceFragment(fragment);
            return true;
        } else {
            return false;
        }
    }

    /**
     * from is 0 for the server poll in checkStatus and 1 for a click on an in-progress item in the
     * inbox. With 0, statuses 1, 3, 4 and 8 return without doing anything, while 5, 6 and 7 act
     * for both callers, and statuses with no case do nothing. For example, a poll that returns
     * status 4 changes nothing, but clicking the same request in the inbox resumes it.
     */
    private void statusStateChooser(RequestData request, int from) {
        switch (request.getProviderStatus()) {
            case 1:
                if (from == 0) return;
                // A new instance gets only the id, the resolvable flag and the network options; an
                // existing one only has its id changed, so its other options stay as the last flow
                // left them.
                if (ralsatraInspection == null) {
                    InspectionOptions options = new InspectionOptions();
                    options.setInspectionId(request.getId())
                            .setResolvable(true)
                            .setNetworkOptions(prepareNetworkOptions())
                            .setDebugVariants(false);
                    ralsatraInspection = new RalsatraInspection(this, options, this);
                } else {
                    ralsatraInspection.setInspectionId(request.getId());
                }
                showWaitingDialog(request);
                break;
            case 3:
                if (from == 0) return;
                showInspectInfoDialog(request);
                break;
            case 4:
                if (from == 0) return;
                // openInspection creates or updates ralsatraInspection, so it is non-null by the
                // time the resume calls below run. Status 4 passes isFinishable true; status 8
                // passes false and leaves finishable at its default.
                InspectionCallback resumeCallback = openInspection(request, true);
                // Here isSelf is an int compared with 1, which picks the self resume over the
                // standard one.
                if (request.isSelf() == 1) {
                    ralsatraInspection.resumeSelfInspection(resumeCallback);
                } else {
                    ralsatraInspection.resumeInspection(resumeCallback);
                }
                break;
            case 6:
                // The active dialog is closed first so the cancel alert is not shown over it.
                hideActiveDialog();
                showAlertDialog(getString(R.string.service_cancel_dialog_title),
                        getString(R.string.service_cancelled_txt));
                break;
            case 7:
                showAlertDialog(getString(R.string.service_status),
                        getString(R.string.service_reject_approving_txt));
                break;
            case 8:
                if (from == 0) return;
                InspectionCallback callback = openInspection(request, false);
                // Status 8 resumes a reinspection, using options built without the finishable
                // flag.
                ralsatraInspection.resumeReinspection(callback);
                break;
            case 5:
                // Status 5 has no check on from, so a server poll that returns it also opens the
                // report fragment.
                if (ralsatraInspection == null) {
                    InspectionOptions options = new InspectionOptions();
                    options.setInspectionId(request.getId())
                            .setResolvable(true)
                            .setNetworkOptions(prepareNetworkOptions())
                            .setDebugVariants(false);
                    ralsatraInspection = new RalsatraInspection(this, options, this);
                } else {
                    ralsatraInspection.setInspectionId(request.getId());
                }
                // The inspection id is set on ralsatraInspection before the report is added. The
                // review and edit callbacks from the report act on that instance.
                addFragment(ReportFragment.newInstance(
                        request.getWebReport(),
                        null,
                        request.getIsOnReview() == 1,
                        request.isHasIssues())
                );
                break;
        }
    }

    /**
     * Hides the content and shows the loader, builds resumed options from the request, puts them
     * into the shared instance and returns a callback. The caller must pass that callback to one
     * of the resume methods. On success it starts the inspection screen, whose result comes back
     * through onActivityResult and restores the content; on error the callback restores the
     * content itself.
     */
    private InspectionCallback openInspection(RequestData request, boolean isFinishable) {
        contentLayout.setVisibility(View.INVISIBLE);
        showLoader();
        InspectionOptions options = new InspectionOptions();
        options.setNetworkOptions(prepareNetworkOptions())
                .setInspectionId(request.getId())
                .setResolvable(true)
                .setLastAnswerId(request.getLastAnswerId())
                .setCountNotAnsweredTurboGraphics(request.getAutoFillTG() != 0 && request.getAutoFillTG() != 2)
                .setIssuesOnly(request.isHasIssues())
                .setResumed(true)
                .setDebugVariants(false);

        // Finishable follows hasIssues only when the caller asks for it; otherwise the option
        // keeps whatever default InspectionOptions has.
        if (isFinishable) {
            options.setFinishable(request.isHasIssues());
        }

        if (ralsatraInspection == null) {
            ralsatraInspection = new RalsatraInspection(this, options, this);
        } else {
            ralsatraInspection.setInspectionOptions(options);
        }

        return new InspectionCallback() {
            @Override
            public void onIssuesReady(Inspection inspection) {
                inspectionBeginEvent(inspection);
                // The vehicle is written into the inspection's options before
                // startInspectionActivity gets the inspection, so the screen opens with the car
                // data already set.
                fillVehicleInfo(inspection, request);
                // The instance can be set to null by a socket event or a hide result while the
                // request is in flight; in that case the screen is not started.
                if (ralsatraInspection != null) {
                    ralsatraInspection.startInspectionActivity(inspection, NavigationActivity.this);
                }
            }

            @Override
            public void onError(int code, String message) {
                showAlertDialog("Request error", "Message: " + message);
                contentLayout.setVisibility(View.VISIBLE);
                hideLoader();
            }
        };
    }

    /**
     * Offline, this only shows the network alert. Online, it refreshes a visible inbox right away
     * and at the same time asks the server for the current request status.
     */
    public void checkStatus() {
        if (Utils.checkInternetConnection(this)) {
            if (getFragment() != null && getFragment().getContext() != null && getFragment() instanceof InboxFragment && getFragment().isVisible()) {
                ((InboxFragment) getFragment()).updateOrders();
            }

            ApiClient.build().checkRequestStatus(getToken(), new BaseCallback<StatusResponse<List<RequestData>>>(this) {
                @Override
                public void onResponse(Call<StatusResponse<List<RequestData>>> call, Response<StatusResponse<List<RequestData>>> response) {
                    super.onResponse(call, response);
                    if (response.isSuccessful()) {
                        // A successful HTTP response is expected to carry a body; a false success
                        // flag shows the server's error and message.
                        if (response.body().isSuccess()) {
                            // Only the first request in the list drives the screen. An empty list
                            // changes nothing, and neither does an answer that comes once the
                            // waiting screen of a request just accepted is shown.
                            if (!response.body().getData().isEmpty() && !(getFragment() instanceof WaitForClientFragment)) {
                                RequestData data = response.body().getData().get(0);
                                Log.e("NavigationActivity", "provider status:  " + data.getProviderStatus() + " request_id: " + data.getId());
                                statusStateChooser(data, 0);
                            }
                        } else {
                            Log.e("RequestsStatus", "Server internal error: " + response.body().getError() + " " + response.body().getErrorMessage());
                            showAlertDialog(response.body().getError(), response.body().getErrorMessage());
                        }
                    } else {
                        // The error body is read before the alert is shown, so if reading it
                        // throws an IOException the alert is skipped and only the stack trace is
                        // printed.
                        try {
                            Log.e("RequestsStatus", "Request code not 200: " + response.errorBody().string());
                            showAlertDialog(getString(R.string.request_error_dialog_title), "Message: " + response.message() + "\nCode: " + response.code());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<StatusResponse<List<RequestData>>> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } else {
            Utils.showNetworkAlert(this);
        }
    }

    @Override
    public void onEventReceived(String event, Bundle data) {
        // data.toString() is called before anything else, so every broadcast delivered here must
        // carry a bundle.
        Log.e("Socket", "onSocketEvent: " + event + " data: " + data.toString());
        String subject = data.getString("subject");
        String message = data.getString("message");
        String deviceUuid = data.getString("device_uid");
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("Socket", deviceUuid != null ? deviceUuid : "nothing");

        Log.e("Socket", "onEventReceived: subject " + subject + " message " + message + " event " + event);
        boolean isCurrentDevice;
        switch (event) {
            case "com.ralsatra.inspection.change_service_status":
                int statusRequest = data.getInt("status");
                // Service statuses 9 and 10 show the server's subject and message, and 6 clears
                // the shared instance; any other value is ignored.
                switch (statusRequest) {
                    case 9:
                    case 10:
                        if (deviceId.equals(deviceUuid)) {
                            hideActiveDialog();
                            showAlertDialog(subject, message);
                        }
                        break;
                    case 6:
                        if (deviceId.equals(deviceUuid)) {
                            hideActiveDialog();
                            ralsatraInspection = null;
                            if (getFragment() instanceof InboxFragment) {
                                ((InboxFragment) getFragment()).updateOrders();
                            }
                        } else if (getFragment() instanceof InboxFragment) {
                            ((InboxFragment) getFragment()).updateOrders();
                        }
                        break;
                }
                break;
            case "com.ralsatra.inspection.change_provider_status":
                int origProviderStatus = data.getInt("orig_provider_status");
                int providerStatus = data.getInt("provider_status");

                // Provider statuses 1, 3, 4, 6 and 7 are handled; any other value falls through
                // without action.
                switch (providerStatus) {
                    case 6:
                        if (deviceId.equals(deviceUuid)) {
                            ralsatraInspection = null;
                            // When orig_provider_status is 8, the screen goes to history. If the
                            // incoming tab is already selected, moveToInbox rebuilds the inbox
                            // directly; otherwise selecting that tab goes through
                            // onNavigationItemSelected.
                            if (origProviderStatus == 8) {
                                bottomNavigationView.setSelectedItemId(R.id.navigation_history);
                            } else if (bottomNavigationView.getSelectedItemId() == R.id.navigation_incoming) {
                                moveToInbox();
                            } else {
                                // else move to inbox
                                bottomNavigationView.setSelectedItemId(R.id.navigation_incoming);
                            }
                        }
                        break;
                    case 1:
                        hideActiveDialog();
                        // On this device the status is polled again, unless the waiting-for-client
                        // screen is showing, in which case its poll answer would be ignored
                        // anyway; other devices only refresh a visible inbox.
                        isCurrentDevice = deviceId.equals(deviceUuid);
                        if (isCurrentDevice) {
                            if (!(getFragment() instanceof WaitForClientFragment)) {
                                checkStatus();
                            }
                        } else {
                            if (getFragment() instanceof InboxFragment) {
                                ((InboxFragment) getFragment()).updateOrders();
                            }
                        }
                        break;
                    case 7:
                        if (deviceId.equals(deviceUuid)) {
                            ralsatraInspection = null;
                            hideActiveDialog();
                            showAlertDialog(subject, message);
                        }
                        break;
                    // Statuses 3 and 4 refresh a visible inbox for every device, with no device
                    // check.
                    case 3:
                    case 4:
                        if (getFragment() instanceof InboxFragment) {
                            ((InboxFragment) getFragment()).updateOrders();
                        }
                        break;
                }
                break;
            case "com.ralsatra.inspection.show_incoming_service":
                if (Utils.checkInternetConnection(this)) {
                    // The fetched request is only used as a success check. The inbox on screen
                    // then reloads its own orders; one shown later loads them as it opens.
                    ApiClient.build().getRequestInfo(data.getString("request_id"), getToken(), new BaseCallback<BaseResponse<UserRequest>>(NavigationActivity.this) {
                        @Override
                        public void onResponse(Call<BaseResponse<UserRequest>> call, Response<BaseResponse<UserRequest>> response) {
                            super.onResponse(call, response);
                            if (response.isSuccessful() && response.body().isSuccess()) {
                                if (getFragment() instanceof InboxFragment) {
                                    ((InboxFragment) getFragment()).updateOrders();
                                }
                            } else {
                                Log.e("Incoming request", "onResponse: error " + response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<UserRequest>> call, Throwable t) {
                            t.printStackTrace();
                            Log.e("Incoming request", "onResponse: error " + t.getLocalizedMessage());
                        }
                    });
                } else {
                    Utils.showNetworkAlert(this);
                }
                break;
            case "com.ralsatra.inspection.hide_incoming_service":
                // A null device_uid counts as this device here, unlike the other branches.
                if ((deviceUuid == null || deviceId.equals(deviceUuid)) && getFragment() instanceof InboxFragment) {
                    ((InboxFragment) getFragment()).updateOrders();
                }
                break;
            case "com.ralsatra.inspection.handle_socket_internal_event":
                Log.e(getLocalClassName(), "onEventReceived: ");
                break;
            case "com.ralsatra.inspection.update_client_position":
                // Positions are applied only for this device and only while the waiting-for-client
                // screen is showing.
                isCurrentDevice = deviceId.equals(deviceUuid);
                if (isCurrentDevice && getFragment() != null && getFragment() instanceof WaitForClientFragment) {
                    // latitude and longitude arrive as strings; Double.parseDouble throws on a
                    // null or non-numeric value.
                    double lat = Double.parseDouble(data.getString("latitude"));
                    double lng = Double.parseDouble(data.getString("longitude"));
                    ((WaitForClientFragment) getFragment()).updateCustomerLocation(lat, lng);
                }
                break;
            case "com.ralsatra.inspection.change_availability":
                break;
        }
    }

    /**
     * The current token goes into the intent so the socket service can start; onDestroy stops the
     * service.
     */
    private void startBroadcastService() {
        Intent intent = new Intent(this, SocketBroadcastService.class);
        intent.putExtra("token", getToken());
        SocketBroadcastService.enqueueWork(this, intent);
    }

    @Override
    public void onActionDone(int action, @Nullable Bundle data) {
        Log.e("NavigationActivity", "onActionDone: action:" + action + " data: " + data);
        // The accepted, start-rejected and both confirm codes read from data, so for them the
        // bundle must be non-null despite @Nullable.
        switch (action) {
            case 549:
                moveToInbox();
                break;

            case 545:
                bottomNavigationView.setSelectedItemId(R.id.navigation_profile);
                break;
            case IncomingRequestDialogFragment.INCOMING_REQUEST_DECLINED:
                // The same bundle gets the decline tag in declineOnDemandService and goes to the
                // confirm dialog, whose positive and negative cases below read it back from
                // data_key.
                declineOnDemandService(data);
                break;
            case IncomingRequestDialogFragment.INCOMING_REQUEST_ACCEPTED:
                acceptOnDemandService(data.getString("request_id"));
                break;
            case RatingFragment.ON_USER_RATED:
                rateUser(data);
                break;
            case VehicleInfoFragment.INSPECTION_START_REJECTED:
                // Passes true so that a successful cancel brings back the bottom bar and the
                // inbox.
                cancelRequest(data.getString("request_id"), true);
                break;
            case ConfirmDialogFragment.CONFIRM_DIALOG_ACTION_POSITIVE:
                // The inner bundle under data_key must be present, because its request_code is
                // read without a check.
                Bundle bundle = data.getBundle("data_key");
                Log.e("Navig", "onActionDone: " + data.getInt("request_code"));
                // Confirms tagged with any other request code do nothing here.
                if (bundle.getInt("request_code") == INCOMING_REQUEST_DECLINE_REQUEST_CODE) {
                    if (Utils.checkInternetConnection(this)) {
                        declineRequest(bundle.getString("request_id"));
                    } else {
                        Utils.showNetworkAlert(this);
                    }
                }
                break;
            // Same tag check as the positive confirm, but this case re-fetches the request and
            // shows the incoming dialog again instead of declining.
            case ConfirmDialogFragment.CONFIRM_DIALOG_ACTION_NEGATIVE:
                Bundle confirmData = data.getBundle("data_key");
                if (confirmData.getInt("request_code") == INCOMING_REQUEST_DECLINE_REQUEST_CODE) {
                    if (Utils.checkInternetConnection(this)) {
                        getRequestInfo(confirmData.getString("request_id"));
                    } else {
                        Utils.showNetworkAlert(this);
                    }
                }
                break;
            // -1234 is the action that startReinspection's error alert is shown with, so that
            // alert leads here and the history fragment replaces the content.
            case -1234:
                replaceFragment(HistoryFragment.newInstance());
                break;
        }
    }

    @Override
    public void onFragmentAction(int action, @Nullable Bundle data) {
        switch (action) {
            case WaitForClientFragment.SERVICE_STARTED:
                // The bundle carries request_id, user_name and service_name; startRequest reads
                // the id, and after success showInspectInfoDialog reads the name fields.
                startRequest(data);
                break;
            case 478:
                stateBottomNavigation(false);
                showInspectDialog(data, this);
                break;
            case InboxFragment.ON_IN_PROGRESS_LIST_ITEM_CLICKED:
                // from is 1 here, so every provider status, including those the poll skips, is
                // acted on for the clicked request.
                statusStateChooser(data.getParcelable("request"), 1);
                break;
            case WaitForClientFragment.SERVICE_REJECTED:
                cancelRequest(data.getString("request_id"), true);
                break;
            case 479:
                moveToInbox();
                break;
            case InboxFragment.ON_REQUESTS_LIST_ITEM_CLICKED:
                UserRequest request = data.getParcelable("request");
                showIncomingDialog(request);
                break;
            case 777:
                logout();
                break;
            case 933:
                // isEdit false starts the reinspection itself, while 934 below passes true to open
                // it for editing.
                startReinspection(data.getString("request_id"), false);
                break;
            case 934:
                startReinspection(data.getString("request_id"), true);
                break;
        }
    }

    /**
     * GONE removes the bar from the layout instead of only hiding it, so the space it took is
     * freed.
     */
    public void stateBottomNavigation(boolean visible) {
        bottomNavigationView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches the request again and shows the incoming dialog for it; failures are only logged.
     */
    private void getRequestInfo(String requestId) {
        ApiClient.build().getRequestInfo(requestId, getToken(), new BaseCallback<BaseResponse<UserRequest>>(NavigationActivity.this) {
            @Override
            public void onResponse(Call<BaseResponse<UserRequest>> call, Response<BaseResponse<UserRequest>> response) {
                super.onResponse(call, response);
                if (response.isSuccessful() && response.body().isSuccess()) {
                    showIncomingDialog(response.body().getData());
                } else {
                    Log.e("Incoming request", "onResponse: error " + response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserRequest>> call, Throwable t) {
                t.printStackTrace();
                Log.e("Incoming request", "onResponse: error " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * The response is not checked beyond what BaseCallback does, so a failed decline shows nothing
     * here.
     */
    private void declineRequest(String requestId) {
        ApiClient.build().declineRequest(requestId, getToken(), new BaseCallback<CancelRequestResponse>(NavigationActivity.this) {
            @Override
            public void onResponse(Call<CancelRequestResponse> call, Response<CancelRequestResponse> response) {
                super.onResponse(call, response);

            }

            @Override
            public void onFailure(Call<CancelRequestResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    /**
     * On success, the same bundle is turned into a minimal RequestData and the inspect info dialog
     * is shown with the bottom bar hidden.
     */
    private void startRequest(Bundle data) {
        if (Utils.checkInternetConnection(this)) {
            ApiClient.build().startService(data.getString("request_id"), getToken(), new BaseCallback<StartServiceResponse>(this) {
                @Override
                public void onResponse(Call<StartServiceResponse> call, Response<StartServiceResponse> response) {
                    super.onResponse(call, response);
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            Log.e("Request", "onResponse: " + response.body().getMessage());
                            showInspectInfoDialog(data);
                        } else {
                            Log.e("Request", "onResponse: " + response.body().getErrorMessage());
                            showAlertDialog(response.body().getError(), response.body().getErrorMessage());
                        }
                    } else {
                        try {
                            // The alert is shown before the error body is read, so an IOException
                            // here skips only the log line.
                            showAlertDialog(getString(R.string.request_error_dialog_title), "Message: " + response.message() + "\nCode: " + response.code());
                            Log.e("Request", "onResponse: " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<StartServiceResponse> call, Throwable t) {
                    Log.e("Request", "onFailure: " + t.getMessage());
                }
            });
        } else {
            Utils.showNetworkAlert(this);
        }
    }

    /**
     * needMoveToInbox is true from the waiting-for-client and vehicle-info screens and false from
     * reject(). With false, the response is not examined at all, so server errors are not shown;
     * with true, a successful cancel shows the bar and the inbox again.
     */
    private void cancelRequest(String id, boolean needMoveToInbox) {
        if (Utils.checkInternetConnection(this)) {
            ApiClient.build().cancelRequest(id, getToken(), new BaseCallback<CancelRequestResponse>(this) {
                @Override
                public void onResponse(Call<CancelRequestResponse> call, Response<CancelRequestResponse> response) {
                    super.onResponse(call, response);
                    if (response.isSuccessful() && needMoveToInbox) {
                        if (response.body().isSuccess()) {
                            stateBottomNavigation(true);
                            if (inboxFragment != null) {
                                // The last inbox built is shown again; only if none exists yet is
                                // a new one created.
                                replaceFragment(inboxFragment);
                            } else {
                                moveToInbox();
                            }
                        } else {
                            showAlertDialog(response.body().getError(), response.body().getErrorMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<CancelRequestResponse> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } else {
            Utils.showNetworkAlert(this);
        }
    }

    @Override
    public void confirm(VehicleInfoRequestModel model) {
        requestInspectIssues(model);
    }

    /**
     * Builds non-resumed options for the request, points the shared instance at them and starts a
     * self or standard inspection. Success closes the vehicle form and opens the inspection
     * screen; an error or no connection enables the form again so the user can retry.
     */
    private void requestInspectIssues(final VehicleInfoRequestModel request) {
        if (Utils.checkInternetConnection(this)) {
            InspectionOptions options = new InspectionOptions();
            options.setNetworkOptions(prepareNetworkOptions())
                    .setInspectionId(request.getRequestId())
                    .setResolvable(true)
                    .setCountNotAnsweredTurboGraphics(request.getAutoFillTG() != 0 && request.getAutoFillTG() != 2)
                    .setResumed(false)
                    .setDebugVariants(false);

            if (ralsatraInspection == null) {
                ralsatraInspection = new RalsatraInspection(this, options, this);
            } else {
                ralsatraInspection.setInspectionOptions(options);
            }

            InspectionCallback inspectionCallback = new InspectionCallback() {
                @Override
                public void onIssuesReady(Inspection inspection) {
                    if (getFragment() instanceof VehicleInfoFragment) {
                        ((VehicleInfoFragment) getFragment()).closeFragment();
                    }
                    hideActiveDialog();
                    inspectionBeginEvent(inspection);
                    fillVehicleInfo(inspection, request);
                    if (ralsatraInspection != null) {
                        ralsatraInspection.startInspectionActivity(inspection, NavigationActivity.this);
                    }
                }

                @Override
                public void onError(int code, String error) {
                    enableViewInVehicleForm();
                    Toast.makeText(NavigationActivity.this, error, Toast.LENGTH_LONG).show();
                }
            };

            // isSelf is a boolean on this model and picks the self start over the standard one.
            if (request.isSelf()) {
                if (ralsatraInspection != null) {
                    ralsatraInspection.startSelfInspection(request, inspectionCallback);
                }
            } else {
                if (ralsatraInspection != null) {
                    ralsatraInspection.startInspection(request, inspectionCallback);
                }
            }
        } else {
            Utils.showNetworkAlert(this);
            enableViewInVehicleForm();
        }
    }

    @Override
    public void reject(String id) {
        cancelRequest(id, false);
    }

    /**
     * Type idk leaves the vehicle unset; any other type copies the request into a Vehicle. The
     * type must be non-null, since equals is called on it.
     */
    private void fillVehicleInfo(Inspection inspection, VehicleInfoRequestModel request) {
        String type = request.getType();
        if (!type.equals("idk")) {
            inspection.getOptions().setVehicle(new Vehicle(request));
        }
    }

    /**
     * For any type other than idk the request's car must be present, because each of its fields is
     * read without a check.
     */
    private void fillVehicleInfo(Inspection inspection, RequestData request) {
        String type = request.getType();
        if (!type.equals("idk")) {
            Car userCar = request.getCar();
            inspection.getOptions().setVehicle(new Vehicle(
                    userCar.getNickname(), userCar.getVin(), userCar.getYear(), userCar.getMaker(),
                    userCar.getModel(), userCar.getTrim(), userCar.getMileage(),
                    userCar.getHours()
            ));
        }
    }

    /**
     * Acts only when the vehicle form is the current fragment, enabling its views and ending its
     * loading state.
     */
    private void enableViewInVehicleForm() {
        if (getFragment() instanceof VehicleInfoFragment) {
            VehicleInfoFragment vehicleInfoFragment = (VehicleInfoFragment) getFragment();
            vehicleInfoFragment.enableView(true);
            vehicleInfoFragment.loadingState(false);
        }
    }

    @Override
    public void locationRequest(LocationResponseCallback locationResultCallback) {
        mLocationResultCallback = locationResultCallback;
        locationManager.getCurrentLocation();
    }

    private void showInspectInfoDialog(RequestData request) {
        stateBottomNavigation(false);
        showInspectDialog(request, this);
    }

    /**
     * Rebuilds a minimal request from the bundle keys that startRequest received, with self fixed
     * to 0, so the dialog always treats it as a standard inspection.
     */
    private void showInspectInfoDialog(Bundle data) {
        RequestData request = new RequestData();
        request.setId(data.getString("request_id"));
        request.setUserName(data.getString("user_name"));
        request.setServiceName(data.getString("service_name"));
        request.setSelf(0);
        showInspectInfoDialog(request);
    }

    /**
     * On success, a self inspection rates the user with 0, returns to the incoming tab and offers
     * to share the report. Any other inspection opens history with the report on top and asks for
     * a rating. Both then ask for an app rating and log the finish event with the formatted
     * duration.
     */
    private void completeService(final String requestId, final String serviceName, final boolean isIssueOnly, final boolean isSelf) {
        if (Utils.checkInternetConnection(this)) {
            ApiClient.build().completeService(requestId, isIssueOnly, getToken(), new BaseCallback<StartServiceResponse>(this) {
                @Override
                public void onResponse(Call<StartServiceResponse> call, Response<StartServiceResponse> response) {
                    super.onResponse(call, response);
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            if (isSelf) {
                                Bundle data = new Bundle();
                                data.putString("request_id", requestId);
                                data.putInt("rating", 0);
                                rateUser(data);
                                bottomNavigationView.setSelectedItemId(R.id.navigation_incoming);
                                showShareReportDialog(response.body().getReportLink());
                            } else {
                                // Selecting history first replaces the content with the history
                                // fragment, so the report fragment added next sits on top of it.
                                bottomNavigationView.setSelectedItemId(R.id.navigation_history);
                                addFragment(ReportFragment.newInstance(response.body().getReportLink(), null, false,
                                        response.body().isHasIssues()));
                                showRatingDialog(requestId);
                            }
                            showRateApplicationDialog();
                            // The long cast makes the product a long even if the duration is an
                            // int, for example 3725 seconds gives 3725000 ms, which formats as
                            // 01:02:05.
                            inspectionFinishEvent(serviceName, requestId, isSelf,
                                    convertSecondToDuration((response.body().getDuration()) * (long) MULTIPLICATION_FOR_MILLIS));
                        } else {
                            Log.e("NavigationActivity", "sss " + response.body().isSuccess());
                            showAlertDialog(response.body().getError(), response.body().getErrorMessage());
                        }
                    } else {
                        Log.e("NavigationActivity", "Request");
                        showAlertDialog(getString(R.string.request_error_dialog_title), "Message: " + response.message() + "\nCode: " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<StartServiceResponse> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } else {
            Utils.showNetworkAlert(this);
        }
    }

    /**
     * Formats a duration given in milliseconds as HH:mm:ss.
     */
    private String convertSecondToDuration(long timeInMilliSeconds) {
        // Each unit holds the whole total, and the format subtracts the larger units. For 3725000
        // ms: hours 1, minutes 62 minus 60 gives 2, seconds 3725 minus 3720 gives 5, so the result
        // is 01:02:05. More than 99 hours prints more than two hour digits.
        long hours = TimeUnit.MILLISECONDS.toHours(timeInMilliSeconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilliSeconds);
        return String.format(Locale.US, "%02d:%02d:%02d",
                hours,
                minutes - TimeUnit.HOURS.toMinutes(hours),
                seconds - TimeUnit.MINUTES.toSeconds(minutes));
    }

    /**
     * The bundle needs request_id and rating and is passed to the API as it is; the result is not
     * used beyond BaseCallback.
     */
    private void rateUser(Bundle data) {
        if (Utils.checkInternetConnection(this)) {
            ApiClient.build().rateUser(data, getToken(), new BaseCallback<ResponseBody>(this) {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    super.onResponse(call, response);
                    if (response.isSuccessful()) {

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } else {
            Utils.showNetworkAlert(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the refresh item is handled, by polling the status again; other items return false.
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                checkStatus();
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("request_code", INSPECTION_CANCEL_REQUEST_CODE);
        showConfirmDialog(getResources().getString(R.string.confirm_cancel_inspection_message), bundle);
    }

    @Override
    public void onEditAllClick() {
        InspectionCallback callback = new InspectionCallback() {
            @Override
            public void onIssuesReady(Inspection inspection) {
                inspectionBeginEvent(inspection);
                if (ralsatraInspection != null) {
                    ralsatraInspection.startInspectionActivity(inspection, NavigationActivity.this);
                }
            }

            @Override
            public void onError(int code, String error) {
                showAlertDialog("Request error", "Message: " + error);
            }
        };

        if (ralsatraInspection != null) {
            ralsatraInspection.editInspection(false, callback);
        }
    }

    @Override
    public void onEditIssuesClick() {
        InspectionCallback callback = new InspectionCallback() {
            @Override
            public void onIssuesReady(Inspection inspection) {
                inspectionBeginEvent(inspection);
                if (ralsatraInspection != null) {
                    ralsatraInspection.startInspectionActivity(inspection, NavigationActivity.this);
                }
            }

            @Override
            public void onError(int code, String error) {
                showAlertDialog("Request error", "Message: " + error);
            }
        };

        if (ralsatraInspection != null) {
            ralsatraInspection.editInspection(true, callback);
        }
    }

    @Override
    public void onReviewClick() {
        // ralsatraInspection must be non-null here; its id is read without a check.
        ApiClient.build().sendToReview(ralsatraInspection.getInspectionId(), getToken(), new BaseCallback<BaseResponse<Boolean>>(this) {
            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    Log.e("NavigationActivity", "review onResponse: " + response.body().isSuccess());
                    if (!response.body().isSuccess()) {
                        Log.e("NavigationActivity", "review success false onResponse: " + response.body().getError() + " " + response.body().getErrorMessage());
                    }
                } else {
                    showAlertDialog(getString(R.string.request_error_dialog_title), "Message: " + response.message() + "\nCode: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * The domain prefix is the part of the server string before its first dot, for example x for
     * x.y:4443. A string with no dot makes indexOf return -1, and substring throws. The port is
     * set to 4443 whenever that text appears anywhere in the server string.
     */
    private NetworkOptions prepareNetworkOptions() {
        NetworkOptions options = new NetworkOptions();
        options.setDomainPrefix(Utils.getServer(this).substring(0, Utils.getServer(this).indexOf('.')))
                .setDomainSuffix("providerApi")
                .setApiToken(getToken());
        if (Utils.getServer(this).contains("4443")) {
            options.setPort("4443");
        }
        return options;
    }

    /**
     * Builds minimal options with the given id, points the shared instance at them and asks for a
     * reinspection, either fresh or for editing. Both callbacks hide the loader and show the
     * content. An error alert carries action -1234, which onActionDone turns into the history
     * fragment.
     */
    private void startReinspection(String inspectionId, final boolean isEdit) {
        if (Utils.checkInternetConnection(this)) {
            InspectionOptions options = new InspectionOptions();
            options.setNetworkOptions(prepareNetworkOptions())
                    .setResolvable(true)
                    .setInspectionId(inspectionId)
                    .setDebugVariants(false);

            if (ralsatraInspection == null) {
                ralsatraInspection = new RalsatraInspection(this, options, this);
            } else {
                ralsatraInspection.setInspectionOptions(options);
            }
            InspectionCallback inspectionCallback = new InspectionCallback() {
                @Override
                public void onIssuesReady(Inspection inspection) {
                    if (ralsatraInspection != null) {
                        hideLoader();
                        contentLayout.setVisibility(View.VISIBLE);
                        inspectionBeginEvent(inspection);
                        ralsatraInspection.startInspectionActivity(inspection, NavigationActivity.this);
                    }
                }

                @Override
                public void onError(int code, String error) {
                    hideLoader();
                    contentLayout.setVisibility(View.VISIBLE);
                    showAlertDialog("Warning", error, -1234);
                }
            };

            if (ralsatraInspection != null) {
                ralsatraInspection.startReinspection(isEdit, inspectionCallback);
            }
        } else {
            Utils.showNetworkAlert(this);
        }
    }

    /**
     * Builds a new inbox each time and wires the bar, vehicle-info, incoming-request and parent
     * callbacks before showing it, so the fragment can call back into this activity.
     */
    private void moveToInbox() {
        inboxFragment = InboxFragment.newInstance();
        inboxFragment.setStateBottomNavigation(this::stateBottomNavigation);
        inboxFragment.setVehicleInfoResultCallback(this);
        inboxFragment.setIncomingRequestResultCallback(this);
        inboxFragment.setParentActivity(this);
        replaceFragment(inboxFragment);
    }

    private void moveToInboxByDeeplink(DeeplinkData deeplink) {
        // Same wiring as moveToInbox, but the fragment is built from the deeplink data.
        inboxFragment = InboxFragment.newInstance(deeplink);
        inboxFragment.setStateBottomNavigation(this::stateBottomNavigation);
        inboxFragment.setVehicleInfoResultCallback(this);
        inboxFragment.setIncomingRequestResultCallback(this);
        inboxFragment.setParentActivity(this);
        replaceFragment(inboxFragment);
    }

    private void acceptOnDemandService(String requestId) {
        if (Utils.checkInternetConnection(this)) {
            // The analytics event is logged before the request, so it is recorded even if the
            // accept fails.
            Analytics.eventEmpty(this, "START_SERVICE_ON_DEMAND");
            ApiClient.build().acceptRequest(requestId, getToken(), new BaseCallback<BaseResponse<UserRequest>>(this) {
                @Override
                public void onResponse(Call<BaseResponse<UserRequest>> call, Response<BaseResponse<UserRequest>> response) {
                    super.onResponse(call, response);
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // On success, the shared instance is pointed at the accepted request's
                            // id before the waiting dialog is shown, so later status-1 handling
                            // finds it ready.
                            if (ralsatraInspection == null) {
                                InspectionOptions options = new InspectionOptions();
                                options.setInspectionId(response.body().getData().getId())
                                        .setNetworkOptions(prepareNetworkOptions())
                                        .setDebugVariants(false);
                                ralsatraInspection = new RalsatraInspection(NavigationActivity.this, options, NavigationActivity.this);
                            } else {
                                ralsatraInspection.setInspectionId(response.body().getData().getId());
                            }
                            Log.e("Request", "success: " + response.body().getMessage());
                            showWaitingDialog(response.body().getData());
                        } else {
                            showAlertDialog(response.body().getError(), response.body().getErrorMessage());
                            Log.e("Request", "fail: " + response.body().getError());
                        }
                    } else {
                        try {
                            Log.e("Request", "request fail: " + response.errorBody().string());
                            showAlertDialog(getString(R.string.request_error_dialog_title), "Message: " + response.message() + "\nCode: " + response.code());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<UserRequest>> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } else {
            Utils.showNetworkAlert(this);
        }
    }

    private void declineOnDemandService(Bundle data) {
        // Adds the decline tag to the caller's bundle itself, not to a copy, and that bundle goes
        // to the confirm dialog.
        data.putInt("request_code", INCOMING_REQUEST_DECLINE_REQUEST_CODE);
        showConfirmDialog(getResources().getString(R.string.confirm_reject_message), data);
    }

    @Override
    public void accept(String id) {
        acceptOnDemandService(id);
    }

    @Override
    public void decline(String id) {
        // Wraps the id in a bundle so that declining from the inbox callback goes through the same
        // confirm dialog as the incoming dialog's decline.
        Bundle data = new Bundle();
        data.putString("request_id", id);
        declineOnDemandService(data);
    }

}
