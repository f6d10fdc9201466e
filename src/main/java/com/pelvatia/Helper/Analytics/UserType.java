/*
 * Two user type strings; SOURCE retention keeps the annotation out of class files.
 */
package com.pelvatia.Helper.Analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UserType {
    String CUSTOMER = "customer";
    String PROVIDER = "provider";
}
