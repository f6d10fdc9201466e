/*
 * Receives the raw body of a downloaded canvas, which can be null.
 */
package com.ralsatra.inspection.Repository.Canvases.Remote;

import okhttp3.ResponseBody;

public interface CanvasLoadCallback
{
    void onUpload(ResponseBody body);
}
