/*
 * Builds the multipart photo upload: toRetrofitCall creates the PhotosSchema service and builds a
 * file part from the photo's file path under the name file. It sends that part with text parts for
 * the inspection id and photo id, plus the token.
 */
package com.ralsatra.inspection.Repository.Photos.Remote;

import android.location.Location;

import com.ralsatra.inspection.Repository.Specification.RetrofitSpecification;
import com.ralsatra.inspection.Retrofit.BaseResponse;
import com.ralsatra.inspection.Retrofit.RetrofitClient;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

class PhotosRetrofitSpecification implements RetrofitSpecification<BaseResponse<Photo>>{

    //Part names Here
    private static final String REQUEST_TYPE_PART_NAME = "type";
    private static final String REQUEST_PHOTO_ID_PART_NAME = "photo_id";
    private static final String FILE_PART_NAME = "file";
    private static final String REQUEST_ID_PART_NAME = "request_id";

    /**
     * The type value sent for signature photos.
     */
    private static final String SIGNATURE_TYPE = "sign";

    private Photo photo;
    private Location location;
    private String token;
    private String inspectionId;

    PhotosRetrofitSpecification(String inspectionId, Photo photo, String token){
        this.photo = photo;
        this.token = token;
        this.inspectionId = inspectionId;
    }

    @Override
    public Call<BaseResponse<Photo>> toRetrofitCall(Retrofit retrofit) {
        PhotosSchema photosSchema = retrofit.create(PhotosSchema.class);
        MultipartBody.Part filePart = RetrofitClient.prepareFilePart(FILE_PART_NAME, photo.getFilePath());
        return photosSchema.uploadPhoto(this.prepareMultipartBody(), filePart, token);
    }

    @Override
    public void setLocation(Location location) {
        this.location = location;
    }


    private HashMap<String, RequestBody> prepareMultipartBody(){
        HashMap<String, RequestBody> multipartBody = new HashMap<>();

        multipartBody.put(REQUEST_ID_PART_NAME, RetrofitClient.createPartFromString(this.inspectionId));
        multipartBody.put(REQUEST_PHOTO_ID_PART_NAME, RetrofitClient.createPartFromString(this.photo.getPhotoId()));

        if(this.photo.isSignature()){
            multipartBody.put(REQUEST_TYPE_PART_NAME, RetrofitClient.createPartFromString(SIGNATURE_TYPE));
        }

        return multipartBody;
    }


}
