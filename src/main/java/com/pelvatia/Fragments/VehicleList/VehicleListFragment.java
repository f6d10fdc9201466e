/*
 * Shows a pageable, searchable vehicle list and passes the chosen vehicle to any registered
 * VehicleSelectCallback. The fragment only wires views and renders states. In onViewCreated it
 * builds a VehicleListPresenter and registers itself as that presenter's
 * VehicleListViewUpdateCallback. It then lets the presenter build the search view, the adapter and
 * the scroll listener. Each onResume asks the presenter for the list, swipe-to-refresh asks it to
 * reload, and onDestroyView clears its stored pages and search text. Choosing an item or pressing
 * toolbar navigation reports the choice and removes the fragment.
 */
package com.pelvatia.Fragments.VehicleList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvatia.Adapters.Pagination.PaginationAdapter;
import com.pelvatia.Api.Models.Vehicle;
import com.pelvatia.Fragments.BaseFragment;
import com.pelvatia.R;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class VehicleListFragment extends BaseFragment implements VehicleListViewUpdateCallback {

    private ProgressBar progressBar;
    private Group emptyGroup;
    private RecyclerView recyclerView;
    private TextView errorText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private VehicleListPresenter presenter;
    private VehicleSelectCallback selectCallback;

    /**
     * The arguments bundle stays empty, because the fragment reads no arguments.
     */
    public static VehicleListFragment newInstance () {
        Bundle args = new Bundle();
        VehicleListFragment fragment = new VehicleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vehicle_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is built for each view, and its view callback is set before any call
        // below can start a request that reports back.
        presenter = new VehicleListPresenter(getActivity());
        presenter.setVehicleListViewUpdateCallback(this);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_vehicles);
        // Navigation reports a null vehicle, so listeners get null when the user leaves without
        // picking one; the fragment closes either way.
        toolbar.setNavigationOnClickListener(l -> handleItemClick(null));
        presenter.initSearchView(toolbar.getMenu());

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshVehicle);
        swipeRefreshLayout.setOnRefreshListener(this::processUpdateByRefresh);

        errorText = view.findViewById(R.id.textViewError);
        recyclerView = view.findViewById(R.id.recyclerViewVehicle);
        emptyGroup = view.findViewById(R.id.groupEmptySearch);
        progressBar = view.findViewById(R.id.progressBar);

        // Item clicks ignore the position and pass the vehicle on. The adapter must exist before
        // initRecycler, because the scroll listener is taken from it.
        PaginationAdapter<Vehicle> adapter = presenter.initAdapter((position, vehicle) -> handleItemClick(vehicle));
        initRecycler(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The presenter reuses the pages it holds and goes to the network
        // only when both of its page stores are empty.
        presenter.getVehicleList();
    }

    @Override
    public void onDestroyView() {
        // Clears the presenter's held pages and saved search text before the view is torn down.
        presenter.clearData();
        super.onDestroyView();
    }

    @Override
    public void showLoading( boolean isShow) {
        progressBar.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showEmptySearch(boolean isShow) {
        // Showing the empty-search view hides the error text. Hiding it makes the error text
        // visible again with whatever text it last held.
        stateError(!isShow);
        recyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        emptyGroup.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showError(String message) {
        showError(true, message);
    }

    @Override
    public void showError(boolean isVisible, String message) {
        // A hidden error also blanks its text, so a later showEmptySearch(false) makes an empty
        // label visible.
        errorText.setText(!isVisible ? "" : message);
        stateError(isVisible);
    }

    @Override
    public void showDataScreen(boolean isVisible) {
        // isVisible is true when the presenter's list is empty: the spinner goes off, the
        // empty-list message shows and the list is hidden. With false the spinner is switched on
        // and the list shown, and the presenter's response handler hides the spinner right after.
        showLoading(!isVisible);
        showError(isVisible, getString(R.string.vehicle_list_text_error_empty));
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void keyboardHide() {
        UIUtil.hideKeyboard(getActivity());
    }

    @Override
    public void enableRefresh (boolean isEnable) {
        swipeRefreshLayout.setEnabled(isEnable);
    }

    @Override
    public void hideRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setVehicleSelectCallback (VehicleSelectCallback vehicleSelectCallback) {
        this.selectCallback = vehicleSelectCallback;
    }

    private void stateError(boolean isVisible) {
        errorText.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    private void initRecycler (PaginationAdapter<Vehicle> adapter) {
        recyclerView.addOnScrollListener(presenter.getPaginationScrollListener());
        recyclerView.setAdapter(adapter);
    }

    private void handleItemClick(Vehicle vehicle) {
        // The callback is optional; without one the fragment still closes.
        if (selectCallback != null) {
            selectCallback.vehicleSelect(vehicle);
        }
        close();
    }

    private void processUpdateByRefresh() {
        // The refresh indicator is turned on here; the presenter turns it off through hideRefresh
        // or showDataScreen.
        swipeRefreshLayout.setRefreshing(true);
        presenter.updateVehicleList();
    }

    private void close () {
        // Removes the fragment first, then hides the keyboard using the host activity.
        removeFragment();
        UIUtil.hideKeyboard(getActivity());
    }

}
