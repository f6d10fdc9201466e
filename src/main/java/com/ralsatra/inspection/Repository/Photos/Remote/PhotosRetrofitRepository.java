/*
 * Uploads a Photo file and reports the result through a PhotoUploadCallback. uploadInspectionPhoto
 * keeps the caller's Photo and callback in fields and passes a PhotosRetrofitSpecification with
 * the inspection id, photo and token to the inherited get. The Retrofit callback methods then
 * update that same Photo object in place and hand it back, so the caller's reference already holds
 * the server's id, URL and photo id.
 */
package com.ralsatra.inspection.Repository.Photos.Remote;

import android.content.Context;

import com.ralsatra.inspection.Repository.RetrofitRepository;
import com.ralsatra.inspection.Retrofit.BaseResponse;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;

import retrofit2.Call;
import retrofit2.Response;

public class PhotosRetrofitRepository extends RetrofitRepository<BaseResponse<Photo>> {

    private Photo localPhoto;
    private PhotoUploadCallback callback;

    public PhotosRetrofitRepository(Context context, InspectionOptions inspectionOptions){
        super(context, inspectionOptions);
    }

    public void uploadInspectionPhoto(Photo photo, PhotoUploadCallback callback) {
        this.callback = callback;
        this.localPhoto = photo;
        this.get(new PhotosRetrofitSpecification(getOptions().getInspectionId(), photo, getToken()));
    }

    @Override
    public void onResponse(Call<BaseResponse<Photo>> call, Response<BaseResponse<Photo>> response) {
        super.onResponse(call, response);

        if (response.isSuccessful() && response.body().isSuccess()) {
            Photo photoClone = response.body().getData();

            localPhoto.setId(photoClone.getId());
            localPhoto.setUrl(photoClone.getUrl());
            localPhoto.setPhotoId(photoClone.getPhotoId());

            if(this.callback!=null){
                this.callback.onPhotoUploaded(localPhoto);
            }

        } else if(this.callback!=null){
            this.callback.onUploadFailed(localPhoto);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<Photo>> call, Throwable t){
        super.onFailure(call, t);

        this.localPhoto.setMessage(t.getMessage());
        if(this.callback!=null){
            this.callback.onUploadFailed(localPhoto);
        }
    }
}
