/*
 * Panel with a fixed layout and no inputs. It binds no views, keeps the base behaviour for start,
 * stop and preview, and only narrows its callback to IDKPanelCallback. Its type key "idk_panel" is
 * the same string SelectPanelView checks on a vehicle's service type to choose the nickname label
 * format.
 */
package com.pelvatia.Services.ServicePanel.Panel.Vehicle.IDK;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelvatia.Models.VehicleInfoModel;
import com.pelvatia.R;
import com.pelvatia.Services.ServicePanel.Panel.Base.PanelView;
import com.pelvatia.Services.ServicePanel.Panel.Base.PanelViewCallback;

public class IDKPanelView extends PanelView
{
    /**
     * Kept cast to the IDK interface; nothing here calls it beyond the base start and stop.
     */
    private IDKPanelCallback panelCallback;

    public IDKPanelView(Context context)
    {
        super(context);
    }

    public IDKPanelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public IDKPanelView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public int layoutId()
    {
        return R.layout.view_panel_idk;
    }

    @Override
    public void initView(Context context, View view)
    {

    }

    @Override
    public void previewValue(VehicleInfoModel vehicleInfoModel)
    {
        // Defers to the base no-op, so previewing a vehicle changes nothing on this panel.
        super.previewValue(vehicleInfoModel);
    }

    @Override
    public void setPanelCallback(PanelViewCallback panelCallback)
    {
        super.setPanelCallback(panelCallback);
        // Throws if the callback is not an IDKPanelCallback.
        this.panelCallback = ((IDKPanelCallback) panelCallback);
    }

    @Override
    public String getType()
    {
        return "panel";
    }

    @Override
    public String getTypeKey()
    {
        return "idk_panel";
    }
}
