/*
 * Gson fills one history entry from JSON, and nothing here parses the date or the links, so
 * callers get the raw strings. The cash amount is a double and the two flags are plain booleans,
 * so absent keys read as 0.0 and false.
 */
package com.pelvatia.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A finished request in the history list. The date comes as "yyyy-MM-dd HH:mm"; report and
 * invoice are links.
 */
public class Report {

    /**
     * The JSON key is "request_id", and the id stays a string rather than a number.
     */
    @Expose
    @SerializedName("request_id")
    private String id;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("service_type_name")
    private String serviceName;
    /**
     * A JSON number read as a double; 0.0 when the key is absent.
     */
    @Expose
    @SerializedName("cash")
    private double cash;
    /**
     * Accepts "customer_name" or "user_name"; if an answer carries both keys, Gson keeps the one
     * it reads last.
     */
    @Expose
    @SerializedName(value = "customer_name", alternate = "user_name")
    private String userName;
    @Expose
    @SerializedName("worker_name")
    private String technicianName;
    /**
     * The vehicle values arrive flattened as separate "vehicle_*" keys rather than as a nested Car
     * object.
     */
    @Expose
    @SerializedName("vehicle_vin")
    private String vehicleVin;
    @Expose
    @SerializedName("vehicle_year")
    private String vehicleYear;
    @Expose
    @SerializedName("vehicle_make")
    private String vehicleMake;
    @Expose
    @SerializedName("vehicle_model")
    private String vehicleModel;
    @Expose
    @SerializedName("vehicle_nickname")
    private String vehicleNickname;
    /**
     * Report and invoice are kept as the received strings and are null when the server sends no
     * value.
     */
    @Expose
    @SerializedName("report")
    private String report;
    @Expose
    @SerializedName("invoice")
    private String invoice;
    /**
     * editable and hasIssues map to plain booleans, so an absent key reads as false.
     */
    @Expose
    @SerializedName("editable")
    private boolean editable;
    @Expose
    @SerializedName("hasIssues")
    private boolean hasIssues;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public double getCash() {
        return cash;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public String getVehicleVin() {
        return vehicleVin;
    }

    public String getVehicleYear() {
        return vehicleYear;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleNickname() {
        return vehicleNickname;
    }

    public String getReport() {
        return report;
    }

    public String getInvoice() {
        return invoice;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isHasIssues() {
        return hasIssues;
    }
}
