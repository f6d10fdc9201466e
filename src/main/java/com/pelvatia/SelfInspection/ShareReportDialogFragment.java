/*
 * A cancelable dialog that shows a clickable "View Report" link to the address passed to
 * newInstance, plus an icon that opens a small popup tip. onCreateView wires the OK button to
 * dismiss, builds the link text from HTML, and makes the link tappable through LinkMovementMethod.
 * It also inflates the tip layout, measures it to size a PopupWindow, and shows that window when
 * the icon is tapped. The popup is created afresh each time the view is created.
 */
package com.pelvatia.SelfInspection;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvatia.Fragments.BaseDialogFragment;
import com.pelvatia.R;

public class ShareReportDialogFragment extends BaseDialogFragment {

    private static final String REPORT_LINK_KEY = "report_link_key";
    private String reportLink;
    private PopupWindow tipWindow;

    public ShareReportDialogFragment() {
    }

    public static ShareReportDialogFragment newInstance(String reportLink) {

        ShareReportDialogFragment fragment = new ShareReportDialogFragment();

        Bundle args = new Bundle();
        args.putString(REPORT_LINK_KEY, reportLink);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        if (getArguments() != null) {
            reportLink = getArguments().getString(REPORT_LINK_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_report, container, false);

        TextView okTextView = view.findViewById(R.id.text_view_ok);

        okTextView.setOnClickListener(v -> dismiss());

        TextView linkTextView = view.findViewById(R.id.share_report_link);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());

        linkTextView.setText(createTextForReportLink());

        ImageView tip = view.findViewById(R.id.tip);

        View contentView = inflater.inflate(R.layout.view_tip_report, container, false);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero specs mean unspecified, so the tip reports its natural size, which then sets the
        // popup's width and height.
        contentView.measure(0, 0);

        tipWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        tipWindow.setElevation(12f);
        tipWindow.setOutsideTouchable(true);
        tipWindow.setTouchable(true);

        tip.setOnClickListener(this::showTip);

        return view;
    }

    private void showTip(View view) {
        // Repeated taps while the tip is open do not show it again.
        if (!tipWindow.isShowing()){
            // The y offset lifts the tip above the icon. For a 300 by 100 pixel tip the offsets
            // are 50 right and 130 up from the icon's bottom edge.
            tipWindow.showAsDropDown(view,tipWindow.getWidth() / 6,(int) (tipWindow.getHeight() * -1.3f), Gravity.RIGHT);
        }
    }

    private Spanned createTextForReportLink(){
        String text = "<a href='" + reportLink + "'>View Report</a>";
        // The two-argument fromHtml exists only from Android N; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(text);
        }
    }

}
