/*
 * Loads the report history page by page from the API, runs server-side searches over it, and keeps
 * two page caches: one for the plain list and one for search results. The fragment calls
 * getReportsList on resume, which restores whichever cache holds data (search first) or else
 * fetches the first page. Pull-to-refresh goes through updateReportsList. The adapter's pagination
 * callback asks for further pages, and isSearch decides whether they come from the list request or
 * the search request. Each successful response passes through handleSuccessResponse, which needs
 * pagination metadata before anything reaches the adapter. New data placed in the adapter is then
 * copied into the matching cache. View changes go through HistoryViewUpdateCallback, which is
 * null-checked before each use because the fragment detaches it when its view is destroyed.
 */
package com.pelvatia.Fragments.History;

import android.content.Context;
import android.view.Menu;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;
import com.pelvatia.Activities.BaseActivity;
import com.pelvatia.Adapters.Base.BaseDiffUtilCallback;
import com.pelvatia.Adapters.Pagination.Manager.Paging.PaginationManager;
import com.pelvatia.Adapters.Pagination.Manager.Search.SearchManager;
import com.pelvatia.Adapters.Pagination.PaginationAdapter;
import com.pelvatia.Adapters.Pagination.StateList;
import com.pelvatia.Adapters.Pagination.PaginationScrollListener;
import com.pelvatia.Adapters.Pagination.PaginationUpdateCallback;
import com.pelvatia.Adapters.Report.ReportHandlePressCallback;
import com.pelvatia.Adapters.Report.ReportViewHolderFactory;
import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.BaseResponse;
import com.pelvatia.Api.Models.Meta;
import com.pelvatia.Fragments.VehicleList.SearchView.VehicleSearchCallback;
import com.pelvatia.Fragments.VehicleList.SearchView.VehicleSearchView;
import com.pelvatia.Fragments.VehicleList.StateActionPagingCallback;
import com.pelvatia.Models.Report;
import com.pelvatia.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Request states: 1 - initial load (or new search), 2 - pull to refresh,
 * 3 - search, 4 - loading the next page.
 */
public class HistoryPresenter {
    private Context context;
    /**
     * There are two parallel key sets, one per PaginationManager, so the plain list and the search
     * results are cached under different names.
     */
    private static final String EXTRA_CURRENT_PAGES_DATA = "current_pages_data";
    private static final String EXTRA_CURRENT_PAGES_SEARCH = "current_pages_search";
    private static final String EXTRA_CURRENT_TOTAL_PAGES_DATA = "current_total_pages_data";
    private static final String EXTRA_CURRENT_TOTAL_PAGES_SEARCH = "current_total_pages_search";
    private static final String EXTRA_LOADED_PAGES_DATA = "loaded_pages_data";
    private static final String EXTRA_LOADED_PAGES_SEARCH = "loaded_pages_search";
    private static final String EXTRA_SIZE_ITEM_OF_PAGE_DATA = "size_item_of_page_data";
    private static final String EXTRA_SIZE_ITEM_OF_PAGE_SEARCH = "size_item_of_page_search";
    private static final String SEARCH_VEHICLE_FIELD_EXTRA = "search_vehicle_field";
    /**
     * Passed to the search view's debounce setting in initSearchView.
     */
    private static final int DEBOUNCE_COUNT = 500;
    private SearchManager searchManager;
    private PaginationAdapter<Report> adapter;
    private PaginationManager<Report> paginationManagerData;
    private PaginationManager<Report> paginationManagerSearch;
    private HistoryViewUpdateCallback viewUpdateCallback;
    /**
     * True while the adapter shows search results. It decides which request a next-page load uses.
     */
    private boolean isSearch;
    /**
     * Set only when getReportsList restores a cached search. The next startSearch consumes it
     * without fetching again, because the adapter already holds those results.
     */
    private boolean isRestoreSearch;

    public HistoryPresenter(Context context) {
        this.context = context;
        searchManager = new SearchManager(context, SEARCH_VEHICLE_FIELD_EXTRA);
        initPagingManagerData();
        initPagingManageSearch();
    }

    public void getReportsList() {
        // A cached search takes priority. Both flags are set so that further paging goes to the
        // search request.
        if (paginationManagerSearch.isNotEmpty()) {
            isRestoreSearch = true;
            isSearch = true;
            restorePagingList(paginationManagerSearch);
        } else if (paginationManagerData.isNotEmpty()) {
            restorePagingList(paginationManagerData);
        } else {
            // Both caches are empty at this point, so the loading bar is shown and the first page
            // is fetched with setData semantics.
            if (viewUpdateCallback != null)
                viewUpdateCallback.showLoading(true);
            getReportsList(StateList.CREATE);
        }
    }

