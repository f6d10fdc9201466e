/*
 * Carries vehicle data along three routes: Gson reading a server "car" object, the vehicle-info
 * request body, and Android parcels between screens. The JsonObject and VehicleInfoBody
 * constructors both funnel into the eight-string constructor. The JsonObject route goes through a
 * private copy that also keeps the specifications map. Gson writes the fields under their exposed
 * keys, with the meter reading split between "mileage" and "hours". The parcel holds the same
 * eight strings plus an optional map.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsatra.inspection.Location.Communication.LocationModel;
import com.ralsatra.inspection.Repository.Issues.Remote.VehicleInfoBody;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The inspected vehicle: its name, VIN, year, make, model, trim and meter reading (mileage, or
 * hours for heavy vehicles), plus the specifications the server returns for it. It is also the
 * body of the vehicle-details request, with the location fields of LocationModel.
 */
public class Vehicle extends LocationModel implements Parcelable, Serializable {
    @Expose
    @SerializedName("nickname")
    private String nickname;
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
    @SerializedName("trim")
    private String trim;
    /**
     * Named odometer here but read and written as "mileage".
     */
    @Expose
    @SerializedName("mileage")
    private String odometer;
    @Expose
    @SerializedName("hours")
    private String hours;
    /**
     * Stays null when the source had no specifications; the parcel format keeps that null apart
     * from an empty map.
     */
    @Expose
    @SerializedName("specifications")
    private Map<String, String> specifications;

    public Vehicle() {
    }

    /**
     * Reads the "car" object of an inspection response, which uses the same keys as this class.
     */
    public Vehicle(JsonObject car) {
        // Gson builds a temporary Vehicle from the JSON, and the copy constructor moves its fields
        // into this one, since a constructor cannot hand back Gson's object.
        this(new Gson().fromJson(car, Vehicle.class));
    }

    public Vehicle(VehicleInfoBody body) {
        // No nickname is passed and specifications are not set, so both stay null here.
        this(null, body.getVin(), body.getYear(), body.getMake(), body.getModel(), body.getTrim(),
                body.getMileage(), body.getHours());
    }

    public Vehicle(String nickname, String vin, String year, String make, String model, String trim,
                   String odometer, String hours) {
        this.nickname = nickname;
        this.vin = vin;
        this.year = year;
        this.make = make;
        this.model = model;
        this.trim = trim;
        this.odometer = odometer;
        this.hours = hours;
    }

    private Vehicle(Vehicle vehicle) {
        this(vehicle.nickname, vehicle.vin, vehicle.year, vehicle.make, vehicle.model, vehicle.trim,
                vehicle.odometer, vehicle.hours);
        // The map is shared, not copied, so a change made through either Vehicle shows in both.
        this.specifications = vehicle.specifications;
    }

    public String getNickname() {
        return nickname;
    }

    public String getVin() {
        return vin;
    }

    public String getYear() {
        return year;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getTrim() {
        return trim;
    }

    public String getOdometer() {
        return odometer;
    }

    public String getHours() {
        return hours;
    }

    public Map<String, String> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(Map<String, String> specifications) {
        this.specifications = specifications;
    }

    /**
     * The reads follow writeToParcel in the same order; the specifications come last.
     */
    protected Vehicle(Parcel in) {
        nickname = in.readString();
        vin = in.readString();
        year = in.readString();
        make = in.readString();
        model = in.readString();
        trim = in.readString();
        odometer = in.readString();
        hours = in.readString();
        // A flag byte comes before the map: 0 means the map was null and nothing follows, 1 means
        // a map follows. For example, a vehicle with no specifications writes 0 and reads back
        // null, while one with an empty map writes 1 and reads back an empty HashMap.
        if (in.readByte() != 0) {
            specifications = new HashMap<>();
            // The String class loader is passed for the map's values, which are all strings.
            in.readMap(specifications, String.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(vin);
        dest.writeString(year);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(trim);
        dest.writeString(odometer);
        dest.writeString(hours);
        dest.writeByte((byte) (specifications != null ? 1 : 0));
        if (specifications != null)
            dest.writeMap(specifications);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };
}
