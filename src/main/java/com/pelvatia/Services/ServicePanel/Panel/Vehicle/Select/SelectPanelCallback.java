/*
 * Adds one event to start and stop: a vehicle was picked from the list or shown from saved data.
 */
package com.pelvatia.Services.ServicePanel.Panel.Vehicle.Select;

import com.pelvatia.Api.Models.Vehicle;
import com.pelvatia.Services.ServicePanel.Panel.Base.PanelViewCallback;

public interface SelectPanelCallback extends PanelViewCallback
{
    void selectVehicle(Vehicle vehicle);
}
