/*
 * Source-only annotation grouping the three login type string constants.
 */
package com.pelvatia.Models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginType {
    String GOOGLE = "google";
    String FACEBOOK = "facebook";
    String MANUAL = "manual";
}
