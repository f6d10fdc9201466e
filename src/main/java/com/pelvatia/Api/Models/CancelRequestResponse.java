/*
 * Gson maps the decline and cancel answers onto one flag and two error strings; a missing
 * "success" key reads as false.
 */
package com.pelvatia.Api.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the decline and cancel calls.
 */
public class CancelRequestResponse {
    @SerializedName("success")
    @Expose
    private boolean isSuccess;
    /**
     * "error" and "error_messages" are separate JSON keys held in separate fields, so either may
     * be null while the other is set.
     */
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_messages")
    @Expose
    private String errorMessage;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
