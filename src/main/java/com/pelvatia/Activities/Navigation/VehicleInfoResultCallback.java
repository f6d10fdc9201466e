/*
 * Receives either a confirmed vehicle info model or a rejection reason.
 */
package com.pelvatia.Activities.Navigation;

import com.pelvatia.Models.VehicleInfoRequestModel;

public interface VehicleInfoResultCallback {

    void confirm(VehicleInfoRequestModel vehicleInfoRequestModel);

    void reject(String reason);
}
