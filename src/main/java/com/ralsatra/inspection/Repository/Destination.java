/*
 * Marks strings that must be CONSUMER or PROVIDER; the annotation is kept only in source.
 */
package com.ralsatra.inspection.Repository;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Destination {
    String CONSUMER = "consumer";

    String PROVIDER = "provider";
}
