/*
 * Asks the Play Store whether a newer build exists and, when allowed, launches the immediate
 * update flow over the given activity. One AppUpdateManager is created per instance and reused.
 * Each public entry point fetches fresh AppUpdateInfo asynchronously, logs its status, and starts
 * the flow only when that entry point's own condition holds. The activity calls
 * createUpdateApplication to begin, resumeUpdateApplication to continue an interrupted update, and
 * forwards onActivityResult.
 */
package com.pelvatia.Helper.AppUpdate;

import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

/** This class performs an application update and displays its state in the Logs. */
public class RalsatraInAppUpdate {
    private static final String TAG = "RalsatraInAppUpdate";
    /**
     * Request code handed to the update flow and matched in onActivityResult; any other code is
     * ignored there.
     */
    private static final int APP_UPDATE_REQUEST_CODE = 1124;

    private AppUpdateManager updateManager;
    private AppCompatActivity activity;

    public RalsatraInAppUpdate(AppCompatActivity activity) {
        this.activity = activity;
        updateManager = AppUpdateManagerFactory.create(activity);
    }

    /**
     * All three checks must pass, so an update that allows only the flexible type is logged but
     * never started.
     */
    public void createUpdateApplication(){
        getTaskUpdateInfo()
                .addOnSuccessListener(info -> {
                    startUpdateByCondition(info, info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && info.installStatus() != InstallStatus.INSTALLED
                            && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE));
                })
                .addOnFailureListener(e -> logError(e, "Create update error"));
    }

    /**
     * Restarts an immediate update the app had already launched, for example after the user left
     * the activity partway through.
     */
    public void resumeUpdateApplication() {
        getTaskUpdateInfo()
                .addOnSuccessListener(info ->
                        startUpdateByCondition(info, info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS))
                .addOnFailureListener(e -> logError(e, "Resume update error"));
    }

    /**
     * Must be called from the activity's own onActivityResult; it only logs the result code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == APP_UPDATE_REQUEST_CODE) {
            Log.e(TAG, "Result: " + resultCode);
        }
    }

    /**
     * Logs the state on every check, even when no update is started.
     */
    private void startUpdateByCondition(AppUpdateInfo info, boolean condition){
        logState(info);
        if(condition) startUpdate(info);
    }

    private void startUpdate(AppUpdateInfo info){
        try {
            Log.e(TAG, "startUpdate");
            // With the immediate type the Play flow takes over the screen, and its result returns
            // to the activity under APP_UPDATE_REQUEST_CODE.
            updateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, APP_UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            logError(e, "Start update error");
            e.printStackTrace();
        }
    }

    private void logState(AppUpdateInfo info) {
        Log.e(TAG, "installStatus: " + info.installStatus());
        Log.e(TAG, "updateAvailability: " + info.updateAvailability());
    }
    private void logError(Exception e, String defaultMesage) {
        // Uses the exception message when there is one, otherwise the caller's text, so a null
        // exception or message still logs something.
        Log.e(TAG, (e!=null && e.getMessage() != null) ? e.getMessage() : defaultMesage);
    }
    private Task<AppUpdateInfo> getTaskUpdateInfo() {
        return updateManager.getAppUpdateInfo();
    }
}