    public void updateReportsList() {
        // The page counter goes back to the first page so the refresh replaces the list. If the
        // request fails, the list is put back from the data cache.
        adapter.setFirstPage();
        getReportsList(StateList.UPDATE);
    }

    public PaginationAdapter<Report> initAdapter(ReportHandlePressCallback reportHandlePressCallback) {
        adapter = new PaginationAdapter<>(context);
        ReportViewHolderFactory factory = new ReportViewHolderFactory();
        factory.setReportHandlePressCallback(reportHandlePressCallback);
        adapter.addFactory(factory);
        // The adapter asks for more pages through this callback and compares old and new reports
        // with the diff callback below.
        adapter.setPaginationUpdateCallback(processPaginationUpdate());
        adapter.setUpdateDiffCallback(processDiffCallback());
        return adapter;
    }

    public PaginationScrollListener getPaginationScrollListener() {
        PaginationScrollListener listener = new PaginationScrollListener();
        // Reads the adapter's paging callback, so initAdapter must have run first.
        listener.setPaginationCallback(adapter.getPaginationCallback());
        return listener;
    }

    public void clearData() {
        searchManager.clearPrevSearchField();
        paginationManagerData.clearPagingManagerData();
        paginationManagerSearch.clearPagingManagerData();
    }

    public void setHistoryViewUpdateCallback(HistoryViewUpdateCallback historyViewUpdateCallback) {
        this.viewUpdateCallback = historyViewUpdateCallback;
    }

    private PaginationUpdateCallback processPaginationUpdate() {
        return () -> {
            // The endpoint is chosen at call time, so a page request follows whichever mode is
            // active when scrolling asks for it.
            if (isSearch)
                getSearchedReports(StateList.PAGING);
            else
                getReportsList(StateList.PAGING);
        };
    }

    private BaseDiffUtilCallback.CheckDataSameCallback<Report> processDiffCallback() {
        return new BaseDiffUtilCallback.CheckDataSameCallback<Report>() {
            @Override
            public boolean areItemsTheSame(final Report oldItem, final Report newItem) {
                // Rows are matched by id.
                return newItem.getId().equals(oldItem.getId());
            }

            @Override
            public boolean areContentsTheSame(final Report oldItem, final Report newItem) {
                // A matched row counts as unchanged only when its id, date and vehicle VIN are all
                // equal.
                return newItem.getId().equals(oldItem.getId())
                        && newItem.getDate().equals(oldItem.getDate())
                        && newItem.getVehicleVin().equals(oldItem.getVehicleVin());
            }
        };
    }

    /**
     * Stores the adapter's full list and its page counter together, so a later restore resumes
     * paging where it stopped.
     */
    private void setCacheDataAndPage(PaginationManager<Report> pagingManager) {
        setDataToCache(pagingManager);
        pagingManager.setCurrentPage(adapter.getPage());
    }

    private void setDataToCache(PaginationManager<Report> pagingManager) {
        pagingManager.setCacheLoadedPages(adapter.getData());
    }

    private void initPagingManagerData() {
        paginationManagerData = new PaginationManager<>(context, Report.class);
        paginationManagerData.setKeyValue(EXTRA_LOADED_PAGES_DATA, EXTRA_CURRENT_PAGES_DATA,
                EXTRA_CURRENT_TOTAL_PAGES_DATA, EXTRA_SIZE_ITEM_OF_PAGE_DATA);
    }

    private void initPagingManageSearch() {
        paginationManagerSearch = new PaginationManager<>(context, Report.class);
        paginationManagerSearch.setKeyValue(EXTRA_LOADED_PAGES_SEARCH, EXTRA_CURRENT_PAGES_SEARCH,
                EXTRA_CURRENT_TOTAL_PAGES_SEARCH, EXTRA_SIZE_ITEM_OF_PAGE_SEARCH);
    }

    private void restorePagingList(PaginationManager<Report> pagingManager) {
        if (viewUpdateCallback != null)
            viewUpdateCallback.showLoading(false);
        adapter.restorePagingDataList(pagingManager);
    }

    /**
     * The context must be a BaseActivity; any other context fails this cast.
     */
    private String getToken() {
        return ((BaseActivity) context).getToken();
    }

