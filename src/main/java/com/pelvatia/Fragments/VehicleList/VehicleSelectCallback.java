/*
 * Receives the vehicle the user picked, or null when none was chosen.
 */
package com.pelvatia.Fragments.VehicleList;

import com.pelvatia.Api.Models.Vehicle;

public interface VehicleSelectCallback {
    void vehicleSelect(Vehicle vehicle);
}
