/*
 * Manages a tree of child views whose getType() is either "container" or "panel", each identified
 * by getTypeKey(), and shows one child at a time through a PanelCaseView. A MainContainerView
 * builds the tree from a list of enabled keys and a pool of panel instances, following each
 * container's own getContainerKeys(). updatePanel walks down the tree to a panel key and switches
 * each container's case on the way. getCurrentPanelKey follows each case's current key down to a
 * leaf. onStop and updatePreviewData use that key, or the model's key, so that only the matching
 * leaf panel is acted on.
 */
package com.pelvatia.Services.ServicePanel.Container.Base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelvatia.Models.VehicleInfoModel;
import com.pelvatia.Services.ServicePanel.BasePanelView;
import com.pelvatia.Services.ServicePanel.Panel.Base.PanelView;
import com.pelvatia.Services.ServicePanel.View.PanelCaseView;

import java.util.ArrayList;
import java.util.List;

public abstract class ContainerView extends BasePanelView {
    /**
     * Children in the order build added them; index 0 is the child build shows first.
     */
    private List<BasePanelView> basePanels = new ArrayList<>();
    private PanelCaseView panelCaseView;

    public ContainerView(Context context) {
        super(context);
    }

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns an empty string when the index is at or past the end of the children.
     */
    public String getPanelKey(int index) {
        if (basePanels != null && index < basePanels.size()) {
            return basePanels.get(index).getTypeKey();
        } else {
            return "";
        }
    }

    /**
     * The matching panel is selected in every case along the path first, and only then given the
     * preview values.
     */
    public void updatePreviewData(VehicleInfoModel vehicleInfoModel) {
        updatePanel(this, vehicleInfoModel.getPanelKey());
        updatePreviewData(this, vehicleInfoModel);
    }

    /**
     * Recurses depth-first into nested containers, and calls previewValue only on leaf panels
     * whose type key equals the model's panel key.
     */
    public void updatePreviewData(ContainerView container, VehicleInfoModel vehicleInfoModel) {
        getBasePanels(container, basePanel -> {
            switch (basePanel.getType()) {
                case "container":
                    ContainerView child = (ContainerView) basePanel;
                    updatePreviewData(child, vehicleInfoModel);
                    break;
                case "panel":
                    if (vehicleInfoModel.getPanelKey().equals(basePanel.getTypeKey())) {
                        ((PanelView) basePanel).previewValue(vehicleInfoModel);
                    }
                    break;
            }
        });
    }

    @Override
    public void onStop() {
        // Stops itself and every direct child container, but of the leaf panels only the one
        // currently shown.
        super.onStop();
        getBasePanels(this, basePanel -> {
            switch (basePanel.getType()) {
                case "container":
                    ((ContainerView) basePanel).onStop();
                    break;
                case "panel":
                    if (getCurrentPanelKey().equals(basePanel.getTypeKey())) {
                        ((PanelView) basePanel).onStop();
                    }
                    break;
            }
        });
    }