    private void getReportsList(final int state) {
        // Requests the page that the adapter's counter points to. The state decides how the result
        // is merged and how failures are handled.
        ApiClient.build().getHistory(getToken(), adapter.getPage(), new BaseCallback<BaseResponse<List<Report>>>(context) {
            @Override
            public void onResponse(@NonNull Call<BaseResponse<List<Report>>> call, @NonNull Response<BaseResponse<List<Report>>> response) {
                super.onResponse(call, response);
                // A successful HTTP status is not enough; the body's own success flag must also be
                // set.
                if (response.isSuccessful() && response.body().isSuccess())
                    processSuccessByGettingReports(response, state);
                else {
                    if (response.body() != null) {
                        String errorMessage = response.body().getErrorMessage();
                        if (errorMessage != null)
                            Utils.showErrorDialog(context, errorMessage);
                    }
                    // A server-side rejection only needs state-specific cleanup here. The loading
                    // bar is hidden below for every state.
                    resetPagingAfterError(state);
                }

                if (viewUpdateCallback != null)
                    viewUpdateCallback.showLoading(false);
            }

            @Override
            public void onFailure(Call<BaseResponse<List<Report>>> call, Throwable t) {
                super.onFailure(call, t);
                processErrorByGettingReports(state, t);
            }
        });
    }

    private void processSuccessByGettingReports(Response<BaseResponse<List<Report>>> response, int state) {
        handleSuccessResponse(response, paginationManagerData, reports -> {
            // CREATE replaces the list and UPDATE merges a refreshed first page; both then move
            // the page counter on and write the data cache. PAGING appends. SEARCH ignores the
            // received reports and runs the search flow again.
            switch (state) {
                case StateList.CREATE:
                    adapter.setData(reports);
                    updateAdapterBySet();
                    break;
                case StateList.UPDATE:
                    adapter.updateData(reports);
                    updateAdapterBySet();
                    break;
                case StateList.SEARCH:
                    searchReports();
                    break;
                case StateList.PAGING:
                    updateAdapterByPaging(reports, paginationManagerData);
            }
        });
    }

    private void processErrorByGettingReports(int state, Throwable t) {
        // With no connection, the no-internet string replaces the exception message.
        String throwableMsg = com.pelvatia.Helper.Utils.checkInternetConnection(context) ? t.getMessage() : context.getString(R.string.no_internet_label);
        if (state == StateList.PAGING) {
            showErrorToast(throwableMsg);
            adapter.pagingError();
        } else if (state == StateList.UPDATE) {
            showErrorToast(throwableMsg);
            adapter.restorePagingDataList(paginationManagerData);
            adapter.pagingError();
            if (viewUpdateCallback != null)
                viewUpdateCallback.hideRefresh();
        } else {
            if (viewUpdateCallback != null)
                viewUpdateCallback.showLoading(false);
            if (throwableMsg != null && viewUpdateCallback != null)
                viewUpdateCallback.showError(throwableMsg);
        }
    }

    /**
     * Handles rejected responses the same way as failures, but without a toast. CREATE needs
     * nothing here.
     */
    private void resetPagingAfterError(int state) {
        if (state == StateList.UPDATE)
            adapter.restorePagingDataList(paginationManagerData);
        if (state == StateList.UPDATE || state == StateList.PAGING)
            adapter.pagingError();
        if (state == StateList.UPDATE && viewUpdateCallback != null)
            viewUpdateCallback.hideRefresh();
    }

    private void showErrorToast(String throwableMsg) {
        if (throwableMsg != null)
            Toast.makeText(context, throwableMsg, Toast.LENGTH_SHORT).show();
    }

    private void getSearchedReports(final int state) {
        ApiClient.build().getSearchedReports(searchManager.getPrevSearchField(), adapter.getPage(), getToken(), new BaseCallback<BaseResponse<List<Report>>>(context) {
            @Override
            public void onResponse(@NonNull Call<BaseResponse<List<Report>>> call, @NonNull Response<BaseResponse<List<Report>>> response) {
                super.onResponse(call, response);
                // Any rejected search response shows a fixed message plus the empty-search state.
                if (response.isSuccessful() && response.body().isSuccess())
                    processSuccessBySearchReports(response, state);
                else processErrorBySearchReports("Something going wrong");
            }

            @Override
            public void onFailure(Call<BaseResponse<List<Report>>> call, Throwable t) {
                super.onFailure(call, t);
                String throwableMsg = com.pelvatia.Helper.Utils.checkInternetConnection(context) ? t.getMessage() : context.getString(R.string.no_internet_label);
                // A failed next page only marks paging as failed, and the results already shown
                // stay in place.
                if (state == StateList.PAGING) adapter.pagingError();
                else if (throwableMsg != null && viewUpdateCallback != null)
                    processErrorBySearchReports(throwableMsg);
            }
        });
    }

    private void processSuccessBySearchReports(Response<BaseResponse<List<Report>>> response, int state) {
        // Search responses update the search cache's page metadata. Only the CREATE and PAGING
        // states are handled.
        handleSuccessResponse(response, paginationManagerSearch, reports -> {
            switch (state) {
                case StateList.CREATE:
                    updateAdapterBySetSearch(reports);
                    break;
                case StateList.PAGING:
                    updateAdapterByPaging(reports, paginationManagerSearch);
            }
        });
    }

