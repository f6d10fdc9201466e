/*
 * Receives the fleet code text when the dialog's OK button is pressed.
 */
package com.pelvatia.SelfInspection.FleetCodeDialog;

public interface FleetCodeResultCallback {
    void result(String fleetCode);
}
