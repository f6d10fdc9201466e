/*
 * Receives the server's Vehicle on success, or a failure message string.
 */
package com.ralsatra.inspection.Repository.Vehicle.Remote;

import com.ralsatra.inspection.ViewQuestion.Model.Vehicle;

public interface VehicleCallback {
    void onVehicleInfoReady(Vehicle clonedVehicle);
    void onFailure(String message);
}
