/*
 * Container that holds only the heavy panel. It inflates view_container_heavy and places its panel
 * in the view with id panelCase, and it adds nothing to the base initView.
 */
package com.pelvatia.Services.ServicePanel.Container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelvatia.R;
import com.pelvatia.Services.ServicePanel.Builder.PanelKey;
import com.pelvatia.Services.ServicePanel.Builder.PanelType;
import com.pelvatia.Services.ServicePanel.Container.Base.ContainerView;
import com.pelvatia.Services.ServicePanel.View.PanelCaseView;

import java.util.Arrays;
import java.util.List;

public class HeavyContainer extends ContainerView {
    private PanelCaseView panelCaseView;

    public HeavyContainer(Context context) {
        super(context);
    }

    public HeavyContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeavyContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<String> getContainerKeys() {
        // There is a single child key, so this container has only the heavy panel to show.
        return Arrays.asList(PanelKey.HEAVY);
    }

    @Override
    protected void initView(Context context, View rootView) {
        super.initView(context, rootView);
    }

    @Override
    protected int getCaseId() {
        return R.id.panelCase;
    }

    @Override
    public String getType() {
        return PanelType.CONTAINER;
    }

    @Override
    public String getTypeKey() {
        // This is the HEAVY_CONTAINER key that PanelBuilder adds when the heavy behavior is
        // stored, and the key EquipmentContainer switches to for the heavy tab.
        return PanelKey.HEAVY_CONTAINER;
    }

    @Override
    public int layoutId() {
        return R.layout.view_container_heavy;
    }

}
