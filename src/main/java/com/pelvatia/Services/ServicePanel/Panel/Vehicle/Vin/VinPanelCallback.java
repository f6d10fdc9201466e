/*
 * Lets the VIN panel pass a scanned VIN with its detection and entry types, or a typed VIN, to its
 * host.
 */
package com.pelvatia.Services.ServicePanel.Panel.Vehicle.Vin;

import com.pelvatia.Services.ServicePanel.Panel.Base.PanelViewCallback;

public interface VinPanelCallback extends PanelViewCallback
{
    void scanVin(String vin, String typeDetected, String typeEnter);

    void enterVin(String vin);
}
