/*
 * Models one service request as received from the server. Gson fills its fields from the JSON keys
 * in each @SerializedName, including a nested Car and Invoice, and the object is carried between
 * Android components as a Parcelable. writeToParcel emits all fields in one fixed sequence, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same sequence, so the
 * two lists must change together. Most methods are plain getters and setters. getInboxType ignores
 * every field, so each RequestData reports the same inbox category.
 */
package com.pelvatia.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvatia.Fragments.Inbox.InboxType;

/**
 * Extends OrderData so it can be handled wherever an OrderData and its getInboxType are expected.
 */
public class RequestData extends OrderData implements Parcelable {

    @Expose
    @SerializedName("request_id")
    private String id;
    /**
     * Shares its name with OrderData's private int type but is a separate String field. getType
     * and setType act only on this one, and the inherited field is neither read nor written here.
     */
    @Expose
    @SerializedName("behavior_type")
    private String type;
    @Expose
    @SerializedName("request_type")
    private int requestType;
    @Expose
    @SerializedName("service_type_name")
    private String serviceName;
    @Expose
    @SerializedName("service_provider_name")
    private String serviceProviderName;
    @Expose
    @SerializedName("request_start_time")
    private String requestStartTime;
    @Expose
    @SerializedName("request_end_time")
    private String requestEndTime;
    @Expose
    @SerializedName("requested_time")
    private String requestedTime;
    @Expose
    @SerializedName("start_time")
    private String startTime;
    @Expose
    @SerializedName("end_time")
    private String endTime;
    @Expose
    @SerializedName("before_image")
    private String beforeImage;
    @Expose
    @SerializedName("after_image")
    private String afterImage;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("provider_status")
    private int providerStatus;
    @Expose
    @SerializedName("amount")
    private double amount;
    @Expose
    @SerializedName("user_id")
    private String userId;
    /**
     * Gson fills this from either customer_name or user_name; if both keys appear, the one later
     * in the JSON wins. Serializing writes it back only as customer_name.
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
    /**
     * Named technicianName in code but mapped to the worker_name key, so trace server data by the
     * key, not the field name.
     */
    @Expose
    @SerializedName("worker_name")
    private String technicianName;
    @Expose
    @SerializedName("provider_id")
    private String providerId;
    @Expose
    @SerializedName("provider_name")
    private String providerName;
    @Expose
    @SerializedName("provider_picture")
    private String providerPicture;
    @Expose
    @SerializedName("provider_mobile")
    private String providerMobile;
    /**
     * Rating, coordinates, later, is_paid and the other text fields are kept exactly as the JSON
     * delivers them. Nothing in this class parses them, so any numeric or boolean use needs a
     * conversion by the caller, which must allow for null.
     */
    @Expose
    @SerializedName("rating")
    private String rating;
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    /**
     * Reached through getsLatitude and setsLatitude, and likewise getsLongitude and setsLongitude,
     * with the lowercase s kept after get and set.
     */
    @Expose
    @SerializedName("s_latitude")
    private String sLatitude;
    @Expose
    @SerializedName("s_longitude")
    private String sLongitude;
    @Expose
    @SerializedName("later")
    private String later;
    /**
     * Despite the is prefix this is the raw is_paid string, not a boolean; compare its text rather
     * than treating it as true or false.
     */
    @Expose
    @SerializedName("is_paid")
    private String isPaid;
    @Expose
    @SerializedName("service_time_diff")
    private String serviceTimeDiff;
    @Expose
    @SerializedName("car_model")
    private String carModel;
    @Expose
    @SerializedName("car_year")
    private String carYear;
    @Expose
    @SerializedName("report")
    private String report;
    @Expose
    @SerializedName("web_report")
    private String webReport;
    /**
     * The only long in the class besides none other; it travels with writeLong and readLong, so
     * its parcel slot is eight bytes and must not be read as an int.
     */
    @Expose
    @SerializedName("direction_duration")
    private long directionDuration;
    /**
     * Nested Parcelable objects. A null car or invoice is written as a null marker by
     * writeParcelable and comes back as null from readParcelable.
     */
    @Expose
    @SerializedName("car")
    private Car car;
    @Expose
    @SerializedName("invoice")
    private Invoice invoice;
    /**
     * advisor_waiting arrives as an int, and getIsOnReview returns that raw number rather than a
     * boolean.
     */
    @Expose
    @SerializedName("advisor_waiting")
    private int isOnReview;
    /**
     * Its key is hasIssues in camel case, unlike the snake_case keys around it. In the parcel it
     * travels as one byte, 1 for true and 0 for false.
     */
    @Expose
    @SerializedName("hasIssues")
    private boolean hasIssues;
    /**
     * Read through isSelf(), which returns this int, not a boolean, despite the is prefix. setSelf
     * writes it.
     */
    @Expose
    @SerializedName("self")
    private int isSelf;
    @Expose
    @SerializedName("aatg_mode")
    private int autoFillTG;
    @Expose
    @SerializedName("fill_status")
    private int fillStatus;
    @Expose
    @SerializedName("nfc")
    private int nfcServiceType;
    /**
     * Filled from the latest_uuid key even though the field and its accessors are named
     * lastAnswerId.
     */
    @Expose
    @SerializedName("latest_uuid")
    private String lastAnswerId;

