/*
 * Callback for the IDK panel; it adds no events beyond start and stop.
 */
package com.pelvatia.Services.ServicePanel.Panel.Vehicle.IDK;

import com.pelvatia.Services.ServicePanel.Panel.Base.PanelViewCallback;

public interface IDKPanelCallback extends PanelViewCallback
{
}
