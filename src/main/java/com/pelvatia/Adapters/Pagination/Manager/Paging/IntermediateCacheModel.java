/*
 * Holds a list of items in one field so Gson can turn the whole list to and from a single JSON
 * object.
 */
package com.pelvatia.Adapters.Pagination.Manager.Paging;

import java.util.List;

/* package */ class  IntermediateCacheModel<T> {

    private List<T> cacheLoadedPage = null;

    public IntermediateCacheModel(List<T> cacheLoadedPage) {
        this.cacheLoadedPage = cacheLoadedPage;
    }

    public List<T> getCacheLoadedPage() {
        return cacheLoadedPage;
    }
}
