/*
 * Gson fills this generic envelope from a server answer, and callers read the success flag first,
 * then either the error fields or the payload with its paging metadata. A key missing from the
 * JSON leaves its field at the Java default, so a missing flag reads as false and a missing code
 * reads as 0.
 */
package com.pelvatia.Api.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common envelope of the server answers: the success flag, the error fields, an optional message,
 * the payload under "data" and the paging metadata under "meta".
 */
public class BaseResponse<T> {
    @SerializedName("success")
    @Expose
    private boolean isSuccess;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("error_messages")
    @Expose
    private String errorMessage;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Gson can only build data as T when the call declares the full parameterized type; with a raw
     * type the payload arrives as a generic map.
     */
    @SerializedName("data")
    @Expose
    private T data;
    /**
     * Null when the answer has no "meta" key; there is no setter, so only deserialization fills
     * it.
     */
    @SerializedName("meta")
    @Expose
    private Meta meta;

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

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }
}
