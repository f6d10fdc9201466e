/*
 * Declares the multipart Retrofit POST to inspect/upload: each map entry becomes a named text
 * part, the file part carries its own name, and the token is sent as the Authorization header.
 */
package com.ralsatra.inspection.Repository.Photos.Remote;

import com.ralsatra.inspection.Retrofit.BaseResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

interface PhotosSchema {

    @Multipart
    @POST("inspect/upload")
    Call<BaseResponse<Photo>> uploadPhoto(
            @PartMap Map<String, RequestBody> details, @Part MultipartBody.Part filePart, @Header("Authorization") String token
    );
}
