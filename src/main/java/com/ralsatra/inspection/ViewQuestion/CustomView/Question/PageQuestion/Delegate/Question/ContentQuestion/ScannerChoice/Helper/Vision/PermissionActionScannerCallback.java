/*
 * Contract for a scanner host: start the scanner action, and receive Android permission-request
 * results and activity results.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Vision;

import android.content.Intent;

public interface PermissionActionScannerCallback {
    void permissionActionScanner();
    void onRequestPhotoPermissionsResult(int requestCode, int[] grantResults);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
