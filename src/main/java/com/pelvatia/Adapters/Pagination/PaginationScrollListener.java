/*
 * Calls the pagination callback from scroll events when the last item of a linear list is fully
 * visible and not every item is laid out at once.
 */
package com.pelvatia.Adapters.Pagination;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private PaginationActionCallback paginationCallback;

    public void setPaginationCallback(PaginationActionCallback paginationCallback) {
        this.paginationCallback = paginationCallback;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Assumes a LinearLayoutManager or a subclass of it; any other manager fails the cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (paginationCallback != null && layoutManager != null) {
            // The child-count check skips lists that fit on screen. The callback can fire on every
            // scroll event at the bottom, so the receiver has to tolerate repeated calls.
            boolean isBottom =
                    layoutManager.getChildCount() != layoutManager.getItemCount()
                            && layoutManager.getItemCount() - 1 == layoutManager.findLastCompletelyVisibleItemPosition();

            if (isBottom) {
                paginationCallback.paginationAction();
            }
        }
    }
}
