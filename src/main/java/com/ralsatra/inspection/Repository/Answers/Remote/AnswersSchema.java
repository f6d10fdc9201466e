/*
 * Declares the Retrofit endpoints for answers: PUT sends an intermediate upload and POST finishes.
 * Provider calls go under inspect/report, consumer calls under inspect/issues, and reinspection
 * under reinspect. Each sends an AnswersBody as JSON and puts the given token unchanged in the
 * Authorization header. Paths are relative, so they resolve against the base URL of the Retrofit
 * instance passed to the specifications.
 */
package com.ralsatra.inspection.Repository.Answers.Remote;

import com.ralsatra.inspection.Retrofit.BaseResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;

interface AnswersSchema {

    @Headers("Content-Type: application/json")
    @POST("inspect/report")
    Call<BaseResponse<ResponseBody>> finishInspectionProvider(
            @Body AnswersBody answersBody, @Header("Authorization") String token
    );

    @Headers("Content-Type: application/json")
    @PUT("inspect/report")
    Call<BaseResponse<ResponseBody>> uploadAnswersProvider(
            @Body AnswersBody answersBody, @Header("Authorization") String token
    );

    @Headers("Content-Type: application/json")
    @POST("inspect/issues")
    Call<BaseResponse<ResponseBody>> finishInspectionConsumer(
            @Body AnswersBody answersBody, @Header("Authorization") String token
    );

    @Headers("Content-Type: application/json")
    @PUT("inspect/issues")
    Call<BaseResponse<ResponseBody>> uploadAnswersConsumer(
            @Body AnswersBody answersBody, @Header("Authorization") String token
    );

    @Headers("Content-Type: application/json")
    @POST("reinspect")
    Call<BaseResponse<ResponseBody>> finishReinspection(
            @Body AnswersBody answersBody, @Header("Authorization") String token
    );
}
