/*
 * Wraps an activity: hasPermissionsGranted checks both permissions, requestCameraPermissions asks
 * for them under this class's own request code, and the activity must pass its permission results
 * to onRequestPermissionsResult, which opens the settings dialog after a refusal.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralsatra.inspection.R;

/**
 * Checks and requests the camera and microphone permissions that photo and video capture need.
 */
public class PermissionUtils {

    public static final int REQUEST_CAMERA_PERMISSIONS = 1;

    /**
     * Both are needed; a refusal of either one counts as not granted.
     */
    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    private final AppCompatActivity activity;

    public PermissionUtils(AppCompatActivity activity) {
        this.activity = activity;
    }

    public boolean hasPermissionsGranted() {
        for (String permission : CAMERA_PERMISSIONS) {
            // Returns false at the first permission not granted, so true means every one in the
            // list is granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestCameraPermissions() {
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSIONS);
    }

    /**
     * A refusal of the request made here shows the dialog that leads to the app settings.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored. An empty result array, as when the request
        // is interrupted, shows no dialog.
        if (requestCode == REQUEST_CAMERA_PERMISSIONS) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showCameraPermissionDialog(activity);
                    return;
                }
            }
        }
    }

    public void showCameraPermissionDialog(Context context) {
        new AlertDialog.Builder(context, R.style.DialogTheme)
                .setTitle(R.string.error)
                .setMessage(R.string.dialog_permission_request_camera_text)
                .setPositiveButton(R.string.setting, (dialog, which) -> {
                    // Opens this app's details screen in the system settings, where the
                    // permissions can be granted by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
