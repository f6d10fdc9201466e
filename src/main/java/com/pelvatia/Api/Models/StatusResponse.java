/*
 * Extends the generic base response with an availability flag and a list of behavior names, both
 * read by Gson from the keys on their fields.
 */
package com.pelvatia.Api.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StatusResponse<T> extends BaseResponse<T> {
    @Expose
    @SerializedName("is_available")
    private int isAvailable;

    /**
     * Returns the integer sent under "is_available" unchanged, so callers must compare the value
     * themselves despite the boolean-style name.
     */
    public int isAvailable() {
        return isAvailable;
    }

    public void setAvailable(int available) {
        isAvailable = available;
    }

    @SerializedName("behaviors")
    @Expose
    private ArrayList<String> behaviors;

    public ArrayList<String> getBehaviors() {
        return behaviors;
    }

    public void setBehaviors(ArrayList<String> behaviors) {
        this.behaviors = behaviors;
    }
}
