/*
 * Container for four vehicle panels, with a chip row for switching between them. Each onStart
 * rebuilds the chip data and adds a chip only for the panels actually built into this container.
 * It then checks the chip of the panel being shown, and hides the row when fewer than two chips
 * exist. Checking a chip maps its view id back to a panel key and shows that panel through
 * updatePanel. onStop removes the chips and resets the count, so the next onStart starts fresh.
 */
package com.pelvatia.Services.ServicePanel.Container.Vehicle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvatia.R;
import com.pelvatia.Services.ServicePanel.Container.Base.ContainerView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VehicleContainer extends ContainerView implements ChipGroup.OnCheckedChangeListener{

    private ChipGroup panelGroup;
    /**
     * Chips added since the last onStop; decides whether the row is visible.
     */
    private int countChips = 0;
    private ArrayList<PanelChip> panelGroupData;

    public VehicleContainer(Context context) {
        super(context);
    }

    public VehicleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VehicleContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<String> getContainerKeys() {
        // This order is the build order, so "vin_panel", when present, becomes the default panel.
        return Arrays.asList(
                "vin_panel",
                "vehicle_panel",
                "select_panel",
                "idk_panel"
        );
    }

    @Override
    protected void initView(Context context, View view) {
        super.initView(context, view);
        panelGroup = view.findViewById(R.id.vehiclePanelGroup);
    }

    @Override
    public void onStart() {
        super.onStart();
        fillPanelGroupData();
        fillPanelGroup();
        checkCurrentChip();
        visiblePanelGroup();
        // The listener is attached last, so the checks made by createChip and checkCurrentChip do
        // not reach processChoosePanel.
        panelGroup.setOnCheckedChangeListener(this);
    }

    private void visiblePanelGroup() {
        // Example: if only "vin_panel" was built, countChips is 1 and the row is GONE.
        panelGroup.setVisibility((countChips > 1)?VISIBLE:GONE);
    }

    private void checkCurrentChip() {
        if (panelGroupData != null) {
            for (PanelChip item : panelGroupData) {
                // Compared against the leaf key currently shown, so the chip matches the visible
                // panel.
                if (item.getKey().equals(getCurrentPanelKey())) {
                    panelGroup.check(item.getId());
                }
            }
        }
    }

    @Override
    public void onStop() {
        if(panelGroupData != null){
            panelGroupData.clear();
        }
        // Detaching the listener before removing chips keeps cleanup from calling
        // processChoosePanel.
        panelGroup.setOnCheckedChangeListener(null);
        if(panelGroup != null){
            panelGroup.removeAllViews();
        }
        // Reset so the next fillPanelGroup counts from zero instead of adding to the old total.
        countChips = 0;
        super.onStop();
    }

    private void processChoosePanel(int chipId) {
        if (panelGroupData != null) {
            for (PanelChip item : panelGroupData) {
                // Chip ids are distinct resource ids, so at most one entry matches.
                if (item.getId() == chipId) {
                    String key = item.getKey();
                    updatePanel(this, key);
                }
            }
        }
    }

    private void fillPanelGroupData() {
        panelGroupData = new ArrayList<>();
        panelGroupData.add(new PanelChip("vin_panel", R.id.chipVin, R.string.chipVinTitle));
        panelGroupData.add(new PanelChip("vehicle_panel", R.id.chipVehicle, R.string.chipVehicleTitle));
        panelGroupData.add(new PanelChip("select_panel", R.id.chipSelect, R.string.chipSelectTitle));
        panelGroupData.add(new PanelChip("idk_panel", R.id.chipIDK, R.string.chipIDKTitle));
    }

    private void fillPanelGroup() {
        // i is the data index, so only the "vin_panel" chip can start checked here;
        // checkCurrentChip then checks the chip of the shown panel.
        for (int i = 0; i < panelGroupData.size(); i++) {
            PanelChip panel = panelGroupData.get(i);
            if (existPanel(this, panel.getKey())) {
                Chip chip = createChip(i, panel);
                panelGroup.addView(chip);
                countChips ++;
            }
        }
    }

    private Chip createChip(int i, PanelChip panel) {
        // Inflated against panelGroup for its layout params but not attached; addView attaches it
        // later.
        Chip chip = (Chip) LayoutInflater.from(getContext()).inflate(R.layout.item_chip, panelGroup, false);
        if (i == 0) {
            chip.setChecked(true);
        }
        // The view id is set to the PanelChip id so that ChipGroup's checked id maps back to a key
        // in processChoosePanel.
        chip.setId(panel.getId());
        chip.setText(panel.getTitle());
        return chip;
    }

    @Override
    public String getType() {
        return "container";
    }

    @Override
    public String getTypeKey() {
        return "vehicle_container";
    }

    @Override
    protected int getCaseId() {
        return R.id.panelCase;
    }

    @Override
    public int layoutId() {
        return R.layout.view_container_vehicle;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        processChoosePanel(checkedId);
    }
}
