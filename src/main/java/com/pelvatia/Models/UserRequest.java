/*
 * Gson fills a request from JSON, and Android passes it between screens as a Parcelable. The two
 * parcel methods handle the fifteen fields declared here in one fixed order, which differs from
 * the declaration order. Coordinates and distance stay strings, while payment and duration are
 * numbers.
 */
package com.pelvatia.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An incoming request from a customer, shown in the inbox and in the incoming-request dialog.
 * It keeps OrderData's inbox type, 0 (incoming). The duration is in seconds.
 */
public class UserRequest extends OrderData implements Parcelable {

    @Expose
    @SerializedName("request_id")
    private String id;
    @Expose
    @SerializedName("service_type")
    private String serviceType;
    /**
     * Accepts "customer_name" or "user_name"; when both appear, Gson keeps whichever it reads
     * last.
     */
    @Expose
    @SerializedName(value = "customer_name", alternate = "user_name")
    private String userName;
    @Expose
    @SerializedName("user_mobile")
    private String userPhone;
    @Expose
    @SerializedName("user_picture")
    private String userPicture;
    @Expose
    @SerializedName("car_year")
    private String carYear;
    @Expose
    @SerializedName("car_model")
    private String carModel;
    /**
     * A JSON number read as a double; 0.0 when absent.
     */
    @Expose
    @SerializedName("payment")
    private double payment;
    /**
     * Distance stays the string the server sent, with no unit handling or parsing here.
     */
    @Expose
    @SerializedName("distance")
    private String distance;
    /**
     * Seconds as a long, so 300 is five minutes; a setter allows the value to change after Gson
     * builds the request.
     */
    @Expose
    @SerializedName("duration")
    private long duration;
    @Expose
    @SerializedName("nfc")
    private int nfcServiceType;
    /**
     * Two coordinate pairs held as strings, "latitude"/"longitude" and the s_-prefixed pair, so
     * callers must parse them and handle null themselves.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("s_latitude")
    private String sLatitude;
    @Expose
    @SerializedName("s_longitude")
    private String sLongitude;

    /**
     * Used by Gson; every field starts null, 0 or 0.0.
     */
    public UserRequest() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected UserRequest(Parcel in) {
        // Mirrors writeToParcel exactly: userPhone is read after nfcServiceType, not in
        // declaration order, because that is where it is written. Reordering either side alone
        // shifts every later value into the wrong field.
        id = in.readString();
        serviceType = in.readString();
        userName = in.readString();
        userPicture = in.readString();
        carYear = in.readString();
        carModel = in.readString();
        payment = in.readDouble();
        distance = in.readString();
        duration = in.readLong();
        nfcServiceType = in.readInt();
        userPhone = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        sLatitude = in.readString();
        sLongitude = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fifteen fields in the order the parcel constructor reads them. A double, a
        // long and an int sit between the strings, so a mismatch corrupts numbers as well as text.
        dest.writeString(id);
        dest.writeString(serviceType);
        dest.writeString(userName);
        dest.writeString(userPicture);
        dest.writeString(carYear);
        dest.writeString(carModel);
        dest.writeDouble(payment);
        dest.writeString(distance);
        dest.writeLong(duration);
        dest.writeInt(nfcServiceType);
        dest.writeString(userPhone);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(sLatitude);
        dest.writeString(sLongitude);
    }

    /**
     * Returns 0 since nothing in the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild a UserRequest from a parcel.
     */
    public static final Creator<UserRequest> CREATOR = new Creator<UserRequest>() {
        @Override
        public UserRequest createFromParcel(Parcel in) {
            return new UserRequest(in);
        }

        @Override
        public UserRequest[] newArray(int size) {
            return new UserRequest[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * The getter names keep the lowercase s of the field names, so they read getsLatitude and
     * getsLongitude.
     */
    public String getsLatitude() {
        return sLatitude;
    }

    public String getsLongitude() {
        return sLongitude;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public double getPayment() {
        return payment;
    }

    public String getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getNfcServiceType() {
        return nfcServiceType;
    }

    public void setNfcServiceType(int nfcServiceType) {
        this.nfcServiceType = nfcServiceType;
    }
}
