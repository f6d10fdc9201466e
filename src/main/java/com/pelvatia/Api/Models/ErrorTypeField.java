/*
 * Holds string constants for field keys, grouped in an annotation type whose source retention
 * keeps it out of compiled classes.
 */
package com.pelvatia.Api.Models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ErrorTypeField {
    String COMPANY = "first_name";
    String PHONE = "phone";
    String ADDRESS = "address";
    String PASSWORD = "password";
    String EMAIL = "email";
    String MOBILE = "mobile";
}
