/*
 * Single-method hook the scroll listener calls when the list reaches its last item.
 */
package com.pelvatia.Adapters.Pagination;

public interface PaginationActionCallback {
    void paginationAction();
}
