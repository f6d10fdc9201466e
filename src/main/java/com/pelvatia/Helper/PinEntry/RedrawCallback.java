/*
 * Receives the pin field's whole text each time the field redraws.
 */
package com.pelvatia.Helper.PinEntry;

public interface RedrawCallback {
    void redraw(String pin);
}
