/*
 * Carries the server's inspection-info reply, which Gson fills from the JSON keys on each field,
 * and lets it move between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor form a pair: they write and read the same fields in the same fixed order. That order
 * is not the declaration order, so a field added to one must be added at the same position in the
 * other. Besides the status and error fields, the reply holds a car, lookup maps for models and
 * transmissions, and a list of questions.
 */
package com.pelvatia.Api.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvatia.Models.Car;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class GetInspectInfoResponse implements Parcelable {

    /**
     * Lets Android rebuild instances from a Parcel by delegating to the protected constructor;
     * newArray only allocates an empty array of the given size.
     */
    public static final Creator<GetInspectInfoResponse> CREATOR = new Creator<GetInspectInfoResponse>() {
        @Override
        public GetInspectInfoResponse createFromParcel(Parcel in) {
            return new GetInspectInfoResponse(in);
        }

        @Override
        public GetInspectInfoResponse[] newArray(int size) {
            return new GetInspectInfoResponse[size];
        }
    };
    @SerializedName("success")
    @Expose
    private boolean isSuccess;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("error_messages")
    @Expose
    private String errorMessage;
    @SerializedName("request_id")
    @Expose
    private String requestId;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("car")
    @Expose
    private Car car;
    @SerializedName("car_models")
    @Expose
    private HashMap<String, String> carModels;
    @SerializedName("transmissions")
    @Expose
    private HashMap<String, String> transmissions;
    @SerializedName("questions")
    @Expose
    private List<AdditionalQuestion> questions;
    /**
     * Arrives as an integer under "aatg_mode", not a boolean, and its meaning is left to callers.
     */
    @SerializedName("aatg_mode")
    @Expose
    private int autoFillTG;
    /**
     * Kept as the raw integer sent for "allow_previous_answers" rather than converted to a
     * boolean.
     */
    @SerializedName("allow_previous_answers")
    @Expose
    private int allowPrevAnswers;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("show_odometer")
    @Expose
    private boolean showOdometer;
    @SerializedName("meter_empty")
    @Expose
    private boolean emptyMeter;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value and misread the rest of the parcel. Booleans come back from single bytes, and
     * any nonzero byte means true.
     */
    protected GetInspectInfoResponse(Parcel in) {
        isSuccess = in.readByte() != 0;
        error = in.readString();
        errorCode = in.readInt();
        errorMessage = in.readString();
        requestId = in.readString();
        status = in.readInt();
        autoFillTG = in.readInt();
        allowPrevAnswers = in.readInt();
        type = in.readString();
        showOdometer = in.readByte() != 0;
        emptyMeter = in.readByte() != 0;
        // The car and the question elements are read with their own class loaders so their classes
        // can be found while unmarshalling; a null car, list or map that was written is read back
        // as null.
        car = in.readParcelable(Car.class.getClassLoader());
        questions = in.readArrayList(AdditionalQuestion.class.getClassLoader());
        carModels = in.readHashMap(String.class.getClassLoader());
        transmissions = in.readHashMap(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (isSuccess ? 1 : 0));
        parcel.writeString(error);
        parcel.writeInt(errorCode);
        parcel.writeString(errorMessage);
        parcel.writeString(requestId);
        parcel.writeInt(status);
        parcel.writeInt(autoFillTG);
        parcel.writeInt(allowPrevAnswers);
        parcel.writeString(type);
        parcel.writeByte((byte) (showOdometer ? 1 : 0));
        parcel.writeByte((byte) (emptyMeter ? 1 : 0));
        // The flags argument is passed on so the car writes itself with the same context.
        parcel.writeParcelable(car,i);
        // The list is written element by element with Parcel's generic value writer, so each
        // question must be of a type Parcel can write.
        parcel.writeList(questions);
        parcel.writeMap(carModels);
        parcel.writeMap(transmissions);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public HashMap<String, String> getCarModels() {
        return carModels;
    }

    public void setCarModels(HashMap<String, String> carModels) {
        this.carModels = carModels;
    }

    public HashMap<String, String> getTransmissions() {
        return transmissions;
    }

    public void setTransmissions(HashMap<String, String> transmissions) {
        this.transmissions = transmissions;
    }

    public List<AdditionalQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<AdditionalQuestion> questions) {
        this.questions = questions;
    }

    public int getAutoFillTG() {
        return autoFillTG;
    }

    public void setAutoFillTG(int autoFillTG) {
        this.autoFillTG = autoFillTG;
    }

    public int getAllowPrevAnswers() {
        return allowPrevAnswers;
    }

    public void setAllowPrevAnswers(int allowPrevAnswers) {
        this.allowPrevAnswers = allowPrevAnswers;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isShowOdometer() {
        return showOdometer;
    }

    public void setShowOdometer(boolean showOdometer) {
        this.showOdometer = showOdometer;
    }

    public boolean isEmptyMeter() {
        return emptyMeter;
    }

    public void setEmptyMeter(boolean emptyMeter) {
        this.emptyMeter = emptyMeter;
    }
}
