/*
 * Accepts a detected string only when it is made entirely of 4 to 6 ASCII digits and returns it
 * unchanged; anything else gives an empty string.
 */
package com.ralsatra.vinscanner.helper.vision.visionModules.modules.odometer;

import android.content.Context;

import com.ralsatra.vinscanner.helper.vision.visionModules.modules.VisionParser;

public class OdometerParser implements VisionParser {

    private static final int MAX_ODOMETER_LENGTH = 6;
    private static final int MIN_ODOMETER_LENGTH = 4;
    private Context context;

    public OdometerParser(Context context) {
        this.context = context;
    }

    @Override
    public String parse(String item) {
        String text = item;
        // matches() needs the whole string to be digits: "123456" passes, while "12 345", "", and
        // the too-long "1234567" all give "".
        if (text.matches("\\d+")){
            int length = text.length();
            if (length >= MIN_ODOMETER_LENGTH && length <= MAX_ODOMETER_LENGTH){
                return text;
            }
        }
        return "";
    }
}
