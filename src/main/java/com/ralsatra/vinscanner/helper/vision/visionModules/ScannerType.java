/*
 * Source-only @StringDef of scanner kinds; VisionModule.type() carries this annotation, and each
 * module shown returns one of the three values.
 */
package com.ralsatra.vinscanner.helper.vision.visionModules;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef(value = {
    ScannerType.VIN,
    ScannerType.QR,
    ScannerType.ODOMETER
})
public @interface ScannerType {
    String VIN = "vin";
    String QR = "qr";
    String ODOMETER = "odometer";
}