    /**
     * No-argument constructor leaving every field at its Java default (null, 0 or false). Gson
     * uses it when building instances from JSON, and callers can use it to build a request through
     * setters.
     */
    public RequestData() {
    }

    /**
     * Must read the 46 values in exactly the sequence writeToParcel writes them. A read out of
     * step, such as reading requestType where the string type was written, takes bytes meant for
     * another field and corrupts every read after it.
     */
    protected RequestData(Parcel in) {
        id = in.readString();
        type = in.readString();
        requestType = in.readInt();
        serviceName = in.readString();
        serviceProviderName = in.readString();
        requestStartTime = in.readString();
        requestEndTime = in.readString();
        requestedTime = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        beforeImage = in.readString();
        afterImage = in.readString();
        status = in.readInt();
        providerStatus = in.readInt();
        amount = in.readDouble();
        userId = in.readString();
        userName = in.readString();
        userPhone = in.readString();
        userPicture = in.readString();
        technicianName = in.readString();
        providerId = in.readString();
        providerName = in.readString();
        providerPicture = in.readString();
        providerMobile = in.readString();
        rating = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        sLatitude = in.readString();
        sLongitude = in.readString();
        later = in.readString();
        isPaid = in.readString();
        serviceTimeDiff = in.readString();
        carModel = in.readString();
        carYear = in.readString();
        report = in.readString();
        webReport = in.readString();
        directionDuration = in.readLong();
        // Passes Car's own class loader so readParcelable can find the nested class's CREATOR. A
        // loader that cannot see app classes would fail to rebuild the object.
        car = in.readParcelable(Car.class.getClassLoader());
        invoice = in.readParcelable(Invoice.class.getClassLoader());
        isOnReview = in.readInt();
        // Any nonzero byte counts as true, matching the 1 or 0 written by writeToParcel.
        hasIssues = in.readByte() != 0;
        isSelf = in.readInt();
        autoFillTG = in.readInt();
        fillStatus = in.readInt();
        nfcServiceType = in.readInt();
        lastAnswerId = in.readString();
    }

