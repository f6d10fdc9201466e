/*
 * String keys for single panels and for the containers that group them. @StringDef with source
 * retention only lets lint check arguments; nothing checks the values at run time.
 */
package com.pelvatia.Services.ServicePanel.Builder;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({PanelKey.NONE, PanelKey.VIN, PanelKey.VEHICLE,
        PanelKey.IDK, PanelKey.HEAVY, PanelKey.VEHICLE_CONTAINER,
        PanelKey.HEAVY_CONTAINER, PanelKey.EQUIPMENT_CONTAINER, PanelKey.SELECT})
@Retention(RetentionPolicy.SOURCE)
public @interface PanelKey {
    String NONE = "";
    String SELECT = "select_panel";
    String VIN = "vin_panel";
    String VEHICLE = "vehicle_panel";
    String IDK = "idk_panel";
    String HEAVY = "heavy_panel";
    String VEHICLE_CONTAINER = "vehicle_container";
    String HEAVY_CONTAINER = "heavy_container";
    // PanelBuilder.parseBehavior never produces this key; EquipmentContainer returns it as its own
    // type key.
    String EQUIPMENT_CONTAINER = "equipment_container";
}
