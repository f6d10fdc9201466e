/*
 * Declares the Retrofit POST to inspect/upload/cloud: the token becomes the Authorization header
 * and every map entry becomes a URL query parameter.
 */
package com.ralsatra.inspection.Repository.Media;

import com.ralsatra.inspection.Retrofit.BaseResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MediaSchema {

    @POST("inspect/upload/cloud")
    Call<BaseResponse<Media>> uploadMedia(@Header("Authorization") String token, @QueryMap HashMap<String, String> queryMap);
}
