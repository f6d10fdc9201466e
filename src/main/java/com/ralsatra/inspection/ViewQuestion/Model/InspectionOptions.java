/*
 * Settings for one inspection run, built through chained setters that each return this;
 * setOrientation alone returns void and ends a chain. Fields start with fixed defaults: portrait
 * orientation, type "vin", isResolvable true, new Vehicle and NetworkOptions objects, null ids and
 * name, and every other flag false. showVehicleMenuIcon reads the vehicle and the type, and
 * getDestination and isProvider read the network options' domain suffix. Because it is
 * Serializable, any Vehicle or NetworkOptions it holds must be serializable too when it is
 * written.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import android.content.pm.ActivityInfo;

import java.io.Serializable;

public class InspectionOptions implements Serializable {
    private String inspectionId;
    private String inspectionName;
    private boolean isResumed = false;
    private boolean isIssuesOnly = false;
    private boolean isReinspection = false;
    /**
     * These two flags have no initializer, so like the explicit flags they start false.
     */
    private boolean prefillAnswers;
    private boolean countNotAnsweredTurboGraphics;
    private boolean cancelable = false;
    private boolean finishable = false;
    private boolean isSelf = false;
    private boolean isGalleryDisabled = false;

    /**
     * Both are created up front, so getVehicle and getNetworkOptions return non-null values unless
     * a setter is given null.
     */
    private Vehicle vehicle = new Vehicle();
    private NetworkOptions networkOptions = new NetworkOptions();
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * The default "vin" is one of the three types for which showVehicleMenuIcon can return true.
     */
    private String type = "vin";
    private String lastAnswerId = null;

    private boolean isDebugVariants = false;
    private boolean isResolvable = true;


    /**
     * Returns true only when vehicle is non-null and type is exactly "vin", "vehicle" or "heavy",
     * with case counting. With the defaults it returns true, while setType("Vin") makes it false.
     * A null vehicle short-circuits before type is read, but otherwise type must be non-null,
     * since equals is called on it.
     */
    public boolean showVehicleMenuIcon() {
        return getVehicle() != null && (getType().equals("vin") || getType().equals("vehicle") || getType().equals("heavy"));
    }

    public String getInspectionId() {
        return inspectionId;
    }

    public InspectionOptions setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
        return this;
    }

    public String getInspectionName() {
        return inspectionName;
    }

    public InspectionOptions setInspectionName(String inspectionName) {
        this.inspectionName = inspectionName;
        return this;
    }

    public boolean isResumed() {
        return isResumed;
    }

    public InspectionOptions setResumed(boolean resumed) {
        isResumed = resumed;
        return this;
    }

    public boolean isIssuesOnly() {
        return isIssuesOnly;
    }

    public InspectionOptions setIssuesOnly(boolean issuesOnly) {
        isIssuesOnly = issuesOnly;
        return this;
    }

    public boolean isReinspection() {
        return isReinspection;
    }

    public InspectionOptions setReinspection(boolean reinspection) {
        isReinspection = reinspection;
        return this;
    }

    /**
     * This getter takes the field's bare name, with no "is" or "get" prefix, as
     * countNotAnsweredTurboGraphics does below.
     */
    public boolean prefillAnswers() {
        return prefillAnswers;
    }

    public InspectionOptions setPrefillAnswers(boolean prefillAnswers) {
        this.prefillAnswers = prefillAnswers;
        return this;
    }

    public boolean countNotAnsweredTurboGraphics() {
        return countNotAnsweredTurboGraphics;
    }

    public InspectionOptions setCountNotAnsweredTurboGraphics(boolean countNotAnsweredTurboGraphics) {
        this.countNotAnsweredTurboGraphics = countNotAnsweredTurboGraphics;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public InspectionOptions setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isFinishable() {
        return finishable;
    }

    public InspectionOptions setFinishable(boolean finishable) {
        this.finishable = finishable;
        return this;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public InspectionOptions setSelf(boolean self) {
        isSelf = self;
        return this;
    }

    public boolean isGalleryDisabled() {
        return isGalleryDisabled;
    }

    public InspectionOptions setGalleryDisabled(boolean galleryDisabled) {
        isGalleryDisabled = galleryDisabled;
        return this;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public InspectionOptions setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
        return this;
    }

    public NetworkOptions getNetworkOptions() {
        return networkOptions;
    }

    public InspectionOptions setNetworkOptions(NetworkOptions networkOptions) {
        this.networkOptions = networkOptions;
        return this;
    }

    public String getType() {
        return type;
    }

    public InspectionOptions setType(String type) {
        this.type = type;
        return this;
    }

    public String getLastAnswerId() {
        return lastAnswerId;
    }

    public InspectionOptions setLastAnswerId(String lastAnswerId) {
        this.lastAnswerId = lastAnswerId;
        return this;
    }

    /**
     * A domain suffix of "providerApi" gives "provider"; any other suffix, such as "consumerApi",
     * gives "consumer". Both the network options and their suffix must be non-null.
     */
    public String getDestination() {
        return getNetworkOptions().getDomainSuffix().equals("providerApi") ? "provider" : "consumer";
    }

    /**
     * True exactly when the domain suffix is "providerApi", since getDestination returns
     * "provider" only then.
     */
    public boolean isProvider() {
        return getDestination().equals("provider");
    }

    public boolean isDebugVariants() {
        return isDebugVariants;
    }

    public InspectionOptions setDebugVariants(boolean debugVariants) {
        isDebugVariants = debugVariants;
        return this;
    }

    public boolean isResolvable() {
        return isResolvable;
    }

    public InspectionOptions setResolvable(boolean resolvable) {
        isResolvable = resolvable;
        return this;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Returns void, so it cannot be chained like the other setters; the value is compared with
     * ActivityInfo orientation constants, as the portrait default is.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
