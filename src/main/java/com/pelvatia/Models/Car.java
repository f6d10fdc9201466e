/*
 * Gson fills a car from JSON, and Android can pass it between screens as a Parcelable. The parcel
 * constructor and writeToParcel must list the same twelve fields in the same order and types, or
 * values shift into the wrong fields. Every value is a nullable String, so mileage and hours reach
 * callers unparsed.
 */
package com.pelvatia.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's vehicle attached to a request or to the inspection info. All values are kept as
 * the strings received.
 */
public class Car implements Parcelable {

    @Expose
    @SerializedName("nickname")
    private String nickname;
    @Expose
    @SerializedName("vin")
    private String vin;
    @Expose
    @SerializedName("year")
    private String year;
    /**
     * The Java field is named maker but the JSON key is "make"; it has a getter and no setter, so
     * only Gson or a parcel fills it.
     */
    @Expose
    @SerializedName("make")
    private String maker;
    @Expose
    @SerializedName("model")
    private String model;
    @Expose
    @SerializedName("trim")
    private String trim;
    /**
     * Mileage and hours are separate strings, and either may be null independently of the other.
     */
    @Expose
    @SerializedName("mileage")
    private String mileage;
    @Expose
    @SerializedName("hours")
    private String hours;
    @Expose
    @SerializedName("transmission")
    private String transmission;
    /**
     * Exterior, interior and license, like maker, have no setters here, so only Gson or the parcel
     * sets them.
     */
    @Expose
    @SerializedName("exterior")
    private String exterior;
    @Expose
    @SerializedName("interior")
    private String interior;
    @Expose
    @SerializedName("license")
    private String license;

    /**
     * Used by Gson and by code that fills a car through setters; all fields start null.
     */
    public Car() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Car(Parcel in) {
        nickname = in.readString();
        vin = in.readString();
        year = in.readString();
        maker = in.readString();
        model = in.readString();
        trim = in.readString();
        mileage = in.readString();
        hours = in.readString();
        transmission = in.readString();
        exterior = in.readString();
        interior = in.readString();
        license = in.readString();
    }

    /**
     * Writes all twelve strings in declaration order, and a null field is written as null and read
     * back as null. A new field must be added here and in the parcel constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(vin);
        dest.writeString(year);
        dest.writeString(maker);
        dest.writeString(model);
        dest.writeString(trim);
        dest.writeString(mileage);
        dest.writeString(hours);
        dest.writeString(transmission);
        dest.writeString(exterior);
        dest.writeString(interior);
        dest.writeString(license);
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds cars from a parcel through this static field, which must keep the name
     * CREATOR.
     */
    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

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

    public String getMaker() {
        return maker;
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

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getExterior() {
        return exterior;
    }

    public String getInterior() {
        return interior;
    }

    public String getLicense() {
        return license;
    }
}
