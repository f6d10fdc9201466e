/*
 * Gson fills it from the answers of the login and registration calls. A caller checks isSuccess
 * first. On success it reads the token, expiry and profile fields. On failure it reads error,
 * error_messages and the per-field error_scope map. Keys missing from the JSON leave objects null
 * and numbers and booleans at 0 or false.
 */
package com.pelvatia.Api.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Answer of the login and registration calls: the access token with its expiry and the provider
 * profile, or the field errors keyed by form field name.
 */
public class AuthResponse {
    /**
     * When "success" is missing, this stays false, so the answer is treated as a failure.
     */
    @SerializedName("success")
    @Expose
    private boolean isSuccess;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_messages")
    @Expose
    private String errorMessage;
    /**
     * Maps a form field name to its error text, or is null when the key is absent. There is no
     * setter.
     */
    @SerializedName("error_scope")
    @Expose
    private HashMap<String, String> errorScope;
    /**
     * The bare token. BaseActivity.updateToken adds the "Bearer " prefix when it stores it.
     */
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Seconds since the epoch, as BaseActivity.isValidToken compares it. When the key is missing
     * the value is 0. If that is stored through updateToken, isValidToken treats the token as
     * never expiring.
     */
    @SerializedName("token_expiry")
    @Expose
    private long tokenExpiry;
    /**
     * Stays 0 when the answer has no "id".
     */
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * The JSON key "mobile" fills the phone field.
     */
    @SerializedName("mobile")
    @Expose
    private String phone;
    /**
     * When the key is missing this stays false. Its getter is spelled isMobileVerfied.
     */
    @SerializedName("is_mobile_verified")
    @Expose
    private boolean isMobileVerified;
    /**
     * Names of user behaviours sent with the profile; null when absent. There is no setter.
     */
    @SerializedName("behaviors")
    @Expose
    private ArrayList<String> behaviors;
    /**
     * Null when the answer carries no "auth_message".
     */
    @SerializedName("auth_message")
    @Expose
    private Message authMessage;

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

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public HashMap<String, String> getErrorScope() {
        return errorScope;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTokenExpiry() {
        return tokenExpiry;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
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

    /**
     * Read through this name, as it is spelled.
     */
    public boolean isMobileVerfied() {
        return isMobileVerified;
    }

    public void setMobileVerified(boolean mobileVerified) {
        isMobileVerified = mobileVerified;
    }

    public ArrayList<String> getBehaviors() {
        return behaviors;
    }

    public Message getAuthMessage() {
        return authMessage;
    }
}
