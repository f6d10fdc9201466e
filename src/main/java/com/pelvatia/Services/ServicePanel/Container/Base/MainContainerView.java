/*
 * Root of the panel tree that holds the enabled panel keys and the pool of panel instances. Both
 * setters must be called with non-empty lists before build(); otherwise build() does nothing.
 * Building fills nested containers from the pool and then shows the first child that was built.
 */
package com.pelvatia.Services.ServicePanel.Container.Base;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvatia.Services.ServicePanel.BasePanelView;

import java.util.List;

public abstract class MainContainerView extends ContainerView {
    private List<String> typeKeys;
    private List<BasePanelView> initPanels;

    public MainContainerView(Context context) {
        super(context);
    }

    public MainContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTypeKeys(List<String> keys) {
        typeKeys = keys;
    }

    public List<String> getTypeKeys() {
        return typeKeys;
    }

    public void setInitPanels(List<BasePanelView> panels) {
        initPanels = panels;
    }

    public void build() {
        if (typeKeys != null && !typeKeys.isEmpty() && initPanels != null && !initPanels.isEmpty()) {
            build(this, typeKeys, initPanels);
        }
    }
}
