/*
 * Holds the billing figures and card details of one invoice. Gson fills it from the JSON keys
 * given in each @SerializedName, and it is passed between Android components as a Parcelable.
 * writeToParcel writes the ten fields in a fixed order. The Parcel constructor, which CREATOR
 * calls when rebuilding instances, reads them back in that same order. The getters and setters are
 * plain field access with no checks or derived values.
 */
package com.pelvatia.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * RequestData nests this class, writing it with writeParcelable and reading it back with Invoice's
 * class loader.
 */
public class Invoice implements Parcelable {

    @Expose
    @SerializedName("provider_id")
    private long providerId;
    @Expose
    @SerializedName("total_time")
    private long totalTime;
    @Expose
    @SerializedName("payment_mode")
    private String paymentMode;
    @Expose
    @SerializedName("best_price")
    private double bestPrice;
    @Expose
    @SerializedName("time_price")
    private double timePrice;
    @Expose
    @SerializedName("tax_price")
    private double taxPrice;
    @Expose
    @SerializedName("total")
    private double total;
    @Expose
    @SerializedName("card_token")
    private String cardToken;
    @Expose
    @SerializedName("customer_id")
    private String customerId;
    @Expose
    @SerializedName("last_four")
    private String lastFour;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so swapping two reads of the same type, such as bestPrice and timePrice, would
     * silently exchange their values. A read of the wrong type would shift every later read.
     */
    protected Invoice(Parcel in) {
        providerId = in.readLong();
        totalTime = in.readLong();
        paymentMode = in.readString();
        bestPrice = in.readDouble();
        timePrice = in.readDouble();
        taxPrice = in.readDouble();
        total = in.readDouble();
        cardToken = in.readString();
        customerId = in.readString();
        lastFour = in.readString();
    }

    /**
     * A new field must be added here and in the Parcel constructor at the same position. The
     * string fields may be null, which writeString and readString carry through as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(providerId);
        dest.writeLong(totalTime);
        dest.writeString(paymentMode);
        dest.writeDouble(bestPrice);
        dest.writeDouble(timePrice);
        dest.writeDouble(taxPrice);
        dest.writeDouble(total);
        dest.writeString(cardToken);
        dest.writeString(customerId);
        dest.writeString(lastFour);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getProviderId() {
        return providerId;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public double getBestPrice() {
        return bestPrice;
    }

    public void setBestPrice(double bestPrice) {
        this.bestPrice = bestPrice;
    }

    public double getTimePrice() {
        return timePrice;
    }

    public void setTimePrice(double timePrice) {
        this.timePrice = timePrice;
    }

    public double getTaxPrice() {
        return taxPrice;
    }

    public void setTaxPrice(double taxPrice) {
        this.taxPrice = taxPrice;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getCardToken() {
        return cardToken;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getLastFour() {
        return lastFour;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    /**
     * Android looks up this static field by name to rebuild Invoice objects and arrays from a
     * Parcel, so it must stay public, static and named CREATOR.
     */
    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel in) {
            return new Invoice(in);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };
}
