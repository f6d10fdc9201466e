/*
 * Lets the vehicle picker panel ask its host to load services for a vehicle or clear them.
 */
package com.pelvatia.Services.ServicePanel.Panel.Vehicle.Vehicle;

import com.pelvatia.Services.ServicePanel.Panel.Base.PanelViewCallback;

public interface VehiclePanelCallback extends PanelViewCallback
{
    void loadServicesByVehicle(String year, String make, String model, String trim);
    void clearService();
}
