/*
 * Describes the media upload request: it creates the MediaSchema service from the given Retrofit
 * instance and calls uploadMedia with the token and a map holding the inspection id and media URL.
 */
package com.ralsatra.inspection.Repository.Media;

import android.location.Location;

import com.ralsatra.inspection.Repository.Specification.RetrofitSpecification;
import com.ralsatra.inspection.Retrofit.BaseResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Retrofit;

class MediaRetrofitSpecification implements RetrofitSpecification<BaseResponse<Media>> {

    private static final String REQUEST_TYPE_PART_NAME = "type";
    private static final String REQUEST_URL_PART_NAME = "url";
    private static final String REQUEST_ID_PART_NAME = "request_id";

    private Location location;
    private String mediaUrl;
    private String token;
    private String inspectionId;

    MediaRetrofitSpecification(String inspectionId, String mediaUrl, String token){
        this.mediaUrl = mediaUrl;
        this.token = token;
        this.inspectionId = inspectionId;
    }

    @Override
    public Call<BaseResponse<Media>> toRetrofitCall(Retrofit retrofit) {
        MediaSchema mediaSchema = retrofit.create(MediaSchema.class);
        // The token goes into the Authorization header exactly as given; no prefix is added here.
        return mediaSchema.uploadMedia(token, this.prepareMultipartBody());
    }

    @Override
    public void setLocation(Location location) {
        this.location = location;
    }


    /**
     * MediaSchema sends these entries as URL query parameters, so inspection id 17 and URL x give
     * request_id=17 and url=x on the request line, in HashMap order.
     */
    private HashMap<String, String> prepareMultipartBody() {
        HashMap<String, String> multipartBody = new HashMap<>();
        multipartBody.put(REQUEST_ID_PART_NAME, this.inspectionId);
        multipartBody.put(REQUEST_URL_PART_NAME, this.mediaUrl);

        return multipartBody;
    }
}
