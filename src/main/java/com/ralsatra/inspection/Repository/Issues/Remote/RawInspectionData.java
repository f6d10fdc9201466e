/*
 * Gson model for the top-level fields of an inspection response other than the issue tree. Gson
 * fills each field from its serialized name, and read-only getters expose them. Only isSelf
 * converts a value, turning the integer flag into a boolean. Fields missing from the JSON keep
 * their Java defaults: false, 0 or null.
 */
package com.ralsatra.inspection.Repository.Issues.Remote;

import com.ralsatra.inspection.ViewQuestion.Model.QuestionCanvas;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * The top-level fields of an inspection response other than the issue tree: the envelope's error
 * fields, the request's id, self flag and type, and the canvases keyed by name.
 */
public class RawInspectionData {
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("error_messages")
    private String errorMessage;
    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("error_list")
    private List<String> errorList;
    /**
     * Stays 0 when the response has no "error_code", because Gson leaves a missing int at its
     * default value.
     */
    @Expose
    @SerializedName("error_code")
    private int errorCode;
    @Expose
    @SerializedName("request_id")
    private String requestId;
    /**
     * Sent as 0 or 1, like the request's "self" elsewhere.
     */
    @Expose
    @SerializedName("self")
    private int self;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("gallery_disabled")
    private boolean galleryDisabled;
    /**
     * Canvases keyed by name; null when the response has no "canvases" object, so callers check
     * for null before iterating.
     */
    @Expose
    @SerializedName("canvases")
    private HashMap<String, QuestionCanvas> canvases;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getError() {
        return error;
    }

    public List<String> getErrorList() {
        return errorList;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Any value other than 1 reads as false, including the 0 left when "self" is absent; for
     * example, 1 gives true and 2 gives false.
     */
    public boolean isSelf() {
        return self == 1;
    }

    public String getType() {
        return type;
    }

    public boolean isGalleryDisabled() {
        return galleryDisabled;
    }

    public HashMap<String, QuestionCanvas> getCanvases() {
        return canvases;
    }
}
