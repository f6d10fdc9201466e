/*
 * Predicate that searchItemIndex in PaginationManager applies to each cached item until one
 * matches.
 */
package com.pelvatia.Adapters.Pagination.Manager.Paging;

public interface SearchConditionCallback<T> {
    boolean searchCondition(T item);
}
