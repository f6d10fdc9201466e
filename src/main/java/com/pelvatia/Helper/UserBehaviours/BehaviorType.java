/*
 * Groups the string keys of recorded user behaviours into an annotation kept only in source, which
 * marks parameters such as existBehavior's.
 */
package com.pelvatia.Helper.UserBehaviours;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BehaviorType {
    String NONE = "none";
    String SELECT_VEHICLE = "load_vehicle";
    String SERVICE_VEHICLE = "vehicle";
    String SERVICE_HEAVY = "heavy";
    String SERVICE_VIN = "vin";
    String SERVICE_IDK = "idk";

}
