/*
 * Receives gallery toolbar actions and supplies the press model for the home button.
 */
package com.ralsatra.inspection.ViewQuestion.View;

import com.ralsatra.inspection.ViewQuestion.Model.HomePressModel;

public interface MenuItemPressCallback {

    void menuItemPress(String action);

    HomePressModel homePress();

}
