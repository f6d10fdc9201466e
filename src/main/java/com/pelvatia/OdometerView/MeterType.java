/*
 * Integer codes for the two meter kinds, kept only at source level.
 */
package com.pelvatia.OdometerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MeterType {
    int MILEAGE = 1;
    int HOURS = 2;
}
