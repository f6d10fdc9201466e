/*
 * Values returned by getType to mark a view as a single panel or as a container of panels.
 */
package com.pelvatia.Services.ServicePanel.Builder;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({PanelType.PANEL, PanelType.CONTAINER})
@Retention(RetentionPolicy.SOURCE)
public @interface PanelType {
    String PANEL = "panel";
    String CONTAINER = "container";
}
