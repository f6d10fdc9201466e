/*
 * Receives the caller's own Photo object after an upload succeeds or fails.
 */
package com.ralsatra.inspection.Repository.Photos.Remote;

public interface PhotoUploadCallback {
    void onPhotoUploaded(Photo photo);
    void onUploadFailed(Photo photo);
}
