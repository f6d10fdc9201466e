package com.ralsatra.inspection.Repository.Answers.Remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One answer as the server takes it: the value, the comment and the attached media as two
 * parallel lists, ids under "pictures" and URLs under "attachment_urls".
 */
public class ServerAnswer {
    @Expose
    @SerializedName("value")
    private String value;
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("pictures")
    private List<String> medias;
    @Expose
    @SerializedName("attachment_urls")
    private List<String> urls;

    public ServerAnswer(String value) {
        this.value = value;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setMedias(List<String> medias) {
        this.medias = medias;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
