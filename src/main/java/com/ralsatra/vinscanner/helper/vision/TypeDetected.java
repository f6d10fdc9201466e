/*
 * String constants for the text and barcode detection kinds; the annotation is kept only in
 * source.
 */
package com.ralsatra.vinscanner.helper.vision;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TypeDetected {
    String TEXT = "text";
    String BARCODE = "barcode";
}
