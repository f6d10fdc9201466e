/*
 * String constants naming each service-list request type. The annotation has source retention and
 * is not available at runtime. It only marks String parameters meant to hold one of these values.
 */
package com.pelvatia.Services.ServiceList;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TypeRequestServiceList {
    String VIN = "vin";
    String VEHICLE = "vehicle";
    String HEAVY = "heavy";
    String IDK = "idk";
    String SELECT_VEHICLE = "load_vehicle";
    /**
     * No switch in the presenter has a case for NONE, so it always falls through to the default
     * branches.
     */
    String NONE = "";
}
