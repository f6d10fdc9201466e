package com.ralsatra.inspection.Repository.Media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A media file registered on the server: its id and URL from the response, plus the failure
 * message of a failed upload.
 */
public class Media {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("url")
    private String url;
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

    public void setMessage(String message) {
        this.message = message;
    }
}
