/*
 * Gson fills one object with both the call outcome and the profile values. The same instance
 * answers whether the call worked, through isSuccess, authMessage and errorScope, and what the
 * profile holds, through the remaining fields. Keys the answer leaves out keep their defaults:
 * null strings and maps, and false flags.
 */
package com.pelvatia.Models;

import com.pelvatia.Api.Models.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * The provider profile as the profile calls return it, together with the call's success flag,
 * the incomplete-profile message and the field errors keyed by form field name. The profile
 * screen also fills one by hand to send an update; the picture then holds a local file path.
 */
public class Provider {

    @Expose
    @SerializedName("success")
    private boolean isSuccess;
    /**
     * Nested JSON object under "auth_message", built as a Message; null when the key is absent.
     */
    @Expose
    @SerializedName("auth_message")
    private Message authMessage;
    /**
     * Gson builds this map from a JSON object of string pairs. It is null, not empty, when the key
     * is missing, so check for null before looking up a field name; for example {"email":"taken"}
     * makes get("email") return "taken".
     */
    @Expose
    @SerializedName("error_scope")
    private HashMap<String, String> errorScope;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * The Java name is phone but the JSON key is "mobile".
     */
    @Expose
    @SerializedName("mobile")
    private String phone;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("picture")
    private String picture;
    /**
     * "is_available" and "is_mobile_verified" map to plain booleans, so an absent key reads as
     * false, the same as a false sent by the server.
     */
    @Expose
    @SerializedName("is_available")
    private boolean isAvailable;
    @Expose
    @SerializedName("is_mobile_verified")
    private boolean isMobileVerified;

    public Provider() {
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public Message getAuthMessage() {
        return authMessage;
    }

    public HashMap<String, String> getErrorScope() {
        return errorScope;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public boolean isMobileVerified() {
        return isMobileVerified;
    }

    public void setMobileVerified(boolean mobileVerified) {
        isMobileVerified = mobileVerified;
    }
}
