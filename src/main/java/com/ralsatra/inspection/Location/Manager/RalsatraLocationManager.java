/*
 * Wraps the fused location provider for one activity in two flows: a one-off last-known location
 * sent to LocationResponseCallback, and periodic updates sent to LocationChangeResultCallback. On
 * API 23 and above, both flows first check the runtime permission. If it is missing, they request
 * it with a request code of their own, and the activity must forward its
 * onRequestPermissionsResult and onActivityResult calls here for the flow to resume. The update
 * flow also checks device location settings and may launch a resolution dialog. The manager
 * registers itself as the LocationCallback, so stopping updates removes this same instance.
 */
package com.ralsatra.inspection.Location.Manager;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralsatra.inspection.Location.Communication.LocationResponseCallback;
import com.ralsatra.inspection.R;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;

public class RalsatraLocationManager extends LocationCallback {
    /**
     * 1000 * 60 * 5 = 300000 ms, a five-minute preferred update interval.
     */
    private static final long INTERVAL = 1000 * 60 * 5;
    /**
     * 1000 * 150 = 150000 ms, so the client accepts updates at most every two and a half minutes.
     */
    private static final long FASTEST_INTERVAL = 1000 * 150;
    /**
     * Request code for the settings resolution dialog; onActivityResult matches it to resume the
     * update flow.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Each flow has its own permission request code, so onRequestPermissionsResult can send the
     * result back to the flow that asked.
     */
    private static final int LOCATION_CHANGE_REQUEST_CODE = 1445;
    private static final int LOCATION_CURRENT_REQUEST_CODE = 1446;
    private AppCompatActivity activity;
    private LocationChangeResultCallback locationChangeResultCallback;
    private LocationResponseCallback mLocationResponseCallback;
    private FusedLocationProviderClient fusedLocationProviderClient;

