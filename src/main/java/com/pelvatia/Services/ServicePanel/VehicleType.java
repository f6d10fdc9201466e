/*
 * The two vehicle kinds, used as tab keys, stored behavior names and panel map keys.
 */
package com.pelvatia.Services.ServicePanel;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({VehicleType.VEHICLE, VehicleType.HEAVY})
@Retention(RetentionPolicy.SOURCE)
public @interface VehicleType {
    String VEHICLE = "vehicle";
    String HEAVY = "heavy";
}
