/*
 * Single-method callback through which both entry screens deliver a recognised value.
 */
package com.ralsatra.vinscanner.screen.processingVin;

public interface ResultCallback {
    void result(String vin, String detectType, String enterType);
}
