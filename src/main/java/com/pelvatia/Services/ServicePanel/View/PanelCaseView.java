/*
 * Hosts one panel view at a time and forwards lifecycle calls to it. updatePanel first stops
 * whatever panel is current. Then, only for a non-null argument, it clears the children, attaches
 * the new panel and starts it. Passing null stops the current panel but leaves it attached and
 * current.
 */
package com.pelvatia.Services.ServicePanel.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvatia.Services.ServicePanel.BasePanelView;

public class PanelCaseView extends FrameLayout {

    private BasePanelView basePanelView;

    public PanelCaseView(@NonNull Context context) {
        super(context);
    }

    public PanelCaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelCaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PanelCaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void updatePanel(BasePanelView currentPanelView) {
        if (this.basePanelView != null)
            this.basePanelView.onStop();
        if (currentPanelView != null) {
            removeAllViews();
            this.basePanelView = currentPanelView;
            addView(this.basePanelView);
            this.basePanelView.onStart();
        }
    }

    /**
     * Returns an empty string when no panel has been set yet.
     */
    public String getCurrentPanelKey() {
        return this.basePanelView != null ? this.basePanelView.getTypeKey() : "";
    }

}
