/*
 * Gson can map this model to and from JSON, and Android hands it between screens as a Parcelable.
 * A copy constructor also lets a screen edit a copy without touching the original. Every field
 * therefore appears in three places: the copy constructor, the parcel constructor and
 * writeToParcel. A new field must be added to all three, with the parcel pair kept in the same
 * order and types. All fields are primitives or Strings, so a copy shares no mutable state with
 * its source.
 */
package com.pelvatia.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What the service screen collected about the vehicle and the chosen service, handed on to the
 * vehicle form. The type is the request kind ("vin", "vehicle", "heavy" or "idk"); the panel key
 * names the input panel the values came from. An id of 0 means no fleet vehicle.
 */
public class VehicleInfoModel implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;
    /**
     * The service id is a string, while the fleet vehicle id above is a long.
     */
    @Expose
    @SerializedName("service_id")
    private String serviceId;
    /**
     * "service_type" and "type" are different JSON keys held in different fields, so setting one
     * never changes the other.
     */
    @Expose
    @SerializedName("service_type")
    private String serviceType;
    @Expose
    @SerializedName("service_name")
    private String serviceName;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * A boolean from "self"; false when the key is absent.
     */
    @Expose
    @SerializedName("self")
    private boolean self;
    /**
     * The request id is kept as a string and is null when the key is absent.
     */
    @Expose
    @SerializedName("request_id")
    private String requestId;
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
     * The Java name is fleetCode but the JSON key is "code".
     */
    @Expose
    @SerializedName("code")
    private String fleetCode;
    @Expose
    @SerializedName("nickname")
    private String nickname;
    /**
     * The meter reading stays a string, so no unit or number check happens here.
     */
    @Expose
    @SerializedName("meter")
    private String meter;
    /**
     * The panel key is kept as received, and nothing here checks it against known panel names.
     */
    @Expose
    @SerializedName("panel_key")
    private String panelKey;
    /**
     * driverName and userName have getters but no setters, so only JSON, a parcel or the copy
     * constructor fills them.
     */
    @Expose
    @SerializedName("driver_name")
    private String driverName;
    @Expose
    @SerializedName("user_name")
    private String userName;

    /**
     * Every field starts null, false or 0, so a fresh model has id 0.
     */
    public VehicleInfoModel() {
    }

    /**
     * Copies every value of the given model.
     */
    public VehicleInfoModel(VehicleInfoModel other) {
        // Copies all eighteen fields one by one, and a field left out here would stay at its
        // default in the copy. A null argument throws NullPointerException on this line.
        id = other.id;
        serviceId = other.serviceId;
        serviceType = other.serviceType;
        serviceName = other.serviceName;
        type = other.type;
        self = other.self;
        requestId = other.requestId;
        vin = other.vin;
        year = other.year;
        make = other.make;
        model = other.model;
        trim = other.trim;
        fleetCode = other.fleetCode;
        nickname = other.nickname;
        meter = other.meter;
        panelKey = other.panelKey;
        driverName = other.driverName;
        userName = other.userName;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VehicleInfoModel(Parcel in) {
        id = in.readLong();
        serviceId = in.readString();
        serviceType = in.readString();
        serviceName = in.readString();
        type = in.readString();
        // self travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte reads back
        // as true.
        self = in.readByte() != 0;
        requestId = in.readString();
        vin = in.readString();
        year = in.readString();
        make = in.readString();
        model = in.readString();
        trim = in.readString();
        fleetCode = in.readString();
        nickname = in.readString();
        meter = in.readString();
        panelKey = in.readString();
        driverName = in.readString();
        userName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the long id first, then the strings, with the self byte sixth, matching the read
        // order of the parcel constructor position for position.
        dest.writeLong(id);
        dest.writeString(serviceId);
        dest.writeString(serviceType);
        dest.writeString(serviceName);
        dest.writeString(type);
        dest.writeByte((byte) (self ? 1 : 0));
        dest.writeString(requestId);
        dest.writeString(vin);
        dest.writeString(year);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(trim);
        dest.writeString(fleetCode);
        dest.writeString(nickname);
        dest.writeString(meter);
        dest.writeString(panelKey);
        dest.writeString(driverName);
        dest.writeString(userName);
    }

    /**
     * Returns 0 since the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild the model from a parcel.
     */
    public static final Creator<VehicleInfoModel> CREATOR = new Creator<VehicleInfoModel>() {
        @Override
        public VehicleInfoModel createFromParcel(Parcel in) {
            return new VehicleInfoModel(in);
        }

        @Override
        public VehicleInfoModel[] newArray(int size) {
            return new VehicleInfoModel[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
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

    public String getFleetCode() {
        return fleetCode;
    }

    public void setFleetCode(String fleetCode) {
        this.fleetCode = fleetCode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public String getPanelKey() {
        return panelKey;
    }

    public void setPanelKey(String panelKey) {
        this.panelKey = panelKey;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getUserName() {
        return userName;
    }
}
