/*
 * Starts the scan flow from an InspectionActivity and passes the resulting code to a
 * ScanResultCallback. open checks the camera permission, then either launches ProcessingActivity
 * for a result or requests the permission. The host activity must forward its
 * onRequestPermissionsResult and onActivityResult calls here so the flow can continue after each
 * step. The context given to the constructor must be an InspectionActivity, because both the
 * permission request and startActivityForResult cast it to that type.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Screen.ProcessingVin.ProcessingActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Screen.ProcessingVin.ScanResultCallback;

public class Scanner {

    /**
     * Request code for the camera permission prompt. Only this code leads on to the scanner
     * screen.
     */
    private static final int PHOTOS_PERMISSIONS_REQUEST_CODE = 0x7d1;
    public static final int VISION_DETECT_REQUEST_CODE = 1001;

    private Context mContext;
    private ScanResultCallback mScanResultCallback;

    public Scanner(Context context) {
        this.mContext = context;
    }

    public void setVinResultListener(ScanResultCallback scanResultCallback) {
        this.mScanResultCallback = scanResultCallback;
    }

    public void open() {
        checkPermission(Utils.checkCameraPermissions(mContext));
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Nothing happens when the permission is denied or when the request code is any other
        // value.
        if (Utils.checkPermissionsGranted(grantResults)) {
            switch (requestCode) {
                case PHOTOS_PERMISSIONS_REQUEST_CODE:
                    movToVinScannerScreen();
                    break;
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored, including the one left when the scanner is
        // closed with back.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case VISION_DETECT_REQUEST_CODE:
                    // With RESULT_OK, ProcessingActivity always attaches an Intent, so data is
                    // present. If the extra or the callback is missing, the code is dropped
                    // without notice.
                    final String code = data.getStringExtra(ProcessingActivity.VISION_DETECT_VIN_CODE_EXTRA);
                    if (code != null && mScanResultCallback != null)
                        mScanResultCallback.scanResult(code);
                    break;
            }
        }
    }

    /**
     * isPermission comes from open. When it is false, the flow resumes in
     * onRequestPermissionsResult once the user answers the prompt.
     */
    private void checkPermission(boolean isPermission) {
        if (isPermission) {
            movToVinScannerScreen();
        } else {
            Utils.requestCameraPermissions(((InspectionActivity) mContext), PHOTOS_PERMISSIONS_REQUEST_CODE);
        }
    }

    private void movToVinScannerScreen() {
        final Intent intent = new Intent(mContext, ProcessingActivity.class);
        ((InspectionActivity) mContext).startActivityForResult(intent, VISION_DETECT_REQUEST_CODE);
    }

}
