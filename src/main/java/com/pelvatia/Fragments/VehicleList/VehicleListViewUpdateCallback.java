/*
 * Screen operations the presenter calls to show loading, errors, empty search results, list data
 * and refresh state.
 */
package com.pelvatia.Fragments.VehicleList;

public interface VehicleListViewUpdateCallback {
    void showLoading(boolean isShow);
    void showEmptySearch(boolean isShow);
    void showError(String message);
    void showError(boolean isVisible, String message);
    void showDataScreen(boolean isVisible);
    void keyboardHide();
    void enableRefresh (boolean isEnable);
    void hideRefresh();
}
