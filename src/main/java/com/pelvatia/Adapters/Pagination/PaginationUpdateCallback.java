/*
 * Asks the screen to load the next page of data.
 */
package com.pelvatia.Adapters.Pagination;

public interface PaginationUpdateCallback {
    void paginationUpdate();
}
