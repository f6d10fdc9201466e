/*
 * Holds a device position and country name in two forms: a Gson-serialised model and entries added
 * to a string map. Coordinates are stored as text from Double.toString, and a null Location
 * becomes "0.0" for both, so a missing fix and a fix at 0,0 give the same values. The variants
 * that take a Context also look up the country through Android's Geocoder.
 */
package com.ralsatra.inspection.Location.Communication;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class LocationModel {

    @Expose
    @SerializedName("xlatitude")
    private String latitude;
    @Expose
    @SerializedName("xlongitude")
    private String longitude;
    @Expose
    @SerializedName("country")
    private String country;

    public static void addToMap(HashMap<String, String> map, Location location) {
        map.put("xlatitude", Double.toString(location != null ? location.getLatitude() : 0));
        map.put("xlongitude", Double.toString(location != null ? location.getLongitude() : 0));
    }

    public static void addToMap(Context context, HashMap<String, String> map, Location location) {
        addToMap(map, location);
        map.put("country", findCountryByLocation(context, location));
    }

    /**
     * Returns "" when the context or location is null, when no address is found, or when the
     * lookup throws IOException. Otherwise it returns the first address's country name, which the
     * Address API may itself leave null. getFromLocation is a synchronous lookup, so the calling
     * thread waits for it.
     */
    private static String findCountryByLocation(Context context, Location location) {
        Geocoder geocoder = null;

        if (context != null)
            geocoder = new Geocoder(context);

        String country = "";

        if (location == null || geocoder == null)
            return country;

        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                country = addresses.get(0).getCountryName();
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

        return country;
    }

    /**
     * Coordinates are set first. The country is then looked up and replaces any earlier value, and
     * becomes "" if the lookup fails.
     */
    public void setLocation(Context context, Location location) {
        setLocation(location);
        this.country = findCountryByLocation(context, location);
    }

    public void setLocation(Location location) {
        this.latitude = Double.toString(location != null ? location.getLatitude() : 0);
        this.longitude = Double.toString(location != null ? location.getLongitude() : 0);
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(Location location) {
        this.latitude = Double.toString(location != null ? location.getLatitude() : 0);

    }


    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(Location location) {
        this.longitude = Double.toString(location != null ? location.getLongitude() : 0);
    }

}
