/*
 * Lets HistoryPresenter drive loading, error, empty-search, keyboard and pull-to-refresh state on
 * the history screen.
 */
package com.pelvatia.Fragments.History;

public interface HistoryViewUpdateCallback {
    void showLoading(boolean showLoading);

    void showEmptySearch(boolean emptySearch);

    void showError(String errorText);

    void showError(boolean show, String errorText);

    void showDataScreen(boolean emptyData);

    void keyboardHide();

    void enableRefresh(boolean enableRefresh);

    void hideRefresh();
}
