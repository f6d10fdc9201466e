/*
 * Source-only @StringDef for the two input-mode strings, scan and manual, which lint checks
 * wherever the annotation is applied.
 */
package com.ralsatra.vinscanner.helper.vision.visionModules;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef(value = {
    InputType.SCAN,
    InputType.MANUAL
})
public @interface InputType {
    String SCAN = "scan";
    String MANUAL = "manual";
}