    /**
     * Checks only the direct children of the given container, not panels nested deeper.
     */
    public boolean existPanel(ContainerView containerView, String panelKey) {
        if (containerView.getPanels() != null) {
            for (BasePanelView basePanelView : containerView.getPanels()) {
                if (panelKey.equals(basePanelView.getTypeKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getStringTreePanels() {
        return getStringTreePanels(new StringBuilder(), getPanels());
    }

    /**
     * Empty string until a case view has been set or found by initView.
     */
    public String getCurrentPanelKey() {
        if (panelCaseView != null) {
            return getCurrentPanelKey(this, getPanelCaseView());
        } else {
            return "";
        }
    }

    /**
     * Example: if this case shows "vehicle_container" and that container's case shows "vin_panel",
     * the result is "vin_panel"; if the case's key matches no child, the result is "".
     */
    private String getCurrentPanelKey(ContainerView containerView, PanelCaseView panelCaseView) {
        BasePanelView basePanel = getPanelByKey(containerView.getPanels(), panelCaseView.getCurrentPanelKey());
        if (basePanel != null) {
            switch (basePanel.getType()) {
                case "container":
                    return getCurrentPanelKey((ContainerView) basePanel, ((ContainerView) basePanel).getPanelCaseView());
                case "panel":
                    return basePanel.getTypeKey();
                default:
                    return "";
            }
        } else {
            return "";
        }
    }

    protected PanelCaseView getPanelCaseView() {
        return panelCaseView;
    }

    public void setPanelCaseView(PanelCaseView panelCaseView) {
        this.panelCaseView = panelCaseView;
    }

    @Override
    protected void initView(Context context, final View view) {
        // The case view comes from the inflated layout; updatePanel and getCurrentPanelKey depend
        // on it being set.
        panelCaseView = view.findViewById(getCaseId());
    }

    protected abstract int getCaseId();

    protected abstract List<String> getContainerKeys();

    /**
     * Order follows the container's getContainerKeys(), and keys missing from typeKeys or the pool
     * are skipped; a child container is filled with its own subtree before it is added.
     */
    private void build(ContainerView container, List<String> typeKeys, List<BasePanelView> initPanels) {
        for (String panelKey : container.getContainerKeys()) {
            if (typeKeys.contains(panelKey)) {
                BasePanelView basePanel = getPanelByKey(initPanels, panelKey);
                if (basePanel != null) {
                    if (basePanel.getType().equals("container")) {
                        build((ContainerView) basePanel, typeKeys, initPanels);
                    }
                    addPanel(container, basePanel);
                }
            }
        }
    }

    /**
     * After building, the main container shows its first child; if that child is a container,
     * updatePanel goes on down to its current or first panel.
     */
    protected void build(MainContainerView mainContainer, List<String> typeKeys, List<BasePanelView> initPanels) {
        build((ContainerView) mainContainer, typeKeys, initPanels);
        if (!((ContainerView) mainContainer).getPanels().isEmpty()) {
            updatePanel(mainContainer, ((ContainerView) mainContainer).getPanels().get(0).getTypeKey());
        }
    }

    /**
     * Finds the container only among direct children and checks its declared keys, not whether
     * that panel was actually built.
     */
    public boolean isContainerContainPanel(String panelKey, String containerKey) {
        ContainerView container = (ContainerView) getPanelByKey(getPanels(), containerKey);
        return container != null && container.getContainerKeys().contains(panelKey);
    }

    /**
     * Three cases: a direct leaf is shown in this case; a direct container is shown and then
     * descended into; any other key is tried in each child container, and a child that succeeds is
     * shown here. Example: for "vin_panel" nested in "vehicle_container", the main container finds
     * no direct match, the child call succeeds, and the main case shows "vehicle_container".
     */
    public boolean updatePanel(ContainerView container, String panelKey) {
        BasePanelView basePanel = getPanelByKey(container.getPanels(), panelKey);
        if (basePanel != null) {
            if (basePanel.getType().equals("panel")) {
                PanelView panelView = (PanelView) basePanel;
                if (container.getContainerKeys().contains(panelKey)) {
                    container.getPanelCaseView().updatePanel(panelView);
                    return true;
                }
            } else {
                ContainerView containerChild = (ContainerView) basePanel;
                if (container.getContainerKeys().contains(panelKey)) {
                    container.getPanelCaseView().updatePanel(containerChild);
                    String panelChildKey = containerChild.getCurrentPanelKey();
                    if (panelChildKey.equals("")) {
                        // With no current key, the child's first panel is used, so the child must
                        // hold at least one panel.
                        panelChildKey = containerChild.getPanels().get(0).getTypeKey();
                    }
                    return updatePanel(containerChild, panelChildKey);
                }
            }
        } else {
            getBasePanels(container, item -> {
                if (item != null) {
                    if (item.getType().equals("container")) {
                        if (updatePanel((ContainerView) item, panelKey)) {
                            container.getPanelCaseView().updatePanel(item);
                            // A container keyed "equipment_container" also gets onStart when a
                            // nested panel is shown through it.
                            if (container.getTypeKey().equals("equipment_container")) {
                                container.onStart();
                            }
                        }
                    }
                }
            });
        }
        return false;
    }

    private void addPanel(ContainerView containerView, BasePanelView item) {
        containerView.getPanels().add(item);
    }

    private String getStringTreePanels(StringBuilder output, List<BasePanelView> panels) {
        return output.toString();
    }

    /**
     * Iterates direct children only; a null callback visits nothing.
     */
    protected void getBasePanels(ContainerView container, IteratorPanelCallback callback) {
        if (container.getPanels() != null) {
            for (BasePanelView item : container.getPanels()) {
                if (callback != null) {
                    callback.getBasePanel(item);
                }
            }
        }
    }

    private List<BasePanelView> getPanels() {
        return basePanels;
    }

    /**
     * The first child with the key wins; null when none matches.
     */
    private BasePanelView getPanelByKey(List<BasePanelView> panels, String key) {
        for (BasePanelView panel : panels) {
            if (panel.getTypeKey().equals(key)) {
                return panel;
            }
        }
        return null;
    }
}
