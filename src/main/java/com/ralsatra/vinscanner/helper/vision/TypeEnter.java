/*
 * Source-only annotation whose two string constants tag how a result was entered.
 */
package com.ralsatra.vinscanner.helper.vision;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TypeEnter {
    String SCAN = "scan";
    String MANUAL = "manual";
}
