/*
 * Receives each direct child panel while a container iterates.
 */
package com.pelvatia.Services.ServicePanel.Container.Base;

import com.pelvatia.Services.ServicePanel.BasePanelView;

public interface IteratorPanelCallback {
    void getBasePanel(BasePanelView basePanel);
}
