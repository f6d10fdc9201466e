/*
 * Maps one detected string to a result; the odometer and VIN parsers return an empty string to
 * reject it.
 */
package com.ralsatra.vinscanner.helper.vision.visionModules.modules;

public interface VisionParser {

    String parse(String item);
}
