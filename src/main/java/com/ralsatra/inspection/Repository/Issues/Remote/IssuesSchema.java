/*
 * Retrofit endpoints for loading inspections. Starting an inspection posts a VehicleInfoBody as
 * JSON. The other calls are GETs whose query map carries request_id and location entries, and each
 * has a full-inspection path and a problems-only path. Every endpoint takes the token as the
 * Authorization header.
 */
package com.ralsatra.inspection.Repository.Issues.Remote;

import com.ralsatra.inspection.Retrofit.InspectionResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface IssuesSchema
{
    /**
     * Consumer start path; the provider start path below is plain inspect.
     */
    @Headers("Content-Type: application/json")
    @POST("inspect/start")
    Call<InspectionResponse> startInspectionConsumer(@Body VehicleInfoBody body, @Header("Authorization") String token);

    @Headers("Content-Type: application/json")
    @POST("inspect")
    Call<InspectionResponse> startInspectionProvider(@Body VehicleInfoBody body, @Header("Authorization") String token);

    /**
     * GetIssuesRetrofitSpecification chooses between this path and the problems path below.
     */
    @GET("inspect/issues")
    @Headers("Content-Type: application/json")
    Call<InspectionResponse> getInspection(@QueryMap HashMap<String, String> properties, @Header("Authorization") String token);

    @GET("inspect/issues/problems")
    @Headers("Content-Type: application/json")
    Call<InspectionResponse> getInspectionForIssuesOnly(@QueryMap HashMap<String, String> properties, @Header("Authorization") String token);

    /**
     * The reinspect and revise pairs follow the issues pair: the problems suffix selects the
     * issues-only variant.
     */
    @GET("reinspect/problems")
    @Headers("Content-Type: application/json")
    Call<InspectionResponse> startReinspectionIssuesOnly(@QueryMap HashMap<String, String> properties, @Header("Authorization") String token);

    @GET("revise/problems")
    @Headers("Content-Type: application/json")
    Call<InspectionResponse> editInspectionIssues(@QueryMap HashMap<String, String> properties, @Header("Authorization") String token);

    @GET("reinspect")
    @Headers("Content-Type: application/json")
    Call<InspectionResponse> startReinspection(@QueryMap HashMap<String, String> properties, @Header("Authorization") String token);

    @GET("revise")
    @Headers("Content-Type: application/json")
    Call<InspectionResponse> editFullInspection(@QueryMap HashMap<String, String> properties, @Header("Authorization") String token);
}
