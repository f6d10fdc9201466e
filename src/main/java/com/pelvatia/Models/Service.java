/*
 * Gson fills a service from JSON, and Android passes it between screens as a Parcelable that also
 * carries the screen-only selected flag, so a selection survives the hand-over. The parcel
 * constructor and writeToParcel must match field for field, in order and type.
 */
package com.pelvatia.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A service the provider can start. The price is kept as the string received, e.g. "0.00".
 * The selected flag is screen state only and is not part of the JSON.
 */
public class Service implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * An absent key reads as false, so a service without this key counts as not free whatever its
     * price string says.
     */
    @Expose
    @SerializedName("free_service")
    private boolean freeService;
    /**
     * Integer code from the "nfc" key; 0 when absent, and its values are not interpreted here.
     */
    @Expose
    @SerializedName("nfc")
    private int nfcServiceType;

    /**
     * Starts false for every service Gson builds; only setSelected or a parcel round trip changes
     * it.
     */
    private boolean selected;

    public Service() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Service(Parcel in) {
        id = in.readLong();
        name = in.readString();
        price = in.readString();
        icon = in.readString();
        description = in.readString();
        // Booleans travel as one byte each: writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        freeService = in.readByte() != 0;
        nfcServiceType = in.readInt();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeByte((byte) (freeService ? 1 : 0));
        dest.writeInt(nfcServiceType);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Returns 0 since the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel in) {
            return new Service(in);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public boolean isFreeService() {
        return freeService;
    }

    public int getNfcServiceType() {
        return nfcServiceType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