    private void processErrorBySearchReports(String throwableMsg) {
        Toast.makeText(context, throwableMsg, Toast.LENGTH_SHORT).show();
        if (viewUpdateCallback != null) {
            viewUpdateCallback.keyboardHide();
            viewUpdateCallback.showEmptySearch(true);
        }
    }

    /**
     * Runs on each text change from the search view. Refresh stays disabled while searching and is
     * only switched back on by viewEndSearch.
     */
    private void searchReports() {
        if (viewUpdateCallback != null) {
            viewUpdateCallback.showEmptySearch(false);
            viewUpdateCallback.enableRefresh(false);
        }

        // When searchManager reports a saved query, a search starts; otherwise the plain list
        // comes back.
        if (searchManager.isSavePrevSearchField()) startSearch();
        else endSearch();
    }

    private void startSearch() {
        // For example, after a cached search is restored on resume, the first text callback only
        // clears isRestoreSearch. The next callback fetches page one for its query.
        if (!isRestoreSearch) {
            isSearch = true;
            adapter.setFirstPage();
            getSearchedReports(StateList.CREATE);
        }
        isRestoreSearch = false;
    }

    private void endSearch() {
        // With an empty data cache there is nothing to go back to, so search mode and its cache
        // are left unchanged.
        if (paginationManagerData.isNotEmpty()) {
            dataEndSearch();
            viewEndSearch();
        }
    }

    private void dataEndSearch() {
        adapter.restorePagingDataList(paginationManagerData);
        paginationManagerSearch.clearPagingManagerData();
    }

    private void viewEndSearch() {
        if (viewUpdateCallback != null) {
            viewUpdateCallback.keyboardHide();
            viewUpdateCallback.enableRefresh(true);
        }
        isSearch = false;
    }

    private void updateAdapterBySetSearch(List<Report> reportList) {
        // Search results are only placed when the plain list has been cached; otherwise the
        // response is dropped.
        if (paginationManagerData.isNotEmpty()) {
            // An empty result keeps the previous list in the adapter and shows the empty-search
            // group instead.
            if(reportList.isEmpty() && viewUpdateCallback!=null){
                viewUpdateCallback.keyboardHide();
                viewUpdateCallback.showEmptySearch(true);
                return;
            }
            // The page counter is reset, the results replace the list, and addPage moves the
            // counter on before the search cache is written.
            adapter.setFirstPage();
            adapter.updateData(reportList);
            adapter.addPage();
            setCacheDataAndPage(paginationManagerSearch);
        }
    }

    private void updateAdapterByPaging(List<Report> reportList, PaginationManager<Report> pagingManager) {
        adapter.pagingData(reportList);
        setCacheDataAndPage(pagingManager);
    }

    private void handleSuccessResponse(Response<BaseResponse<List<Report>>> response, PaginationManager<Report> pagingManager, StateActionPagingCallback<Report> callback) {
        // Without meta or pagination data the callback never runs, so the response leaves the
        // adapter and both caches untouched.
        Meta meta = response.body().getMeta();
        if(meta != null){
            if (meta.getPagination() != null) {
                adapter.setMetaDataPages(meta.getPagination());
                pagingManager.setMetaDataPages(meta.getPagination());
                if (callback != null)
                    callback.stateActionPaging(response.body().getData());
            }
        }
    }

    private void updateAdapterBySet() {
        // The page counter is moved on before the list and page are written to the data cache, so
        // the next paging request continues from there.
        adapter.addPage();
        adapter.notifyDataSetChanged();
        if (viewUpdateCallback != null)
            viewUpdateCallback.showDataScreen(adapter.getData().isEmpty());
        setCacheDataAndPage(paginationManagerData);
    }

    public void initSearchView(Menu menu) {
        // The menu must already hold the vehicle_search item with a VehicleSearchView as its
        // action view, or the lookup or the cast fails.
        VehicleSearchView searchView = (VehicleSearchView) menu.findItem(R.id.vehicle_search).getActionView();
        searchView.setDebounce(DEBOUNCE_COUNT);
        searchView.setQueryHint(com.pelvatia.Helper.Utils.getString(context,R.string.search_report));
        searchView.setVehicleSearchCallback(new VehicleSearchCallback() {
            @Override
            public void openView() {
            }

            @Override
            public void closeView() {
                // Closing the search only forgets the saved query.
                searchManager.clearPrevSearchField();
            }

            @Override
            public void changeText(String text) {
                // The text must be saved first, because startSearch and getSearchedReports read
                // the query from searchManager.
                searchManager.saveSearchField(text);
                searchReports();
            }
        });
    }

}
