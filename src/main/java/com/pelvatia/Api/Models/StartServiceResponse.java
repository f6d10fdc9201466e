/*
 * Gson maps both the start answer and the completion answer onto this one class, so any field one
 * answer does not send keeps its default: null strings, false flags and a zero duration.
 */
package com.pelvatia.Api.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the service start and service completion calls. The completion fills the report
 * link, the issues flag and the duration in seconds.
 */
public class StartServiceResponse {
    @SerializedName("success")
    @Expose
    private boolean isSuccess;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_messages")
    @Expose
    private String errorMessage;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Keyed "reportLink" and "hasIssues" in camel case, unlike the snake-case "error_messages", so
     * a rename must match the server spelling exactly.
     */
    @SerializedName("reportLink")
    @Expose
    private String reportLink;
    @SerializedName("hasIssues")
    @Expose
    private boolean hasIssues;
    /**
     * Seconds held as a long, so 90 means one and a half minutes; 0 when the key is absent.
     */
    @SerializedName("duration")
    @Expose
    private long duration;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReportLink() {
        return reportLink;
    }

    public boolean isHasIssues() {
        return hasIssues;
    }

    public long getDuration() {
        return duration;
    }
}
