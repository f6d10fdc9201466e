/*
 * Vertical layout that keeps panels in a map by type key and shows one of them, chosen from the
 * user's stored behaviors. Panels must be registered with addPanel before update. update picks a
 * panel, adds a vehicle/equipment tab strip when heavy is stored, re-adds the panel and starts it.
 * Selecting a tab stops the shown panel, picks another, starts it and reports the new key to the
 * callback.
 */
package com.pelvatia.Services.ServicePanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvatia.Helper.UserBehaviours.UserBehaviors;
import com.pelvatia.Helper.View.tab_layout.MaterialTabLayout;
import com.pelvatia.R;

import java.util.HashMap;

public class ServicePanelContainerView extends LinearLayout {
    private MaterialTabLayout tabLayout;
    private BasePanelView currentPanel;
    private PanelContainerCallback panelCallback;
    /**
     * Panels are stored under their getTypeKey, but lookups use "vin", "vehicle" and "heavy", so a
     * panel is found only if it returns one of those keys.
     */
    private HashMap<String, BasePanelView> delegate;

    /**
     * Only the attribute constructors set vertical orientation; this one keeps LinearLayout's
     * default horizontal orientation.
     */
    public ServicePanelContainerView(Context context) {
        super(context);
        initView(context);
    }

    public ServicePanelContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ServicePanelContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(LinearLayout.VERTICAL);
        initView(context);
    }

    private void initView(Context context) {

        delegate = new HashMap<>();
    }

    /**
     * The priority is vin, then vehicle, then heavy, with vin as the fallback. currentPanel is not
     * cleared first, so when neither vin nor vehicle is stored the previous panel stays and the
     * null check does not replace it. For example, switching back from the heavy tab with only
     * heavy stored keeps the heavy panel.
     */
    private void chooseCurrentPanel() {
        if (UserBehaviors.existBehavior(getContext(), "vin")) {
            currentPanel = delegate.get("vin");
        } else {
            if (UserBehaviors.existBehavior(getContext(), VehicleType.VEHICLE)) {
                currentPanel = delegate.get(VehicleType.VEHICLE);
            }
        }

        // choose heavy panel if exist it
        if (currentPanel == null) {
            if (UserBehaviors.existBehavior(getContext(), VehicleType.HEAVY)) {
                chooseHeavyPanel();
            } else {
                currentPanel = delegate.get("vin");
            }
        }
    }

    private void chooseHeavyPanel() {
        currentPanel = delegate.get(VehicleType.HEAVY);
    }

    public ServicePanelContainerView update() {
        chooseCurrentPanel();
        // The strip is added before the panel is removed and re-added, which places the panel
        // after the strip in the layout.
        updateBottomPanel();
        removePanel();
        updatePanel();

        if (currentPanel != null) {
            currentPanel.onStart();
        }

        return this;
    }

    private void updateBottomPanel() {
        if (isExistTopPanel()) {
            addView(viewTopPanel());
        }
    }

    private void removePanel() {
        if (currentPanel != null) {
            removeView(currentPanel);
        }
    }

    private void updatePanel() {
        if (currentPanel != null) {
            addView(currentPanel);
        }
    }

    public ServicePanelContainerView addPanel(BasePanelView panelView) {
        delegate.put(panelView.getTypeKey(), panelView);
        return this;
    }

    public String getCurrentPanel() {
        // Returns "none" when no panel is shown, and isExistTopPanel compares against that value.
        return currentPanel != null ? currentPanel.getTypeKey() : "none";
    }

    public String getType() {
        // With no panel, or with any key not listed, the type falls back to "vin"; for example, a
        // panel keyed vehicle_panel reports "vin".
        if (currentPanel == null)
            return "vin";

        switch (currentPanel.getTypeKey()) {
            case "idk":
                return "idk";

            case VehicleType.HEAVY:
                return VehicleType.HEAVY;

            case VehicleType.VEHICLE:
                return VehicleType.VEHICLE;

            case "vin":
            default:
                return "vin";
        }
    }

    public BasePanelView getCurrentViewPanel() {
        return delegate.get(getCurrentPanel());
    }

    private boolean isExistTopPanel() {
        String panelKey = getCurrentPanel();
        // Requires heavy to be stored and a panel other than the heavy one to be shown.
        return UserBehaviors.existBehavior(getContext(), VehicleType.HEAVY) &&
                !panelKey.equals("none") && !panelKey.equals(VehicleType.HEAVY);
    }

    private View viewTopPanel() {
        // Inflated with no parent, so layout attributes on the layout's root element are ignored,
        // and addView gives the strip default parameters.
        View rootView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_panel_bottom, null);

        tabLayout = rootView.findViewById(R.id.vehicleTabLayout);
        tabLayout.addTab(VehicleType.VEHICLE, R.string.vehicle)
                .addTab(VehicleType.HEAVY, R.string.equipment)
                .update();

        tabLayout.setOnSelectedListener(key ->
                processChangePanel(key.equals(VehicleType.HEAVY)));

        return rootView;
    }

    private void processChangePanel(boolean isHeavy) {
        // Assumes a panel is shown now and that the newly chosen key is registered; a null
        // currentPanel on either side throws.
        currentPanel.onStop();
        removePanel();

        if (isHeavy) {
            chooseHeavyPanel();
        } else {
            chooseCurrentPanel();
        }

        updatePanel();
        currentPanel.onStart();

        if (panelCallback != null) {
            panelCallback.changePanel(getCurrentPanel());
        }
    }

    /**
     * Both switcher setters do nothing until update has inflated the strip.
     */
    public void setSwitcherPanel(String key) {
        if (tabLayout != null) {
            tabLayout.setTab(key);
        }
    }

    public ServicePanelContainerView setPanelContainerCallback(PanelContainerCallback panelCallback) {
        this.panelCallback = panelCallback;
        return this;
    }

    public void setEnableSwitcher(boolean enable) {
        if (tabLayout != null) {
            tabLayout.setEnabled(enable);
        }
    }
}
