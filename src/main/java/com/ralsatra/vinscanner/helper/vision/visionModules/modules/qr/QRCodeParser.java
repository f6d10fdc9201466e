/*
 * A pass-through parser: every detected value is returned unchanged, including an empty one.
 */
package com.ralsatra.vinscanner.helper.vision.visionModules.modules.qr;

import com.ralsatra.vinscanner.helper.vision.visionModules.modules.VisionParser;

public class QRCodeParser implements VisionParser {

    @Override
    public String parse(String item) {
        return item;
    }
}
