/*
 * Adds two requests from the heavy-vehicle panel to start and stop: load services for a year, make
 * and model, or clear them.
 */
package com.pelvatia.Services.ServicePanel.Panel.Heavy;

import com.pelvatia.Services.ServicePanel.Panel.Base.PanelViewCallback;

public interface HeavyPanelCallback extends PanelViewCallback
{
    void loadServicesByHeavy(String year, String make, String model);
    void clearService();
}
