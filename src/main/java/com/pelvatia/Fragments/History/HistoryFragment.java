/*
 * Shows a paged, searchable list of reports and acts as the view for HistoryPresenter. On view
 * creation it builds a presenter, gives it the toolbar menu for the search box, and wires the
 * presenter's adapter and scroll listener into the RecyclerView. Each onResume asks the presenter
 * to load or restore the list. The presenter then sets loading, error, empty-search and refresh
 * state through the HistoryViewUpdateCallback methods. Row presses arrive through
 * ReportHandlePressCallback and either open a URL or pass the report id to the hosting listener.
 */
package com.pelvatia.Fragments.History;

import android.content.Intent;
import android.net.Uri;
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
import com.pelvatia.Adapters.Report.ReportHandlePressCallback;
import com.pelvatia.Fragments.BaseFragment;
import com.pelvatia.Models.Report;
import com.pelvatia.R;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class HistoryFragment extends BaseFragment implements ReportHandlePressCallback, HistoryViewUpdateCallback {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView errorText;
    private Group emptyGroup;
    private ProgressBar progressBar;
    private HistoryPresenter presenter;

    /**
     * Created once per fragment instance and shared by both reinspect handlers, so each press
     * overwrites the same request_id entry before the bundle is passed on.
     */
    private Bundle bundle;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = new Bundle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is built for every view, and the callback is set at once so its loads
        // can update this view.
        presenter = new HistoryPresenter(getContext());
        presenter.setHistoryViewUpdateCallback(this);

        progressBar = view.findViewById(R.id.progress_bar);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The menu must be inflated before initSearchView, which looks up the search item inside
        // it.
        toolbar.inflateMenu(R.menu.menu_history);
        presenter.initSearchView(toolbar.getMenu());

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshHistory);
        swipeRefreshLayout.setOnRefreshListener(this::processUpdateByRefresh);

        recyclerView = view.findViewById(R.id.recycler_view);
        errorText = view.findViewById(R.id.textViewError);
        emptyGroup = view.findViewById(R.id.groupEmptySearch);
        progressBar = view.findViewById(R.id.progressBar);

        // The adapter has to exist before initRecycler runs, because the scroll listener takes its
        // paging callback from that adapter.
        initRecycler(presenter.initAdapter(this));
    }

    private void initRecycler(PaginationAdapter<Report> adapter) {
        recyclerView.addOnScrollListener(presenter.getPaginationScrollListener());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The presenter restores from its cached pages when it has any, and
        // only fetches the first page when both caches are empty.
        presenter.getReportsList();
    }

    @Override
    public void onDestroyView() {
        // Both page caches and the saved search text are dropped before the view goes, so the next
        // view starts with a fresh load. Answers still on their way no longer reach this view.
        presenter.clearData();
        presenter.setHistoryViewUpdateCallback(null);
        super.onDestroyView();
    }

    @Override
    public void reinspectPress(Report report) {
        getView().setVisibility(View.GONE);
        bundle.putString("request_id", report.getId());
        // action code: start reinspection
        getOnFragmentActionListener().onFragmentAction(933, bundle);
    }

    @Override
    public void reinspectIssuesPress(Report report) {
        getView().setVisibility(View.GONE);
        bundle.putString("request_id", report.getId());
        // action code: start reinspection of issues
        getOnFragmentActionListener().onFragmentAction(934, bundle);
    }

    @Override
    public void reportPress(Report report) {
        // A report with no URL is ignored rather than starting an activity with a null URI.
        if (report != null && report.getReport() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(report.getReport()));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        }
    }

    @Override
    public void invoicePress(Report report) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(report.getInvoice()));
        startActivity(intent);
    }

    @Override
    public void showLoading(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showEmptySearch(boolean show) {
        // The error text and the empty-search group swap places. With show true the error text
        // goes invisible, the list is removed and the group is shown; with false the reverse
        // happens.
        stateError(!show);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        emptyGroup.setVisibility(!show ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        showError(true, error);
    }

    @Override
    public void showError(boolean show, String error) {
        errorText.setText(!show ? "" : error);
        stateError(show);
    }

    @Override
    public void showDataScreen(boolean emptyData) {
        showLoading(!emptyData);
        // With emptyData true the empty-list message shows and the list goes invisible. With false
        // the message is cleared and the list is shown. Either way the refresh spinner stops.
        showError(emptyData, getString(R.string.reports_list_text_error_empty));
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(emptyData ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void keyboardHide() {
        UIUtil.hideKeyboard(getActivity());
    }

    @Override
    public void enableRefresh(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    @Override
    public void hideRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void stateError(boolean show) {
        errorText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void processUpdateByRefresh() {
        // The spinner is switched on here. It is switched off by showDataScreen after a successful
        // refresh, or by hideRefresh when the refresh fails.
        swipeRefreshLayout.setRefreshing(true);
        presenter.updateReportsList();
    }

}
