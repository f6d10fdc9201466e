/*
 * Loads vehicles page by page from the API and drives a PaginationAdapter. It keeps two
 * PaginationManagers, one for the full list and one for search results, so a returning view can
 * restore pages without a request. Every request uses the adapter's current page and a token from
 * the host BaseActivity. When a response carries pagination metadata, it updates the adapter and
 * the matching manager, and a StateList value decides how the rows are applied. The isSearch flag
 * routes next-page requests to the list endpoint or the search endpoint. initAdapter must run
 * before any other call touches the adapter, and results reach the screen only through the
 * optional view callback.
 */
package com.pelvatia.Fragments.VehicleList;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;
import com.pelvatia.Activities.BaseActivity;
import com.pelvatia.Adapters.Base.BaseDiffUtilCallback;
import com.pelvatia.Adapters.Base.OnItemClickListener;
import com.pelvatia.Adapters.Pagination.Manager.Paging.PaginationManager;
import com.pelvatia.Adapters.Pagination.Manager.Search.SearchManager;
import com.pelvatia.Adapters.Pagination.PaginationAdapter;
import com.pelvatia.Adapters.Pagination.StateList;
import com.pelvatia.Adapters.Pagination.PaginationScrollListener;
import com.pelvatia.Adapters.Pagination.PaginationUpdateCallback;
import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.GetVehicleResponse;
import com.pelvatia.Api.Models.Meta;
import com.pelvatia.Api.Models.Vehicle;
import com.pelvatia.Fragments.VehicleList.Adapter.VehicleViewHolderFactory;
import com.pelvatia.Fragments.VehicleList.SearchView.VehicleSearchCallback;
import com.pelvatia.Fragments.VehicleList.SearchView.VehicleSearchView;
import com.pelvatia.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class VehicleListPresenter {

    /**
     * Passed to the search view's setDebounce in initSearchView.
     */
    private static final int DEBOUNCE_COUNT = 500;

    /**
     * Key set for the full-list manager; the search manager gets its own set below, so the two
     * page stores stay apart.
     */
    private static final String EXTRA_LOADED_PAGES_DATA = "loaded_pages_data";
    private static final String EXTRA_CURRENT_PAGES_DATA = "current_pages_data";
    private static final String EXTRA_CURRENT_TOTAL_PAGES_DATA = "current_total_pages_data";
    private static final String EXTRA_SIZE_ITEM_OF_PAGE_DATA = "size_item_of_page_data";

    private static final String EXTRA_LOADED_PAGES_SEARCH = "loaded_pages_search";
    private static final String EXTRA_CURRENT_PAGES_SEARCH = "current_pages_search";
    private static final String EXTRA_CURRENT_TOTAL_PAGES_SEARCH = "current_total_pages_search";
    private static final String EXTRA_SIZE_ITEM_OF_PAGE_SEARCH = "size_item_of_page_search";

    /**
     * Key under which SearchManager keeps the last search text.
     */
    private static final String SEARCH_VEHICLE_FIELD_EXTRA = "search_vehicle_field";

    private Context context;
    private VehicleListViewUpdateCallback viewUpdateCallback;
    private PaginationAdapter<Vehicle> adapter;
    private PaginationManager<Vehicle> paginationManagerData;
    private PaginationManager<Vehicle> paginationManagerSearch;
    private SearchManager searchManager;
    /**
     * True while the rows come from the search endpoint; it decides where paging requests go.
     */
    private boolean isSearch;
    /**
     * Set when search pages are restored, so the next search trigger skips its request once.
     */
    private boolean isRestoreSearch;

    public VehicleListPresenter(Context context) {
        this.context = context;
        searchManager = new SearchManager(context, SEARCH_VEHICLE_FIELD_EXTRA);
        initPagingManagerData();
        initPagingManageSearch();
    }

    /**
     * Restore order matters: held search pages win over held list pages, and the first page is
     * fetched with the spinner on only when both managers are empty. Restoring search also sets
     * isSearch, so later paging keeps using the search endpoint.
     */
    public void getVehicleList () {

        if (paginationManagerSearch.isNotEmpty()) {
            isRestoreSearch = true;
            isSearch = true;
            restorePagingList(paginationManagerSearch);
        } else if (paginationManagerData.isNotEmpty()) {
            restorePagingList(paginationManagerData);
        } else {
            if (viewUpdateCallback != null) {
                viewUpdateCallback.showLoading(true);
            }
            getVehicleList(StateList.CREATE);
        }
    }

    public void updateVehicleList () {
        // Resets the adapter to its first page so the reload requests it. If the request fails,
        // the response handlers put the held list pages back.
        adapter.setFirstPage();
        getVehicleList(StateList.UPDATE);
    }

    public PaginationAdapter<Vehicle> initAdapter(OnItemClickListener<Vehicle> vehicleOnItemClickListener) {
        adapter = new PaginationAdapter<>(context);
        adapter.addFactory(new VehicleViewHolderFactory());
        adapter.setItemClickListener(vehicleOnItemClickListener);
        adapter.setPaginationUpdateCallback(processPaginationUpdate());
        adapter.setUpdateDiffCallback(processDiffCallback());
        return adapter;
    }

    public PaginationScrollListener getPaginationScrollListener() {
        PaginationScrollListener scrollListener =  new PaginationScrollListener();
        // Needs initAdapter first, because the listener is given the adapter's pagination
        // callback.
        scrollListener.setPaginationCallback(adapter.getPaginationCallback());
        return scrollListener;
    }

    public void clearData () {
        searchManager.clearPrevSearchField();
        paginationManagerData.clearPagingManagerData();
        paginationManagerSearch.clearPagingManagerData();
    }

    public void setVehicleListViewUpdateCallback(VehicleListViewUpdateCallback vehicleListViewUpdateCallback) {
        this.viewUpdateCallback = vehicleListViewUpdateCallback;
    }

    private PaginationUpdateCallback processPaginationUpdate () {
        // Next-page requests go to whichever endpoint produced the current rows, chosen by
        // isSearch at the moment paging fires.
        return () -> {
            if (isSearch) {
                getSearchedVehicle(StateList.PAGING);
            } else {
                getVehicleList(StateList.PAGING);
            }
        };
    }

    private BaseDiffUtilCallback.CheckDataSameCallback<Vehicle> processDiffCallback() {
        return new BaseDiffUtilCallback.CheckDataSameCallback<Vehicle>() {
            @Override
            public boolean areItemsTheSame(Vehicle oldVehicle, Vehicle newVehicle) {
                // Two rows count as the same item when their ids match.
                return newVehicle.getId() == oldVehicle.getId();
            }

            @Override
            public boolean areContentsTheSame(Vehicle oldVehicle, Vehicle newVehicle) {
                // Contents match only when the id and, through equals, the year, model, make and
                // vin all agree.
                return newVehicle.getId() == oldVehicle.getId() &&
                        newVehicle.getYear().equals(oldVehicle.getYear()) &&
                        newVehicle.getModel().equals(oldVehicle.getModel()) &&
                        newVehicle.getMake().equals(oldVehicle.getMake()) &&
                        newVehicle.getVin().equals(oldVehicle.getVin());
            }
        };
    }

    /**
     * Stores the adapter's current rows and page in the given manager after each applied response,
     * so a later restore resumes where the list was.
     */
    private void setCacheDataAndPage (PaginationManager<Vehicle> paginationManager) {
        setDataToCache(paginationManager);
        paginationManager.setCurrentPage(adapter.getPage());
    }

    private void setDataToCache (PaginationManager<Vehicle> paginationManager) {
        paginationManager.setCacheLoadedPages(adapter.getData());
    }

    private void initPagingManagerData () {
        paginationManagerData = new PaginationManager<>(context, Vehicle.class);
        paginationManagerData.setKeyValue(EXTRA_LOADED_PAGES_DATA,
                EXTRA_CURRENT_PAGES_DATA,
                EXTRA_CURRENT_TOTAL_PAGES_DATA,
                EXTRA_SIZE_ITEM_OF_PAGE_DATA);
    }

    private void initPagingManageSearch () {
        paginationManagerSearch = new PaginationManager<>(context, Vehicle.class);
        paginationManagerSearch.setKeyValue(EXTRA_LOADED_PAGES_SEARCH,
                EXTRA_CURRENT_PAGES_SEARCH,
                EXTRA_CURRENT_TOTAL_PAGES_SEARCH,
                EXTRA_SIZE_ITEM_OF_PAGE_SEARCH);
    }

    /**
     * The parameter shadows the field of the same name and may be either manager. The spinner goes
     * off because no request follows.
     */
    private void restorePagingList(PaginationManager<Vehicle> paginationManagerData) {
        if (viewUpdateCallback != null) {
            viewUpdateCallback.showLoading(false);
        }
        adapter.restorePagingDataList(paginationManagerData);
    }

    private String getToken () {
        // Precondition: the constructor's context must be a BaseActivity, or this cast throws
        // ClassCastException.
        return ((BaseActivity)context).getToken();
    }

    // state: 1 - first load, 2 - refresh, 3 - search, 4 - next page
    private void getVehicleList (final int state) {
        // The page index is read from the adapter at call time, so callers set or reset it first,
        // as updateVehicleList does with setFirstPage.
        ApiClient.build().getVehicleListByPage(adapter.getPage(), getToken(), new BaseCallback<GetVehicleResponse>(context) {
            @Override
            public void onResponse(Call<GetVehicleResponse> call, Response<GetVehicleResponse> response) {
                super.onResponse(call, response);
                // On an unsuccessful response, UPDATE puts back the held list pages because
                // setFirstPage already reset the adapter. PAGING and UPDATE both report
                // pagingError, and any error message in the body opens a dialog.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    processSuccessByGettingVehicle(response, state);
                } else {
                    if (state == StateList.UPDATE) {
                        adapter.restorePagingDataList(paginationManagerData);
                    }
                    if (state == StateList.PAGING || state == StateList.UPDATE) {
                        adapter.pagingError();
                    }
                    if (state == StateList.UPDATE && viewUpdateCallback != null) {
                        viewUpdateCallback.hideRefresh();
                    }
                    String message = response.body() != null ? response.body().getErrorMessage() : null;
                    if (message != null) {
                        Utils.showErrorDialog(VehicleListPresenter.this.context, message);
                    }
                }
                // Runs after both branches, so the spinner is off whatever the outcome.
                if (viewUpdateCallback != null) {
                    viewUpdateCallback.showLoading(false);
                }
            }
            @Override
            public void onFailure(Call<GetVehicleResponse> call, Throwable t) {
                super.onFailure(call, t);
                processErrorByGettingVehicle(state, t);
            }
        });
    }

    private void processSuccessByGettingVehicle(Response<GetVehicleResponse> response, final int state) {
        // Applied against the list manager; nothing in the switch runs when the response lacks
        // pagination metadata.
        handleSuccessResponse(response, paginationManagerData, vehicles -> {
            switch (state) {
                case StateList.CREATE: {
                    adapter.setData(vehicles);
                    updateAdapterBySet();
                    break;
                }
                case StateList.UPDATE: {
                    adapter.updateData(vehicles);
                    updateAdapterBySet();
                    break;
                }
                case StateList.SEARCH: {
                    searchVehicle();
                    break;
                }
                case StateList.PAGING: {
                    updateAdapterByPaging(vehicles, paginationManagerData);
                    break;
                }
            }
        });
    }

    private void processErrorByGettingVehicle (final int state, Throwable t) {
        String message;
        // With a connection the throwable's own message is used; without one, the no-internet
        // label is used. A null message suppresses the toast or error text.
        if (com.pelvatia.Helper.Utils.checkInternetConnection(context)) {
            message = t.getMessage();
        } else {
            message = context.getString(R.string.no_internet_label);
        }
        // Paging and refresh failures keep the current screen and show a toast. A refresh failure
        // also restores the held list pages and stops the refresh indicator. Any other state, such
        // as a first load, shows the error text instead.
        if (state == StateList.PAGING) {
            showErrorToast(message);
            adapter.pagingError();
        } else if (state == StateList.UPDATE) {
            showErrorToast(message);
            adapter.restorePagingDataList(paginationManagerData);
            adapter.pagingError();
            if (viewUpdateCallback != null) {
                viewUpdateCallback.hideRefresh();
            }
        } else {
            if (viewUpdateCallback != null) {
                viewUpdateCallback.showLoading(false);
            }
            if (message != null && viewUpdateCallback != null) {
                viewUpdateCallback.showError(message);
            }
        }
    }

    private void showErrorToast (String message) {
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void getSearchedVehicle(final int state) {
        // Searches with the last saved text at the adapter's current page.
        ApiClient.build().getSearchedCars(searchManager.getPrevSearchField(), adapter.getPage(),
                getToken(), new BaseCallback<GetVehicleResponse>(context) {
            @Override
            public void onResponse(Call<GetVehicleResponse> call, Response<GetVehicleResponse> response) {
                super.onResponse(call, response);
                if (response.isSuccessful() && response.body().isSuccess()) {
                    processSuccessBySearchVehicle(response, state);
                } else {
                    // Every unsuccessful response gets the same fixed message and the empty-search
                    // view.
                    processErrorBySearchVehicle("Something going wrong");
                }
            }

            @Override
            public void onFailure(Call<GetVehicleResponse> call, Throwable t) {
                super.onFailure(call, t);
                String message;
                if (com.pelvatia.Helper.Utils.checkInternetConnection(VehicleListPresenter.this.context)) {
                    message = t.getMessage();
                } else {
                    message = VehicleListPresenter.this.context.getString(R.string.no_internet_label);
                }
                // A failed next page only reports pagingError. Other states show the message and
                // the empty-search view, and only when a view callback is set.
                if (state == StateList.PAGING) {
                    adapter.pagingError();
                } else if (message != null && viewUpdateCallback != null) {
                    processErrorBySearchVehicle(message);
                }
            }
        });
    }

    private void processSuccessBySearchVehicle(Response<GetVehicleResponse> response, final int state) {
        // Search responses update the search manager; states other than CREATE and PAGING leave
        // the rows untouched.
        handleSuccessResponse(response, paginationManagerSearch, vehicles -> {
            switch (state) {
                case StateList.CREATE: {
                    updateAdapterBySetSearch(vehicles);
                    break;
                }
                case StateList.PAGING: {
                    updateAdapterByPaging(vehicles, paginationManagerSearch);
                    break;
                }
            }
        });
    }

    private void processErrorBySearchVehicle(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        if (viewUpdateCallback != null) {
            viewUpdateCallback.keyboardHide();
            viewUpdateCallback.showEmptySearch(true);
        }
    }

    /**
     * Called on each text change from the search view. Refresh is disabled while searching and
     * re-enabled by viewEndSearch. Whether the search starts or ends depends on whether
     * searchManager reports saved search text.
     */
    private void searchVehicle () {

        if (viewUpdateCallback != null) {
            viewUpdateCallback.showEmptySearch(false);
            viewUpdateCallback.enableRefresh(false);
        }
        if (searchManager.isSavePrevSearchField()) {
            startSearch();
        } else {
            endSearch();
        }
    }

    private void startSearch () {
        // After getVehicleList restores search pages, the first search trigger skips the request
        // because those rows are already shown. The flag is then cleared, so later text changes
        // search from page one.
        if (!isRestoreSearch) {
            isSearch = true;
            adapter.setFirstPage();
            getSearchedVehicle(StateList.CREATE);
        }
        isRestoreSearch = false;
    }

    private void endSearch () {
        // Leaves search only when there are held list pages to return to. Those pages are restored
        // without a request and the search pages are dropped.
        if (paginationManagerData.isNotEmpty()) {
            dataEndSearch();
            viewEndSearch();
        }
    }

    private void dataEndSearch() {
        adapter.restorePagingDataList(paginationManagerData);
        paginationManagerSearch.clearPagingManagerData();
    }

    private void viewEndSearch () {
        if (viewUpdateCallback != null) {
            viewUpdateCallback.keyboardHide();
            viewUpdateCallback.enableRefresh(true);
        }
        isSearch = false;
    }

    private void updateAdapterBySetSearch(List<Vehicle> vehicles) {
        // Results apply only while the list manager holds pages. An empty result, with a view
        // callback set, shows the empty-search view and leaves the current rows in place.
        if (paginationManagerData.isNotEmpty()) {
            if (vehicles.isEmpty() && viewUpdateCallback != null) {
                viewUpdateCallback.keyboardHide();
                viewUpdateCallback.showEmptySearch(true);
            } else {
                // Same order as updateAdapterBySet: the rows are set from the first page, then
                // addPage runs, then the rows and page go to the search manager.
                adapter.setFirstPage();
                adapter.updateData(vehicles);
                adapter.addPage();
                setCacheDataAndPage(paginationManagerSearch);
            }
        }
    }

    private void updateAdapterByPaging(List<Vehicle> vehicles, PaginationManager<Vehicle> paginationManager) {
        // Hands the new page to the adapter, then stores the grown row list and its page in the
        // given manager.
        adapter.pagingData(vehicles);
        setCacheDataAndPage(paginationManager);
    }

    private void handleSuccessResponse(Response<GetVehicleResponse> response,
                                       PaginationManager<Vehicle> paginationManagerData, StateActionPagingCallback<Vehicle> stateActionPaging) {
        // Without pagination metadata the response changes nothing, not even the rows. The manager
        // parameter shadows the field, so search responses set the search manager's metadata.
        Meta meta = response.body().getMeta();
        if (meta != null && meta.getPagination() != null) {
            adapter.setMetaDataPages(meta.getPagination());
            paginationManagerData.setMetaDataPages(meta.getPagination());
            if (stateActionPaging != null) {
                stateActionPaging.stateActionPaging(response.body().getCars());
            }
        }
    }

    private void updateAdapterBySet() {
        // addPage runs before the rows and page are stored, so the stored page matches the
        // adapter's after this load. showDataScreen receives true when the list is empty.
        adapter.addPage();
        adapter.notifyDataSetChanged();
        if (viewUpdateCallback != null) {
            viewUpdateCallback.showDataScreen(adapter.getData().isEmpty());
        }
        setCacheDataAndPage(paginationManagerData);
    }

    public void initSearchView(Menu menu) {
        MenuItem searchMenuItem = menu.findItem(R.id.vehicle_search);
        VehicleSearchView searchView = (VehicleSearchView) searchMenuItem.getActionView();
        searchView.setDebounce(DEBOUNCE_COUNT);
        searchView.setVehicleSearchCallback(new VehicleSearchCallback() {
            @Override
            public void openView() {

            }

            @Override
            public void closeView() {
                // Closing only forgets the saved text; the shown rows stay until the next text
                // change.
                searchManager.clearPrevSearchField();
            }

            @Override
            public void changeText(String s) {
                // The text is saved before searchVehicle, which reads it back through
                // searchManager.
                searchManager.saveSearchField(s);
                searchVehicle();
            }
        });
    }
}
