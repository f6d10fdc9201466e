/*
 * Holds a deep link's host and its string parameters, and carries them through a Parcel. The
 * Parcel constructor must read host and then the map, in the order writeToParcel writes them.
 */
package com.pelvatia.deeplinks;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class DeeplinkData implements Parcelable {

    private String host;
    private final HashMap<String, String> params;

    public DeeplinkData(String host) {
        this.host = host;
        params = new HashMap<>();
    }

    /**
     * Unlike the public constructor, host here may come back null if null was written.
     */
    protected DeeplinkData(Parcel in) {
        host = in.readString();
        params = new HashMap<String, String>();
        in.readMap(params, HashMap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(host);
        dest.writeMap(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * The live map is returned, so changes made by callers also change what getParam returns and
     * what is parcelled.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * A repeated name replaces the earlier value.
     */
    public void addParam(String name, String value) {
        this.params.put(name, value);
    }

    public String getParam(String name) {
        return this.params.get(name);
    }

    public static final Creator<DeeplinkData> CREATOR = new Creator<DeeplinkData>() {
        @Override
        public DeeplinkData createFromParcel(Parcel in) {
            return new DeeplinkData(in);
        }

        @Override
        public DeeplinkData[] newArray(int size) {
            return new DeeplinkData[size];
        }
    };

}
