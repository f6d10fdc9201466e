/*
 * Collects a main container, a case view and an initial panel list, turns the user's stored
 * behaviors into panel keys, and hands all of them to the container. setMainContainer, addPanels
 * and addCase must each be called before build, which dereferences the container and the case view
 * without null checks.
 */
package com.pelvatia.Services.ServicePanel.Builder;

import android.content.Context;

import com.pelvatia.Helper.UserBehaviours.UserBehaviors;
import com.pelvatia.Services.ServicePanel.BasePanelView;
import com.pelvatia.Services.ServicePanel.Container.Base.MainContainerView;
import com.pelvatia.Services.ServicePanel.View.PanelCaseView;

import java.util.ArrayList;
import java.util.List;

public class PanelBuilder {
    private MainContainerView mainContainer;
    private PanelCaseView panelCaseView;
    private List<BasePanelView> panelViews;

    public PanelBuilder addCase(PanelCaseView panelCaseView) {
        this.panelCaseView = panelCaseView;
        return this;
    }

    public PanelBuilder setMainContainer(MainContainerView mainContainer) {
        this.mainContainer = mainContainer;
        return this;
    }

    public PanelBuilder addPanels(List<BasePanelView> panelViews) {
        this.panelViews = panelViews;
        return this;
    }

    /**
     * Each stored behavior adds its panel key. VEHICLE_CONTAINER is added only when at least one
     * of the four vehicle-side keys was added, and heavy adds its panel and its container
     * together. With only "vin" and "heavy" stored, the result is vin_panel, vehicle_container,
     * heavy_panel, heavy_container; with nothing stored it is empty.
     */
    public List<String> parseBehavior(Context context) {
        List<String> keys = new ArrayList<>();

        if (UserBehaviors.existBehavior(context, "vin")) {
            keys.add(PanelKey.VIN);
        }

        if (UserBehaviors.existBehavior(context, "vehicle")) {
            keys.add(PanelKey.VEHICLE);
        }

        if (UserBehaviors.existBehavior(context, "load_vehicle")) {
            keys.add(PanelKey.SELECT);
        }

        if (UserBehaviors.existBehavior(context, "idk")) {
            keys.add(PanelKey.IDK);
        }

        if (!keys.isEmpty()) {
            keys.add(PanelKey.VEHICLE_CONTAINER);
        }

        if (UserBehaviors.existBehavior(context, "heavy")) {
            keys.add(PanelKey.HEAVY);
            keys.add(PanelKey.HEAVY_CONTAINER);
        }

        return keys;
    }

    public void build(Context context) {
        // Keys and panels are set before build so the container builds from them, and the case
        // view is updated only after the container is built.
        mainContainer.setTypeKeys(parseBehavior(context)); 
        mainContainer.setInitPanels(panelViews);
        mainContainer.build();

        panelCaseView.updatePanel(mainContainer);
    }
}
