/*
 * Retrofit endpoints for cancelling an inspection. Both POST the same JSON body with the token as
 * the Authorization header, and they differ only in their path, which is relative to the base URL.
 */
package com.ralsatra.inspection.Repository.Cancellation.Remote;

import com.ralsatra.inspection.Retrofit.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CancellationSchema
{
    @Headers("Content-Type: application/json")
    @POST("inspect/cancelRequest")
    Call<BaseResponse> cancelInspectionConsumer(@Body CancellationBody model, @Header("Authorization") String token);

    @Headers("Content-Type: application/json")
    @POST("cancelrequest")
    Call<BaseResponse> cancelInspectionProvider(@Body CancellationBody model, @Header("Authorization") String token);
}
