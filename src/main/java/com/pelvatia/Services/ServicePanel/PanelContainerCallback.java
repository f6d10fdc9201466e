/*
 * Tells a listener the type key of the panel shown after a tab switch.
 */
package com.pelvatia.Services.ServicePanel;

public interface PanelContainerCallback {
    void changePanel(String panelKey);
}
