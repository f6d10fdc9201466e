/*
 * Generic Gson envelope that wraps a payload of type T under "data", with the success flag and the
 * error fields beside it. Callers check isSuccess, then read getData or the error message and
 * code. The setters let code build an envelope of the same shape locally.
 */
package com.ralsatra.inspection.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of every library response: a success flag, the error fields and the payload under
 * "data".
 */
public class BaseResponse<T> {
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
    @Expose
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Null when the JSON has no "data" key; Gson does not tie this to success, so a payload can be
     * missing even when isSuccess is true.
     */
    @Expose
    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorList(List<String> errorList) {
        this.errorList = errorList;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
