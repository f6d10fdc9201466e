/*
 * Builds one list from two server calls, in-progress requests and incoming requests, and shows it
 * in a RecyclerView. Both callbacks append into the shared ordersList that the adapter renders.
 * Each success then refreshes the empty-state views. onResume calls updateOrders, which clears the
 * list, shows the progress bar and starts both calls. Tapping an item passes the request in a
 * bundle to a fragment action chosen by its inbox type, but only if the NFC scanner accepts its
 * service type. The start button, or a deeplink given at creation, checks the profile, marks the
 * user available and replaces this fragment with the service list.
 */
package com.pelvatia.Fragments.Inbox;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsatra.nfc_scanner.RalsatraNfcScanner;
import com.pelvatia.Activities.Navigation.IncomingRequestResultCallback;
import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Activities.Navigation.VehicleInfoResultCallback;
import com.pelvatia.Adapters.OrderAdapter.InprogressListAdapter;
import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.BaseResponse;
import com.pelvatia.Api.Models.StatusResponse;
import com.pelvatia.Fragments.BaseFragment;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.Helper.UserBehaviours.UserBehaviors;
import com.pelvatia.Helper.Utils;
import com.pelvatia.Helper.View.MaterialRoundButton;
import com.pelvatia.Models.OrderData;
import com.pelvatia.Models.RequestData;
import com.pelvatia.Models.UserRequest;
import com.pelvatia.R;
import com.pelvatia.Services.ServiceList.ServiceListFragment;
import com.pelvatia.deeplinks.DeeplinkData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Only in progress items is shown on this fragment
 */
public class InboxFragment extends BaseFragment {
    public static final String TAG = "InboxFragment";
    /**
     * Action codes passed to setFragmentActionDone, telling a tapped incoming request apart from
     * an in-progress one.
     */
    public static final int ON_REQUESTS_LIST_ITEM_CLICKED = 1;
    public static final int ON_IN_PROGRESS_LIST_ITEM_CLICKED = 2;

    private ProgressBar progressBar;
    private ImageView emptyView;
    private TextView emptyTextView;

    /**
     * Filled by both API callbacks and read by the adapter. It is created in onCreateView, so it
     * is null until the view exists; updateOrders checks for that.
     */
    private List<OrderData> ordersList;
    private InprogressListAdapter adapter;

    private IncomingRequestResultCallback resultCallback;
    private VehicleInfoResultCallback vehicleInfoResultCallback;

    /**
     * Read from the arguments in onCreate. It is cleared once openService hands it on, so a later
     * start opens a plain service list.
     */
    private DeeplinkData deeplinkData;
    /**
     * False while the status call is pending and true once it responds or fails. The refresh menu
     * item does nothing while it is false.
     */
    private boolean isLoadedData = false;

    /**
     * The deeplink is stored under "deeplink_data", the key onCreate reads back.
     */
    public static InboxFragment newInstance(DeeplinkData deeplinkData) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("deeplink_data", deeplinkData);

        InboxFragment inboxFragment = new InboxFragment();
        inboxFragment.setArguments(bundle);

