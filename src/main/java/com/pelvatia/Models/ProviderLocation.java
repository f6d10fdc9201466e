/*
 * Android passes the location between screens as a Parcelable, and Gson can map it to and from
 * JSON with the same keys. The parcel constructor and writeToParcel must keep one order: four
 * strings, then two doubles. City, state and zip have setters only, so after they are set they
 * leave this class only through the parcel or JSON.
 */
package com.pelvatia.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The provider's address picked on the map, with its parts and coordinates.
 */
public class ProviderLocation implements Parcelable {

    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("zip")
    private String zip;
    /**
     * Doubles default to 0.0, so an unset location reads as latitude 0 and longitude 0 rather than
     * as missing.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;
    @Expose
    @SerializedName("longitude")
    private double longitude;

    public ProviderLocation() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ProviderLocation(Parcel in) {
        address = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        // The doubles come after the four strings because writeToParcel writes them last; swapping
        // the order on one side would read string data as numbers.
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProviderLocation> CREATOR = new Creator<ProviderLocation>() {
        @Override
        public ProviderLocation createFromParcel(Parcel in) {
            return new ProviderLocation(in);
        }

        @Override
        public ProviderLocation[] newArray(int size) {
            return new ProviderLocation[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