    /**
     * Writes fields in their declaration order, including the nested car and invoice. Adding,
     * removing or reordering a field here without the same change in the Parcel constructor breaks
     * every RequestData passed through a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeInt(requestType);
        dest.writeString(serviceName);
        dest.writeString(serviceProviderName);
        dest.writeString(requestStartTime);
        dest.writeString(requestEndTime);
        dest.writeString(requestedTime);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(beforeImage);
        dest.writeString(afterImage);
        dest.writeInt(status);
        dest.writeInt(providerStatus);
        dest.writeDouble(amount);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userPhone);
        dest.writeString(userPicture);
        dest.writeString(technicianName);
        dest.writeString(providerId);
        dest.writeString(providerName);
        dest.writeString(providerPicture);
        dest.writeString(providerMobile);
        dest.writeString(rating);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(sLatitude);
        dest.writeString(sLongitude);
        dest.writeString(later);
        dest.writeString(isPaid);
        dest.writeString(serviceTimeDiff);
        dest.writeString(carModel);
        dest.writeString(carYear);
        dest.writeString(report);
        dest.writeString(webReport);
        dest.writeLong(directionDuration);
        // flags is forwarded so the nested objects are written in the same context as this one,
        // for example when the parcel is a return value.
        dest.writeParcelable(car, flags);
        dest.writeParcelable(invoice, flags);
        dest.writeInt(isOnReview);
        dest.writeByte((byte) (hasIssues ? 1 : 0));
        dest.writeInt(isSelf);
        dest.writeInt(autoFillTG);
        dest.writeInt(fillStatus);
        dest.writeInt(nfcServiceType);
        dest.writeString(lastAnswerId);
    }

    /**
     * Returns 0: this class writes no file descriptors itself.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild a RequestData from a Parcel, so renaming or
     * removing it breaks unparcelling of this class.
     */
    public static final Creator<RequestData> CREATOR = new Creator<RequestData>() {
        @Override
        public RequestData createFromParcel(Parcel in) {
            return new RequestData(in);
        }

        @Override
        public RequestData[] newArray(int size) {
            return new RequestData[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public String getRequestStartTime() {
        return requestStartTime;
    }

    public void setRequestStartTime(String requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public String getRequestEndTime() {
        return requestEndTime;
    }

    public void setRequestEndTime(String requestEndTime) {
        this.requestEndTime = requestEndTime;
    }

    public String getRequestedTime() {
        return requestedTime;
    }

    public void setRequestedTime(String requestedTime) {
        this.requestedTime = requestedTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBeforeImage() {
        return beforeImage;
    }

    public void setBeforeImage(String beforeImage) {
        this.beforeImage = beforeImage;
    }

    public String getAfterImage() {
        return afterImage;
    }

    public void setAfterImage(String afterImage) {
        this.afterImage = afterImage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProviderStatus() {
        return providerStatus;
    }

    public void setProviderStatus(int providerStatus) {
        this.providerStatus = providerStatus;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderPicture() {
        return providerPicture;
    }

    public void setProviderPicture(String providerPicture) {
        this.providerPicture = providerPicture;
    }

    public String getProviderMobile() {
        return providerMobile;
    }

    public void setProviderMobile(String providerMobile) {
        this.providerMobile = providerMobile;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getsLatitude() {
        return sLatitude;
    }

    public void setsLatitude(String sLatitude) {
        this.sLatitude = sLatitude;
    }

    public String getsLongitude() {
        return sLongitude;
    }

    public void setsLongitude(String sLongitude) {
        this.sLongitude = sLongitude;
    }

    public String getLater() {
        return later;
    }

    public void setLater(String later) {
        this.later = later;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public String getServiceTimeDiff() {
        return serviceTimeDiff;
    }

    public void setServiceTimeDiff(String serviceTimeDiff) {
        this.serviceTimeDiff = serviceTimeDiff;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public long getDirectionDuration() {
        return directionDuration;
    }

    public void setDirectionDuration(long directionDuration) {
        this.directionDuration = directionDuration;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getWebReport() {
        return webReport;
    }

    public void setWebReport(String webReport) {
        this.webReport = webReport;
    }

    public int getIsOnReview() {
        return isOnReview;
    }

    public void setIsOnReview(int isOnReview) {
        this.isOnReview = isOnReview;
    }

    public boolean isHasIssues() {
        return hasIssues;
    }

    public void setHasIssues(boolean hasIssues) {
        this.hasIssues = hasIssues;
    }

    public int getAutoFillTG() {
        return autoFillTG;
    }

    public void setAutoFillTG(int autoFillTG) {
        this.autoFillTG = autoFillTG;
    }

    /**
     * Always IN_PROGRESS for requests, whatever any field holds. The inherited type field is not consulted.
     */
    @Override
    public int getInboxType() {
        return InboxType.IN_PROGRESS;
    }

    public int getFillStatus() {
        return fillStatus;
    }

    public void setFillStatus(int fillStatus) {
        this.fillStatus = fillStatus;
    }

    /**
     * Returns the raw self number, so callers must compare it to a value rather than use it as a
     * condition directly.
     */
    public int isSelf() {
        return isSelf;
    }

    public void setSelf(int self) {
        isSelf = self;
    }

    public int getNfcServiceType() {
        return nfcServiceType;
    }

    public void setNfcServiceType(int nfcServiceType) {
        this.nfcServiceType = nfcServiceType;
    }

    public String getLastAnswerId() {
        return lastAnswerId;
    }

    public void setLastAnswerId(String lastAnswerId) {
        this.lastAnswerId = lastAnswerId;
    }
}
