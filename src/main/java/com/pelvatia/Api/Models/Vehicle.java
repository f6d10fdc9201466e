/*
 * Gson fills a vehicle from one entry of the list answer, while the second constructor rebuilds
 * one from a VehicleInfoModel. Every field has a plain getter and setter, so a vehicle can be
 * changed after it is built. The service type is kept as a free string, and nothing here checks
 * its value.
 */
package com.pelvatia.Api.Models;

import com.pelvatia.Models.VehicleInfoModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A fleet vehicle from the vehicle list. The service type tells the service screen which kind of
 * request the vehicle leads to ("idk", "heavy" or a VIN/vehicle request).
 */
public class Vehicle {
    /**
     * Numeric id; 0 when the JSON has no "id" key.
     */
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("make")
    @Expose
    private String make;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("trim")
    @Expose
    private String trim;
    @SerializedName("vin")
    @Expose
    private String vin;
    @SerializedName("nickname")
    @Expose
    private String nickname;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("additional")
    @Expose
    private String additional;
    /**
     * Read from "service_type"; any string the server sends is kept as is, with no check against a
     * fixed set of kinds.
     */
    @SerializedName("service_type")
    @Expose
    private String serviceType;

    /**
     * Used by Gson and by callers that fill fields through setters; every field starts null, or 0
     * for the id.
     */
    public Vehicle() {
    }

    /**
     * Builds the vehicle shown for a saved service form, from the values that form kept.
     */
    public Vehicle(VehicleInfoModel model) {
        // Copies eight values field by field. Picture and additional have no counterpart in
        // VehicleInfoModel, so they stay null; a null argument throws NullPointerException here.
        this.id = model.getId();
        this.year = model.getYear();
        this.make = model.getMake();
        this.model = model.getModel();
        this.trim = model.getTrim();
        this.vin = model.getVin();
        this.nickname = model.getNickname();
        this.serviceType = model.getServiceType();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTrim() {
        return trim;
    }

    public void setTrim(String trim) {
        this.trim = trim;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
