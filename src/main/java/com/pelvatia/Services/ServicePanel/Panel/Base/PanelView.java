/*
 * Base panel that passes the host's start and stop events to an optional callback and gives
 * subclasses a hook for showing saved vehicle data. Subclasses override setPanelCallback to keep a
 * narrowed copy of the same callback beside this one.
 */
package com.pelvatia.Services.ServicePanel.Panel.Base;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvatia.Models.VehicleInfoModel;
import com.pelvatia.Services.ServicePanel.BasePanelView;

public abstract class PanelView extends BasePanelView
{
    private PanelViewCallback panelCallback;

    public PanelView(Context context)
    {
        super(context);
    }

    public PanelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PanelView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The callback runs after the base start, so it sees a panel that is already started.
        if(panelCallback != null)
        {
            panelCallback.onStart();
        }
    }

    @Override
    public void onStop()
    {
        // Stop mirrors start: the callback hears about it before the base teardown runs.
        if(panelCallback != null)
        {
            panelCallback.onStop();
        }
        super.onStop();
    }

    /**
     * Does nothing by default; subclasses override it to fill their views from a saved vehicle.
     */
    public void previewValue(VehicleInfoModel vehicleInfoModel)
    {

    }

    public void setPanelCallback(PanelViewCallback panelCallback)
    {
        this.panelCallback = panelCallback;
    }
}
