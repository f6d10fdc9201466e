/*
 * The processing activity's two screens, each carrying the string resource used as the switch menu
 * item's title.
 */
package com.ralsatra.vinscanner.screen.processingVin;

import com.ralsatra.vinscanner.R;

public enum  StateVinScreen {

    MANUAL(R.string.manual_enter_menu_title), SCAN(R.string.scan_menu_title);

    private int resTitleMenu;

    StateVinScreen(int resTitle) {
        this.resTitleMenu = resTitle;
    }

    public int getResTitleMenu() {
        return resTitleMenu;
    }
}
