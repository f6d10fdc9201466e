/*
 * Callbacks for an upload's start, its completion with the server-updated file, or failure.
 */
package com.ralsatra.inspection.MediaUploadManager;

import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

public interface FileUploadListener {

    void onStart();

    void onComplete(MediaFile mediaFile);

    void onFailure();
}