    public RalsatraLocationManager(AppCompatActivity activity) {
        this.activity = activity;
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity);
    }

    /**
     * Below API 23, permissions are granted at install, so the location is read directly. On newer
     * versions, a missing permission defers the read until onRequestPermissionsResult arrives with
     * LOCATION_CURRENT_REQUEST_CODE.
     */
    public void getCurrentLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !PermissionLocation.checkLocationPermissions(this.activity)) {
            PermissionLocation.requestLocationPermissions(this.activity, LOCATION_CURRENT_REQUEST_CODE);
        } else {
            showCurrentLocation();
        }

    }

    public void startCheckChangeLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !PermissionLocation.checkLocationPermissions(this.activity)) {
            PermissionLocation.requestLocationPermissions(this.activity, LOCATION_CHANGE_REQUEST_CODE);
        } else {
            requestCheckChangeLocation();
        }
    }

    /**
     * Updates were registered with this object as the callback, so removing by this instance stops
     * exactly those updates.
     */
    public void stopCheckChangeLocation() {
        fusedLocationProviderClient.removeLocationUpdates(this);
    }

    /**
     * Callbacks are read when results arrive, not when requests start, so a callback set after a
     * request still gets its result. If the callback is null, results are dropped silently.
     */
    public void setLocationResponseCallback(LocationResponseCallback locationResponseCallback) {
        this.mLocationResponseCallback = locationResponseCallback;
    }

    public void setLocationChangeResultCallback(LocationChangeResultCallback locationChangeResultCallback) {
        this.locationChangeResultCallback = locationChangeResultCallback;
    }

    /**
     * Only REQUEST_CHECK_SETTINGS with RESULT_OK starts updates. Any other non-OK result for a
     * request code other than REQUEST_CHECK_SETTINGS re-runs the permission and settings check.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled settings dialog (code 1, non-OK) falls through both branches, so updates
        // stay off until startCheckChangeLocation is called again.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CHECK_SETTINGS) {
                requestCheckChangeLocation();
            }
        } else if (requestCode != REQUEST_CHECK_SETTINGS) {
            startCheckChangeLocation();
        }
    }

    /**
     * Passes false, so a denial shows no dialog. The permission and grantResult arrays are ignored
     * because the permission is re-checked directly.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        onRequestPermissionsResult(requestCode, permission, grantResult, false);
    }

    /**
     * When flag is set and permission is still missing, the deny dialog is shown. The location
     * request proceeds only when permission is held; otherwise a current location request fails.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult, boolean flag) {

        switch (requestCode) {
            case LOCATION_CHANGE_REQUEST_CODE:
                if (!PermissionLocation.checkLocationPermissions(activity)) {
                    if (flag)
                        showDenyDialogLocationPermission(LOCATION_CHANGE_REQUEST_CODE);
                } else requestCheckChangeLocation();
                break;
            case LOCATION_CURRENT_REQUEST_CODE:
                if (!PermissionLocation.checkLocationPermissions(activity)) {
                    if (flag)
                        showDenyDialogLocationPermission(LOCATION_CURRENT_REQUEST_CODE);
                    // The failure is reported even when the deny dialog is shown, so the caller
                    // learns of it at once. A later grant through the dialog comes back here with
                    // the same code and then reads the location.
                    if (mLocationResponseCallback != null)
                        mLocationResponseCallback.onFailure(new SecurityException("Location permission denied"));
                } else showCurrentLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // The result's getLastLocation is the newest fix in the batch the client delivered.
        super.onLocationResult(locationResult);

        if(locationChangeResultCallback != null)
            locationChangeResultCallback.locationResult(locationResult.getLastLocation());

    }

    private void showDenyDialogLocationPermission(int requestCode) {
        // When the system says a rationale should be shown, the button requests permission again
        // with the same code, so the answer returns to the same branch. Otherwise it sends the
        // user to settings.
        boolean explainDialog = PermissionLocation.shouldShowExplainDialog(activity);

        new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(R.string.error)
                .setMessage(R.string.dialog_permission_request_location_text)
                .setPositiveButton(
                        explainDialog ? R.string.grant_permission_label : R.string.setting,
                        (dialog, which) -> {
                            if (explainDialog)
                                PermissionLocation.requestLocationPermissions(activity, requestCode);
                            else PermissionLocation.moveToLocationSetting(activity);

                        })
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(true)
                .show();
    }

    private void showCurrentLocation() {
        // getLastLocation returns the cached fix without making a new request, and it may succeed
        // with a null Location, which onResult then receives.
        Task<Location> task = fusedLocationProviderClient.getLastLocation();

        task.addOnSuccessListener(location -> {
            if (mLocationResponseCallback != null) {
                mLocationResponseCallback.onResult(location);
            }
        });
        task.addOnFailureListener(e -> {
            if (mLocationResponseCallback != null) {
                mLocationResponseCallback.onFailure(e);
            }
        });
    }

    private void requestCheckChangeLocation() {
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(activity)
                .checkLocationSettings(createLocationSetting());

        // Updates start only after the settings check passes. The null Looper makes callbacks run
        // on the calling thread, here the main thread where the success listener runs.
        task.addOnSuccessListener(locationSettingsResponse -> fusedLocationProviderClient.requestLocationUpdates(createLocationRequest(), RalsatraLocationManager.this, null));

        // Settings not satisfied: ask the user to enable location through the system dialog
        task.addOnFailureListener(e -> {
            // Other failures, such as settings that cannot be changed, are dropped without
            // notifying any callback.
            if (((ApiException) e).getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                try {
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    resolvable.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException sendEx) {
                    sendEx.printStackTrace();
                }
            }
        });
    }

    private LocationSettingsRequest createLocationSetting() {
        // Wraps the same request used for updates, so the settings check tests exactly what will
        // be requested. setAlwaysShow(true) asks for the resolution dialog to appear whenever
        // settings need changing.
        return new LocationSettingsRequest.Builder()
                .addLocationRequest(createLocationRequest())
                .setAlwaysShow(true)
                .build();
    }

    private LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        // PRIORITY_HIGH_ACCURACY asks for the most precise fixes available, and the settings check
        // tests for that level too.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }
}