        return inboxFragment;
    }

    /**
     * An empty bundle still keeps getArguments() non-null, so onCreate reads a null deeplink
     * instead of failing.
     */
    public static InboxFragment newInstance() {
        Bundle bundle = new Bundle();
        InboxFragment inboxFragment = new InboxFragment();
        inboxFragment.setArguments(bundle);

        return inboxFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is not recreated on configuration change, so the deeplink handling
        // below does not run again.
        setRetainInstance(true);
        screenKey("home");


        // A deeplink starts the start flow at creation, before any view exists.
        deeplinkData = getArguments().getParcelable("deeplink_data");
        if (deeplinkData != null) {
            processStart();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox, container, false);

        ordersList = new ArrayList<>();
        Toolbar toolbar = view.findViewById(R.id.toolbar);

        toolbar.inflateMenu(R.menu.menu_refresh);
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_refresh:
                    // Refresh goes to the activity's status check and is ignored until the
                    // previous status call has finished.
                    if (isLoadedData) {
                        ((NavigationActivity) getParentActivity()).checkStatus();
                    }

                    return true;
            }

            return false;
        });

        progressBar = view.findViewById(R.id.progress_bar);
        emptyView = view.findViewById(R.id.image_view_empty);
        emptyTextView = view.findViewById(R.id.textViewEmpty);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_inprogress_orders);
        adapter = new InprogressListAdapter((AppCompatActivity) getActivity(), ordersList);
        adapter.setInprogressItemListener((View v, int position) -> {
            processItem(v, position);
        });

        // The adapter gets the callback held at view creation, so setIncomingRequestResultCallback
        // must be called before then.
        adapter.setIncomingRequestResultCallback(resultCallback);
        recyclerView.setAdapter(adapter);

        MaterialRoundButton materialRoundButtonStart = view.findViewById(R.id.materialRoundButtonStart);
        materialRoundButtonStart.setVisibility(View.VISIBLE);
        materialRoundButtonStart.setOnClickListener(v -> {
            processStart();
        });

        return view;
    }

    private void processStart() {
        // Starting needs both checks. Otherwise the profile warning takes precedence over mobile
        // verification.
        if (getParentActivity().isProfileComplete() && getParentActivity().isMobileVerified()) {
            click("start");
            // The "available" flag is cached locally. The server is told only when it is false,
            // and the service list opens only after a successful update. A failure is ignored and
            // the user stays here.
            if (!SharedHelper.getKeyBool(getContext(), "available")) {
                ApiClient.build().updateStatus(true, getToken(), new BaseCallback<BaseResponse>(getContext()) {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        super.onResponse(call, response);
                        if (response.isSuccessful()) {
                            SharedHelper.putKey(getContext(), "available", true);
                            openService();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {

                    }
                });
            } else {
                openService();
            }
        } else if (!getParentActivity().isProfileComplete()) {
            getParentActivity().showAlertDialog("Warning", getParentActivity().getIncompleteProfileMessage(), 545);
        } else if (!getParentActivity().isMobileVerified()) {
            getParentActivity().showAlertDialog("Verify your mobile number", "We will send you a one-time code to verify your number", "Verify", 545);
        }
    }

    private void openService() {
        // The pending deeplink, if any, is forwarded so the service list can act on it.
        ServiceListFragment serviceListFragment = deeplinkData != null ? ServiceListFragment.newInstance(deeplinkData) : ServiceListFragment.newInstance();
        serviceListFragment.setStateBottomNavigation(getBottomNavigationCallback());

        serviceListFragment.setVehicleInfoResultCallback(vehicleInfoResultCallback);

        deeplinkData = null;

        replaceFragment(serviceListFragment);
        ((NavigationActivity) getActivity()).stateBottomNavigation(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // There is no context when the fragment is detached, so the reload is skipped.
        if (getContext() != null) {
            if (Utils.checkInternetConnection(getContext())) {
                updateOrders();
            } else {
                Utils.showNetworkAlert(getContext());
            }
        }
    }

    private void getInComingOrders() {
        BaseCallback<BaseResponse<List<UserRequest>>> callback = new BaseCallback<BaseResponse<List<UserRequest>>>(getContext()) {
            @Override
            public void onResponse(Call<BaseResponse<List<UserRequest>>> call, Response<BaseResponse<List<UserRequest>>> response) {
                super.onResponse(call, response);
                // Whichever call finishes first hides the progress bar. The other call's items are
                // appended when they arrive.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // Items are appended, not replaced, so their order depends on which
                        // response arrives first. For example, 2 in-progress then 3 incoming gives
                        // 5 items with the in-progress ones on top.
                        ordersList.addAll(response.body().getData());
                        processSuccessResult();
                    } else {
                        // The server rejected the request, so the error title and message from the
                        // body are shown.
                        showAlertDialog(response.body().getError(), response.body().getErrorMessage());
                    }
                } else {
                    if (getActivity() != null) {
                        showAlertDialog(getActivity().getResources().getString(R.string.request_error_dialog_title),
                                "Message: " + response.message() + "\nCode: " + response.code());
                    }

                    try {
                        // The HTTP error body is logged in addition to the dialog above.
                        Log.e(TAG, "Request code not 200: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<UserRequest>>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.e(TAG, "Request onFailure: " + t.getMessage());
                if (getActivity() != null) {
                    showAlertDialog(getActivity().getResources().getString(R.string.request_error_dialog_title), t.getMessage());
                }
            }
        };

        ApiClient.build().getRequestsList(getToken(), callback);
    }

    private void getInProgressOrder() {
        isLoadedData = false;
        BaseCallback<StatusResponse<List<RequestData>>> callback = new BaseCallback<StatusResponse<List<RequestData>>>(getContext()) {
            @Override
            public void onResponse(Call<StatusResponse<List<RequestData>>> call, Response<StatusResponse<List<RequestData>>> response) {
                super.onResponse(call, response);
                // Set before the result is checked, so refresh is enabled again after any
                // response.
                isLoadedData = true;
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        ordersList.addAll(response.body().getData());
                        processSuccessResult();

                        if (getActivity() != null) {
                            // Behaviors arrive with the status response and are saved only when an
                            // activity is attached.
                            UserBehaviors.saveBehaviors(getActivity(), response.body().getBehaviors());
                        }
                    } else {
                        showAlertDialog(response.body().getError(), response.body().getErrorMessage());
                    }
                } else if (getActivity() != null) {
                    showAlertDialog(getActivity().getResources().getString(R.string.request_error_dialog_title),
                            "Message: " + response.message() + "\nCode: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<StatusResponse<List<RequestData>>> call, Throwable t) {
                // Unlike the incoming-orders call, a failure here shows no dialog. It only
                // re-enables refresh and hides the progress bar.
                isLoadedData = true;
                progressBar.setVisibility(View.GONE);
            }
        };

        ApiClient.build().checkRequestStatus(getToken(), callback);
    }

    /**
     * The empty-state views stay hidden while loading, and processSuccessResult decides them
     * again.
     */
    private void progress() {
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        emptyTextView.setVisibility(View.INVISIBLE);
    }

    private void processSuccessResult() {
        // This is evaluated after each success. If the first response has zero items, the empty
        // state shows until the second call adds some.
        emptyView.setVisibility(ordersList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        emptyTextView.setVisibility(ordersList.isEmpty() ? View.VISIBLE : View.INVISIBLE);

        adapter.notifyDataSetChanged();
    }

    private void processItem(View v, int position) {
        // The decline tap only shows a toast and then falls through to normal item handling.
        if (v.getId() == R.id.textViewDecline){
            Toast.makeText(getActivity(), "textViewDecline", Toast.LENGTH_SHORT).show();
        }

        // The position indexes ordersList directly, which works because the adapter was built on
        // this same list.
        OrderData orderData = ordersList.get(position);

        // The type decides the cast: incoming items are UserRequest and in-progress items are
        // RequestData. Any other type is ignored.
        switch (orderData.getInboxType()) {
            case InboxType.IN_COMING:
                processInComingItem((UserRequest) orderData);
                break;
            case InboxType.IN_PROGRESS:
                processInProgressItem((RequestData) orderData);
                break;
        }
    }

    private void processInComingItem(UserRequest request) {
        // The action fires only when the NFC scanner accepts this service type for the current
        // activity.
        if (RalsatraNfcScanner.serviceSupportNfc((AppCompatActivity) getActivity(), request.getNfcServiceType())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("request", request);

            setFragmentActionDone(ON_REQUESTS_LIST_ITEM_CLICKED, bundle);
        }
    }

    private void processInProgressItem(RequestData requestData) {
        if (RalsatraNfcScanner.serviceSupportNfc((AppCompatActivity) getActivity(), requestData.getNfcServiceType())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("request", requestData);

            setFragmentActionDone(ON_IN_PROGRESS_LIST_ITEM_CLICKED, bundle);
        }
    }

    /**
     * The list is cleared before both calls start so that their appends begin from empty. Called
     * again before both finish, the calls can overlap and the list may hold duplicates.
     */
    public void updateOrders() {
        if (ordersList != null) {
            ordersList.clear();
        }

        progress();
        getInProgressOrder();
        getInComingOrders();
    }

    /**
     * Read in openService, which a deeplink can trigger from onCreate, so set this before the
     * fragment is created.
     */
    public void setVehicleInfoResultCallback(VehicleInfoResultCallback vehicleInfoResultCallback) {
        this.vehicleInfoResultCallback = vehicleInfoResultCallback;
    }

    public void setIncomingRequestResultCallback(IncomingRequestResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }
}
