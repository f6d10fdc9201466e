/*
 * One GET endpoint whose URL, absolute or relative, is supplied on each call.
 */
package com.ralsatra.inspection.Repository.Canvases.Remote;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface CanvasSchema
{
    @GET
    Call<ResponseBody> getCanvas(@Url String canvasUrl);
}
