/*
 * Callbacks MediaManager uses to have its host launch capture or request permissions, and to
 * report captured or cancelled media.
 */
package com.ralsatra.inspection.MediaCaptureManager;

import android.content.Intent;

import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

public interface MediaListener {

    void onMediaCaptureRequested (int requestCode, Intent intent);
    void onMediaCaptureDone (MediaFile mediaFile);
    void onMediaCaptureCancelled (MediaFile mediaFile);
    void onPermissionRequested(int requestCode, String[] permissions);
}
