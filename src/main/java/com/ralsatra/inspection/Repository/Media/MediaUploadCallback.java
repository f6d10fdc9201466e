/*
 * Receives the upload's Media, holding either the server id and URL or a message.
 */
package com.ralsatra.inspection.Repository.Media;

public interface MediaUploadCallback {
    void onUploaded(Media media);
    void onFailed(Media media);
}
