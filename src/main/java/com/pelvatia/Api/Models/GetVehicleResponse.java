/*
 * Gson maps one vehicle-list answer onto a success flag, an error string, the paging metadata and
 * the vehicles.
 */
package com.pelvatia.Api.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the fleet vehicle list, with its paging metadata.
 */
public class GetVehicleResponse {
    @SerializedName("success")
    @Expose
    private boolean isSuccess;
    @SerializedName("error_messages")
    @Expose
    private String errorMessage;
    @SerializedName("meta")
    @Expose
    private Meta meta;
    /**
     * Read from the "cars" key rather than a "data" key; null, not an empty list, when that key is
     * absent.
     */
    @SerializedName("cars")
    @Expose
    private List<Vehicle> cars;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Meta getMeta() {
        return meta;
    }

    public List<Vehicle> getCars() {
        return cars;
    }
}
