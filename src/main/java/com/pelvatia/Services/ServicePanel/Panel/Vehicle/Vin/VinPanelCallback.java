package com.pelvatia.Services.ServicePanel.Panel.Vehicle.Vin;

import com.pelvatia.Services.ServicePanel.Panel.Base.PanelViewCallback;

/**
 * Host side: scanner results and VINs typed in the field.
 */
public interface VinPanelCallback extends PanelViewCallback
{
    void scanVin(String vin, String provider, String code);

    void enterVin(String vin);
}
