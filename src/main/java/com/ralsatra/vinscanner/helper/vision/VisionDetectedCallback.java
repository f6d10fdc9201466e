/*
 * Receives each parsed result with its detector kind and entry tag.
 */
package com.ralsatra.vinscanner.helper.vision;

public interface VisionDetectedCallback {
    void visionDetectedVin(String vin, String type, String typeEnter);
}
