/*
 * Launches ProcessingVinActivity for VIN scanning from either a host activity or a host fragment,
 * first checking the camera permission and requesting it if it is missing. The host must forward
 * its onRequestPermissionsResult and onActivityResult calls to this object. A granted request with
 * code 2001 starts the scanner. An OK result with code 1001 passes the VIN code, detection state
 * and input type to the registered ResultCallback. setApplicationType and startScreen only take
 * effect if called before the scanner screen is launched, because their values are copied into the
 * intent extras at launch time.
 */
package com.ralsatra.vinscanner.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralsatra.vinscanner.helper.Utils;
import com.ralsatra.vinscanner.screen.processingVin.ProcessingVinActivity;
import com.ralsatra.vinscanner.screen.processingVin.ResultCallback;

public class RalsatraScanner {

    /**
     * These three keys name the intent extras that ProcessingVinActivity receives, carrying type,
     * applicationType and inputType.
     */
    public static final String EXTRA_SCANNER_TYPE = "scanner_type";
    public static final String EXTRA_APP_TYPE = "application_type";
    public static final String START_SCREEN = "start_screen";

    private static final int PHOTOS_PERMISSIONS_REQUEST_CODE = 2001;
    private static final int VISION_DETECT_REQUEST_CODE = 1001;

    private String type;
    /**
     * Defaults sent when the setters are not called: application type 1 and start screen "scan".
     */
    private int applicationType = 1;
    private String inputType = "scan";
    private Context context;

    /**
     * Each constructor sets only one of mFragment and activity. A non-null mFragment selects the
     * fragment path for both the permission request and the launch; otherwise activity is used.
     */
    private Fragment mFragment;
    private AppCompatActivity activity;

    private ResultCallback mResultCallback;

    public RalsatraScanner(AppCompatActivity activity, String type) {
        this.type = type;
        this.activity = activity;
        this.context = activity;
    }

    public RalsatraScanner(Fragment fragment, String type) {
        this.type = type;
        this.mFragment = fragment;
        // The context is captured once here and used by open and the launch. Fragment.getContext
        // returns null before the fragment is attached, so construct this after attachment.
        this.context = fragment.getContext();
    }

    public void setResultListener(ResultCallback scannerListener) {
        this.mResultCallback = scannerListener;
    }

    public void setApplicationType(int applicationType){
        this.applicationType = applicationType;
    }

    /**
     * Only stores the value; nothing opens until open() is called.
     */
    public void startScreen(String typeInput) {
        this.inputType = typeInput;
    }

    public void open() {
        boolean cameraPermissionGranted = Utils.checkCameraPermissions(context);
        checkPermission(cameraPermissionGranted);
    }

    /**
     * Request codes other than 2001 are ignored. A denied permission also does nothing, so the
     * callback is never invoked in that case.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionsGranted = Utils.checkPermissionsGranted(grantResults);

        if (permissionsGranted && requestCode == PHOTOS_PERMISSIONS_REQUEST_CODE) {
            movToVinScannerScreen();
        }

    }

    /**
     * Results other than RESULT_OK or with a different request code are ignored, so a cancelled
     * scan produces no callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK &&
                requestCode == VISION_DETECT_REQUEST_CODE) {

            String vinCode = data.getStringExtra("vision_detect_vin_code_extra");
            String resultState = data.getStringExtra("vision_detect_type_detect_extra");
            String inputType = data.getStringExtra("vision_detect_type_enter_extra");

            // If any of the three extras is missing, the result is dropped silently instead of
            // being delivered partially.
            if (vinCode == null || resultState == null
                    || inputType == null) {
                return;
            }

            if (mResultCallback != null) {
                mResultCallback.result(vinCode, resultState, inputType);
            }
        }
    }

    private void checkPermission(boolean isGranted) {
        if (isGranted) {
            movToVinScannerScreen();
        } else {
            requestCameraPermissions();
        }
    }

    private void requestCameraPermissions() {
        if (mFragment != null) {
            Utils.requestCameraPermissions(mFragment, PHOTOS_PERMISSIONS_REQUEST_CODE);
        } else {
            Utils.requestCameraPermissions(activity, PHOTOS_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Called both right after open when the permission is already held and after a successful
     * permission result.
     */
    private void movToVinScannerScreen() {
        Intent screenScanner = new Intent(context, ProcessingVinActivity.class);

        screenScanner.putExtra(EXTRA_SCANNER_TYPE, type);
        screenScanner.putExtra(EXTRA_APP_TYPE, applicationType);
        screenScanner.putExtra(START_SCREEN, inputType);

        startActivityForResult(screenScanner);
    }

    private void startActivityForResult(Intent screenScanner) {
        if (mFragment != null) {
            mFragment.startActivityForResult(screenScanner, VISION_DETECT_REQUEST_CODE);
        } else {
            activity.startActivityForResult(screenScanner, VISION_DETECT_REQUEST_CODE);
        }
    }

}
