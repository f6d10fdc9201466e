/*
 * Contract a panel host implements to hear when a panel starts and stops.
 */
package com.pelvatia.Services.ServicePanel.Panel.Base;

public interface PanelViewCallback
{
    void onStart();
    void onStop();
}
