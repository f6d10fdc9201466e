/*
 * Shows a report page in a WebView loaded from a link passed in through the fragment arguments,
 * and offers either a share action or edit and review buttons. newInstance packs two links and two
 * flags into the arguments, onCreate reads them back into fields, and onCreateView shows the share
 * menu when a share link exists and the edit panel otherwise. Button clicks go to the
 * ReportEditListener taken from the host in onAttach. Back presses step through WebView history
 * before falling back to reloading the report link.
 */
package com.pelvatia.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ShareCompat;

import com.pelvatia.Api.SSLWebViewClient;
import com.pelvatia.R;
import com.pelvatia.ReportEditListener;

public class ReportFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, View.OnClickListener {
    private static final String REPORT_LINK_KEY = "report_link_key";
    private static final String SHARE_LINK_KEY = "share_link_key";
    private static final String ON_REVIEW_KEY = "on_review_key";
    private static final String HAS_ISSUES_KEY = "has_issues_key";
    private String reportLink, shareLink;
    private boolean isOnReview;
    private boolean hasIssues;
    private WebView webView;
    private ProgressBar progressBar;

    private Toolbar toolbar;
    private Button editAllBtn, editIssuesBtn, reviewBtn;
    private TextView reviewTextView;

    private ReportEditListener listener;

    /**
     * Both links may be null; a null share link is what puts the screen into edit mode in
     * onCreateView, and the two flags only matter in that mode.
     */
    public static ReportFragment newInstance(String reportLink, String shareLink, boolean isOnReview, boolean hasIssues) {
        ReportFragment fragment = new ReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString(REPORT_LINK_KEY, reportLink);
        bundle.putString(SHARE_LINK_KEY, shareLink);
        bundle.putBoolean(ON_REVIEW_KEY, isOnReview);
        bundle.putBoolean(HAS_ISSUES_KEY, hasIssues);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // ReportEditListener.
        listener = (ReportEditListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both links stay null and both flags false, so onCreateView takes the
        // edit-panel branch.
        if (getArguments() != null) {
            reportLink = getArguments().getString(REPORT_LINK_KEY);
            shareLink = getArguments().getString(SHARE_LINK_KEY);
            isOnReview = getArguments().getBoolean(ON_REVIEW_KEY);
            hasIssues = getArguments().getBoolean(HAS_ISSUES_KEY);
        }

        Log.e("Report", "onCreate: " + reportLink);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_car_report, container, false);
        toolbar = v.findViewById(R.id.toolbar);
        if (shareLink != null) {
            // A share link is present: offer sharing instead of editing
            toolbar.inflateMenu(R.menu.menu_report);
            toolbar.setOnMenuItemClickListener(this);
        } else {
            ConstraintLayout reportEditLayout = v.findViewById(R.id.edit_layout);
            editAllBtn = v.findViewById(R.id.edit_all_btn);
            editIssuesBtn = v.findViewById(R.id.edit_issues_btn);
            reviewBtn = v.findViewById(R.id.review_btn);
            reviewTextView = v.findViewById(R.id.review_txt);

            reportEditLayout.setVisibility(View.VISIBLE);
            // Under review the edit buttons are hidden and only the review notice shows; otherwise
            // the issues button appears only when hasIssues is true, so isOnReview false with
            // hasIssues false leaves just edit-all and review visible.
            if (isOnReview) {
                editAllBtn.setVisibility(View.GONE);
                editIssuesBtn.setVisibility(View.GONE);
                reviewBtn.setVisibility(View.GONE);
                reviewTextView.setVisibility(View.VISIBLE);
            } else {
                editAllBtn.setVisibility(View.VISIBLE);
                editIssuesBtn.setVisibility(hasIssues ? View.VISIBLE : View.GONE);
                reviewBtn.setVisibility(View.VISIBLE);
                reviewTextView.setVisibility(View.GONE);
            }
            // Listeners are set even on hidden buttons; onClick tells them apart by view id.
            editAllBtn.setOnClickListener(this);
            editIssuesBtn.setOnClickListener(this);
            reviewBtn.setOnClickListener(this);
        }

        progressBar = v.findViewById(R.id.progress_bar);
        webView = v.findViewById(R.id.pdf_view);
        // JavaScript, DOM storage, network images and zoom are set before loadUrl so the first
        // page load already uses them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setBlockNetworkLoads(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new SSLWebViewClient());
        webView.getSettings().setAppCacheEnabled(true);
        webView.loadUrl(reportLink);

        return v;
    }

    @Override
    public boolean onBackPressed() {
        // Each press steps one page back through WebView history; at the start of history it
        // reloads reportLink instead, and false is returned in both cases.
        if (webView.canGoBack())
            webView.goBack();
        else
            webView.loadUrl(reportLink);
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The menu is only inflated when a share link exists
        if (item.getItemId() == R.id.menu_action_share) {
            // The share link goes to the system chooser as HTML text with MIME type text/html;
            // returning true marks the item as handled.
            ShareCompat.IntentBuilder.from(getActivity())
                    .setType("text/html")
                    .setHtmlText(shareLink)
                    .setChooserTitle("Share with")
                    .startChooser();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // Only edit-panel buttons reach here, since this listener is registered only when
        // shareLink is null.
        switch (view.getId()) {
            case R.id.edit_all_btn:
                if (listener != null) listener.onEditAllClick();
                break;

            case R.id.edit_issues_btn:
                if (listener != null) listener.onEditIssuesClick();
                break;

            // Review mode is entered locally with the same visibility swap onCreateView uses for
            // isOnReview, before the host is told; with no listener the click changes nothing.
            case R.id.review_btn:
                if (listener != null) {
                    editAllBtn.setVisibility(View.GONE);
                    editIssuesBtn.setVisibility(View.GONE);
                    reviewBtn.setVisibility(View.GONE);
                    reviewTextView.setVisibility(View.VISIBLE);
                    listener.onReviewClick();
                }
                break;
        }
    }
}
