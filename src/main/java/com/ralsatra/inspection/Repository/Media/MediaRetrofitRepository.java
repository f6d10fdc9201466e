/*
 * Uploads an inspection media reference by URL and reports the outcome through a
 * MediaUploadCallback. uploadInspectionMedia stores the callback, creates a fresh Media result and
 * passes a MediaRetrofitSpecification built from the inspection id, URL and token to the inherited
 * get. The Retrofit callback methods fill that Media with the server's id and URL, or with an
 * error message, and hand it to onUploaded or onFailed. Each upload replaces both fields, so
 * results reach the callback of the most recently started upload.
 */
package com.ralsatra.inspection.Repository.Media;

import android.content.Context;

import com.ralsatra.inspection.Repository.RetrofitRepository;
import com.ralsatra.inspection.Retrofit.BaseResponse;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;

import retrofit2.Call;
import retrofit2.Response;

public class MediaRetrofitRepository extends RetrofitRepository<BaseResponse<Media>> {

    private MediaUploadCallback callback;
    private String localMediaUrl;
    private Media media;

    public MediaRetrofitRepository(Context context, InspectionOptions inspectionOptions){
        super(context, inspectionOptions);
    }

    public void uploadInspectionMedia(String mediaUrl, MediaUploadCallback callback) {
        this.callback = callback;
        this.localMediaUrl = mediaUrl;

        this.media = new Media();
        this.get(new MediaRetrofitSpecification(getOptions().getInspectionId(), mediaUrl, getToken()));
    }

    @Override
    public void onResponse(Call<BaseResponse<Media>> call, Response<BaseResponse<Media>> response) {
        super.onResponse(call, response);

        // Only a successful HTTP status with a body flagged as success reports an upload; anything
        // else reports a failure.
        if (response.isSuccessful() && response.body().isSuccess()) {
            Media mediaClone = response.body().getData();

            media.setId(mediaClone.getId());
            media.setUrl(mediaClone.getUrl());

            if(this.callback!=null){
                this.callback.onUploaded(media);
            }

        } else {
            // The HTTP reason phrase is the only failure detail recorded, even when the status
            // succeeded but the body reported failure.
            media.setMessage(response.message());
            if(this.callback!=null){
                this.callback.onFailed(media);
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<Media>> call, Throwable t){
        super.onFailure(call, t);

        this.media.setMessage(t.getMessage());
        if(this.callback!=null){
            this.callback.onFailed(media);
        }
    }
}
