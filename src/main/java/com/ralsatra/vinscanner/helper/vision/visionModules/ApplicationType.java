/*
 * Source-only int constants under @IntDef, so lint limits annotated ints to FLEET, PROVIDER or
 * CONSUMER; the annotation does not exist at runtime.
 */
package com.ralsatra.vinscanner.helper.vision.visionModules;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {
        ApplicationType.FLEET,
        ApplicationType.PROVIDER,
        ApplicationType.CONSUMER
})
public @interface ApplicationType {
    int FLEET = 0x1;
    int PROVIDER = 0x2;
    int CONSUMER = 0x3;
}
