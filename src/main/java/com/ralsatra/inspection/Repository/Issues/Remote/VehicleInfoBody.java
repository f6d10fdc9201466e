/*
 * Gson request body sent to start an inspection; callers fill it through the setters and inherit
 * the location fields from LocationModel. Vehicle and odometer values are kept as strings, so they
 * are sent exactly as entered. The two option flags and the self flag travel as integers. setSelf
 * maps a boolean to 1 or 0, and isSelf reads it back by comparing with 1.
 */
package com.ralsatra.inspection.Repository.Issues.Remote;

import com.ralsatra.inspection.Location.Communication.LocationModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Request body that starts an inspection: the vehicle, the odometer (mileage, or hours for heavy
 * vehicles), the chosen trim and transmission keys, the auto-fill and previous-answers options and
 * the answers to the extra questions keyed by question id. The location fields come from
 * LocationModel.
 */
public class VehicleInfoBody extends LocationModel {
    @Expose
    @SerializedName("vin")
    private String vin;
    @Expose
    @SerializedName("year")
    private String year;
    @Expose
    @SerializedName("make")
    private String make;
    @Expose
    @SerializedName("model")
    private String model;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("request_id")
    private String requestId;
    /**
     * Mileage and hours are separate keys; the unused one can stay null, and Gson leaves null
     * fields out of the JSON unless the instance is set to serialize nulls.
     */
    @Expose
    @SerializedName("mileage")
    private String mileage;
    @Expose
    @SerializedName("hours")
    private String hours;
    @Expose
    @SerializedName("trim")
    private String trim;
    @Expose
    @SerializedName("transmission")
    private String transmission;
    @Expose
    @SerializedName("car_model_id")
    private String carModelId;
    /**
     * Integer option sent under "aatg_mode"; setAutoFillTG stores whatever value it is given, with
     * no range check.
     */
    @Expose
    @SerializedName("aatg_mode")
    private int autoFillTG;
    /**
     * Has no getter, so in this class the value is written by setLoadPreviousAnswers and read only
     * when Gson serializes the body.
     */
    @Expose
    @SerializedName("load_previous_answers")
    private int loadPreviousAnswers;
    /**
     * Sent as 0 or 1, like the request's "self" elsewhere.
     */
    @Expose
    @SerializedName("self")
    private int self;
    /**
     * Maps a question id to its answer text. setAnswers stores the caller's map itself, so later
     * changes to that map still show up when the body is serialized.
     */
    @Expose
    @SerializedName("answers")
    private HashMap<String, String> answers;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getTrim() {
        return trim;
    }

    public void setTrim(String trim) {
        this.trim = trim;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public int getAutoFillTG() {
        return autoFillTG;
    }

    public void setAutoFillTG(int autoFillTG) {
        this.autoFillTG = autoFillTG;
    }

    public void setLoadPreviousAnswers(int loadPreviousAnswers) {
        this.loadPreviousAnswers = loadPreviousAnswers;
    }

    public boolean isSelf() {
        return self == 1;
    }

    public void setSelf(boolean self) {
        // true gives 1 and false gives 0; for example, setSelf(true) followed by isSelf() returns
        // true because self == 1.
        this.self = self ? 1 : 0;
    }

    public void setAnswers(HashMap<String, String> answers) {
        this.answers = answers;
    }
}
