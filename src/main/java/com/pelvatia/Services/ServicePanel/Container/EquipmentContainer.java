/*
 * Outer container that holds the vehicle and heavy containers and switches between them with a
 * two-tab layout. initView builds the tabs. onStart shows the tabs only when both containers are
 * present, registers this view as the tab listener and selects the tab that matches the current
 * key. onStop unregisters the listener, and a tab change maps the tab key to a container key
 * before asking the base class to show it.
 */
package com.pelvatia.Services.ServicePanel.Container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelvatia.Helper.View.tab_layout.MaterialTabLayout;
import com.pelvatia.Helper.View.tab_layout.OnSelectedListener;
import com.pelvatia.R;
import com.pelvatia.Services.ServicePanel.Builder.PanelKey;
import com.pelvatia.Services.ServicePanel.Builder.PanelType;
import com.pelvatia.Services.ServicePanel.Container.Base.MainContainerView;
import com.pelvatia.Services.ServicePanel.VehicleType;

import java.util.Arrays;
import java.util.List;

public class EquipmentContainer extends MainContainerView implements OnSelectedListener {
    private MaterialTabLayout tabLayout;

    public EquipmentContainer(Context context) {
        super(context);
    }

    public EquipmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EquipmentContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The two child container keys this container manages.
     */
    @Override
    protected List<String> getContainerKeys() {
        return Arrays.asList(
                PanelKey.VEHICLE_CONTAINER,
                PanelKey.HEAVY_CONTAINER
        );
    }

    @Override
    protected void initView(Context context, View rootView) {
        super.initView(context, rootView);

        // The tab keys are the VehicleType strings, not panel keys, so onSelectedChanged has to
        // map them to container keys.
        tabLayout = rootView.findViewById(R.id.vehicleTabLayout);
        tabLayout.addTab(VehicleType.VEHICLE, R.string.vehicle)
                .addTab(VehicleType.HEAVY, R.string.equipment)
                .update();
    }

    @Override
    protected int getCaseId() {
        return R.id.panelCase;
    }

    @Override
    public void onStart() {
        super.onStart();
        visibleTabPanel();
        tabLayout.setOnSelectedListener(this);

        // Both checks are needed because the current key may name a child container or a panel
        // inside one. A key that matches neither leaves the tab selection as it was.
        String currentKey = getCurrentPanelKey();
        if (currentKey.equals(PanelKey.VEHICLE_CONTAINER)
                || isContainerContainPanel(currentKey, PanelKey.VEHICLE_CONTAINER)) {
            tabLayout.setTab(VehicleType.VEHICLE);
        } else if (currentKey.equals(PanelKey.HEAVY_CONTAINER)
                || isContainerContainPanel(currentKey, PanelKey.HEAVY_CONTAINER)) {
            tabLayout.setTab(VehicleType.HEAVY);
        }
    }

    @Override
    public void onStop() {
        // Cleared before the base stop so that tab events after the panel is hidden no longer
        // switch containers.
        tabLayout.setOnSelectedListener(null);
        super.onStop();
    }

    @Override
    public String getType() {
        return PanelType.CONTAINER;
    }

    @Override
    public String getTypeKey() {
        return PanelKey.EQUIPMENT_CONTAINER;
    }

    @Override
    public int layoutId() {
        return R.layout.view_container_equipmant;
    }

    @Override
    public void onSelectedChanged(String key) {
        if (!getCurrentPanelKey().equals(key)) {
            // The tab key "heavy" maps to heavy_container, and any other key maps to
            // vehicle_container.
            String panelKey = key.equals(VehicleType.HEAVY) ?
                    PanelKey.HEAVY_CONTAINER : PanelKey.VEHICLE_CONTAINER;
            updatePanel(this, panelKey);
        }
    }

    private void visibleTabPanel() {
        // Visible only when both child containers exist; with just one there is nothing to switch
        // to.
        tabLayout.setVisibility(
                existPanel(this, PanelKey.HEAVY_CONTAINER) &&
                        existPanel(this, PanelKey.VEHICLE_CONTAINER)
                        ? View.VISIBLE : View.GONE);
    }
}
