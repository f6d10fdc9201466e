/*
 * Adds paged loading on top of BaseAdapter. A null entry at the end of the data is a footer row
 * drawn with the progress layout, and page, totalPages and sizeItemOfPage decide when that footer
 * appears. The getPaginationCallback action asks the PaginationUpdateCallback for the next page
 * while pages remain. The rows it brings back go to pagingData, which appends them, swaps the
 * footer and advances page. An empty result or pagingError removes the footer and skips the next
 * scroll trigger.
 */
package com.pelvatia.Adapters.Pagination;

import android.content.Context;

import com.pelvatia.Adapters.Base.BaseAdapter;
import com.pelvatia.Adapters.Base.BaseDiffUtilCallback;
import com.pelvatia.Adapters.Base.BaseViewHolderFactory;
import com.pelvatia.Adapters.Pagination.Manager.Paging.PaginationManager;
import com.pelvatia.Api.Models.Pagination;

import java.util.ArrayList;
import java.util.List;

public class PaginationAdapter<T> extends BaseAdapter<T> {

    private int page = 1;
    private int totalPages;
    private int sizeItemOfPage;
    /**
     * Set when an empty page removes the footer. It blocks the next pagination action once and is
     * cleared by that action.
     */
    private boolean isHideProgress;
    private PaginationUpdateCallback paginationUpdateCallback;

    public PaginationAdapter(Context context) {
        super(context, new ArrayList<>());
        addFactory(new PaginationViewHolderFactory());
    }

    @Override
    public void setData(List<T> entities) {
        super.setData(entities);
        addPagingItem(entities);
    }

    @Override
    public void updateData(List<T> actualDataList, BaseDiffUtilCallback.CheckDataSameCallback<T> checkDataSameCallback) {
        super.updateData(actualDataList, checkDataSameCallback);
        addPagingItem(actualDataList);
    }

    public void pagingData(List<T> newData) {
        int sizeData = getData().size();
        int lastPositionItem = sizeData - 1;

        // With a page size of 10, a list of 10 rows plus a footer has sizeData 11 and
        // lastPositionItem 10. Adding 10 rows and a new footer gives 22 entries, and removing
        // index 10 leaves 21. Position 10 is then reported changed and 10 rows are reported
        // inserted from 11.
        if (!newData.isEmpty()) {
            getData().addAll(newData);
            addPagingItem(newData);

            // This removes the previous footer after the new rows, and possibly a new footer, have
            // been appended. The footer's place now holds the first new row, and what follows the
            // old list is inserted.
            if (checkIsProgressItem(sizeData, lastPositionItem)) {
                getData().remove(lastPositionItem);
                notifyItemChanged(lastPositionItem);
            }

            notifyItemRangeInserted(sizeData, getData().size() - sizeData);
            page++;
        } else {
            if (checkIsProgressItem(sizeData, lastPositionItem)) {
                getData().remove(lastPositionItem);
                notifyItemRemoved(lastPositionItem);
                isHideProgress = true;
            }
        }
    }

    public void pagingError() {
        addEmptyPaging();
    }

    @Override
    public int getItemViewType(int position) {
        // Any null entry maps to the progress footer type, and everything else uses the base view
        // type.
        return getData() != null && !getData().isEmpty()
                && getData().get(position) == null
                ? PaginationViewHolderFactory.PAGINATION_VIEW_HOLDER_KEY
                : BaseViewHolderFactory.BASE_VIEW_HOLDER_KEY;
    }

    public void addPage() {
        page++;
    }

    public void setFirstPage() {
        page = 1;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setSizeItemOfPage(int sizeItemOfPage) {
        this.sizeItemOfPage = sizeItemOfPage;
    }

    public void setMetaDataPages(Pagination pagination) {
        setSizeItemOfPage(pagination.getPerPage());
        setTotalPages(pagination.getTotalPages());
    }

    public void setPaginationUpdateCallback(PaginationUpdateCallback paginationUpdateCallback) {
        this.paginationUpdateCallback = paginationUpdateCallback;
    }

    public PaginationActionCallback getPaginationCallback() {
        return () -> {
            if (paginationUpdateCallback != null) {
                // Requires at least one full page of data and no footer that was just hidden.
                // While page is within totalPages, the next page is requested; past it, the footer
                // is removed by handling an empty page.
                if (!isHideProgress && getData().size() >= sizeItemOfPage) {
                    if (page <= totalPages) {
                        paginationUpdateCallback.paginationUpdate();
                    } else {
                        addEmptyPaging();
                    }
                }
            }

            isHideProgress = false;
        };
    }

    private boolean checkIsProgressItem(int sizeData, int lastPositionItem) {
        return sizeData > 0 && getData().get(lastPositionItem) == null;
    }

    private void addEmptyPaging() {
        pagingData(new ArrayList<>());
    }

    private void addPagingItem(List<T> entities) {
        // A footer is added only when the list holds exactly one page. With a size of 10, 10 rows
        // get a footer. 20 rows leave a remainder of 0 and keep 20, and 25 rows leave 5, so
        // neither matches. A zero page size skips the check and avoids dividing by zero.
        if (sizeItemOfPage > 0) {
            int totalData = entities.size();
            int tempTotalData = totalData;
            int sizeItemOnPagePerMany = sizeItemOfPage * (totalData / sizeItemOfPage);
            int totalDataOnLastPage = tempTotalData - sizeItemOnPagePerMany;// totalData on addition page

            if (totalData > sizeItemOfPage && totalDataOnLastPage != 0) {
                tempTotalData = totalDataOnLastPage;
            }

            boolean isFullPageHasNextPaging = tempTotalData == sizeItemOfPage;

            if (isFullPageHasNextPaging) {
                addItemLast(null);
            }
        }
    }

    public void restorePagingDataList(PaginationManager<T> restoredPagingData) {
        // The page counters and page size are restored first, and then the cached rows are handed
        // to updateData.
        setPage(restoredPagingData.getCurrentPage());
        setTotalPages(restoredPagingData.getCurrentTotalPage());
        setSizeItemOfPage(restoredPagingData.getSizeItemOfPage());
        updateData(restoredPagingData.getCacheLoadedPages());
    }
}
