/*
 * Two scan states, each holding a rotation in degrees: TOP is 0 and BOTTOM is 180.
 */
package com.ralsatra.vinscanner.helper.vision;

public enum StateLandscapeScan {
    TOP(0), BOTTOM(180);

    private int value;

    StateLandscapeScan(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
