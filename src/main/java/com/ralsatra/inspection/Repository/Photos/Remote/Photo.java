package com.ralsatra.inspection.Repository.Photos.Remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A photo file sent to the server: the local file path, the photo id and whether it is a
 * signature. The server's id, url and photo_id are written back after the upload, and a failed
 * upload keeps its message.
 */
public class Photo {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("photo_id")
    private String photoId;
    private String filePath;
    private boolean isSignature;
    private String message;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isSignature() {
        return isSignature;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
