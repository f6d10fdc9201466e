/*
 * Shows one Report as a list row: vehicle name with short VIN, request id, service, price,
 * customer and technician labels, and a reformatted date. bindView stores the report, and the
 * action icon opens a popup menu, built on each click, whose items are shown according to that
 * report's data and forwarded to ReportHandlePressCallback. The callback is set per holder and may
 * be null, in which case menu picks are consumed with no effect.
 */
package com.pelvatia.Adapters.Report;

import android.os.Build;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelvatia.Adapters.Base.BaseViewHolder;
import com.pelvatia.Helper.Utils;
import com.pelvatia.Models.Report;
import com.pelvatia.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ReportViewHolder extends BaseViewHolder<Report> {

    private TextView requestIdView;
    private TextView serviceName;
    private TextView technicianName;
    private TextView userName;
    private TextView date;
    private TextView car;
    private TextView price;
    private ImageView  reportAction;

    private ReportHandlePressCallback pressCallback;

    private Report report;

    public ReportViewHolder(View itemView) {
        super(itemView);
        requestIdView = itemView.findViewById(R.id.request_id);
        serviceName = itemView.findViewById(R.id.textViewServiceName);
        userName = itemView.findViewById(R.id.user_name);
        technicianName = itemView.findViewById(R.id.technician_name);
        date = itemView.findViewById(R.id.request_date);
        price = itemView.findViewById(R.id.request_price);
        car = itemView.findViewById(R.id.vehicle_name);
        reportAction = itemView.findViewById(R.id.imageViewAction);
        // The menu reads the report field when clicked, so it always acts on the last row bound to
        // this holder.
        reportAction.setOnClickListener(v -> createPopupMenu());
    }

    @Override
    public void bindView(Report data) {
        // Kept for the popup menu and buildVehicle, which both read this field rather than a
        // parameter.
        report = data;
        car.setText(buildVehicle());
        requestIdView.setText(String.format("#%s", report.getId()));
        serviceName.setText(report.getServiceName());
        DecimalFormat df = new DecimalFormat("0.00");
        price.setText(String.format("$%s", df.format(report.getCash())));
        // Zero or negative cash hides the price but keeps its space; e.g. a cash value of 12.5 is
        // shown as $12.50.
        price.setVisibility(report.getCash() > 0 ? View.VISIBLE : View.INVISIBLE);

        showLabel(userName, "Customer", report.getUserName());
        showLabel(technicianName, "Technician", report.getTechnicianName());

        try {
            // Turns stored text in the form yyyy-MM-dd HH:mm into dd MMM yyyy 'at' HH:mm with
            // English month names; if parsing fails the date view keeps whatever text it had.
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            Date date1 = dateFormat1.parse(report.getDate());
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy 'at' HH:mm", Locale.ENGLISH);
            dateFormat1.setTimeZone(TimeZone.getDefault());
            date.setText(dateFormat2.format(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        super.bindView(report);
    }

    private String buildVehicle(){
        String vehicleVin = Utils.vehicleShortVin(report.getVehicleVin());
        StringBuilder vehicleName = new StringBuilder(Utils.vehicleName(report));
        // The short VIN is appended after a space only when Utils returns a non-empty value.
        if (vehicleVin != null && !vehicleVin.isEmpty()){
            vehicleName.append(String.format(" %s", vehicleVin));
        }

        return  vehicleName.toString();
    }

    private void createPopupMenu(){
        PopupMenu popupMenu = new PopupMenu(itemView.getContext(), reportAction);
        popupMenu.inflate(R.menu.menu_history_action);

        // PopupMenu.setGravity exists only from API 23, so older devices keep the default
        // alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popupMenu.setGravity(Gravity.END);
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_report:
                    if (pressCallback != null)
                        pressCallback.reportPress(report);
                    // Each known item returns true to mark the click handled, even when no
                    // callback is set.
                    return true;
                case R.id.menu_edit_all:
                    if (pressCallback != null)
                        pressCallback.reinspectPress(report);
                    return true;
                case R.id.menu_edit_issues_only:
                    if (pressCallback != null)
                        pressCallback.reinspectIssuesPress(report);
                    return true;
                case R.id.menu_invoice:
                    if (pressCallback != null)
                        pressCallback.invoicePress(report);
                    return true;
                default:
                    return false;
            }
        });
        updateVisibleItemMenu(popupMenu);
        popupMenu.show();
    }

    private void updateVisibleItemMenu(PopupMenu popupMenu) {
        Menu menu = popupMenu.getMenu();
        MenuItem menuInvoice = menu.findItem(R.id.menu_invoice);
        MenuItem menuEditAll = menu.findItem(R.id.menu_edit_all);
        MenuItem menuEditIssues = menu.findItem(R.id.menu_edit_issues_only);

        // Report
        menu.findItem(R.id.menu_report).setVisible(report.getReport() != null && !report.getReport().isEmpty());

        // Invoice
        menuInvoice.setVisible(report.getInvoice() != null && !report.getInvoice().isEmpty());

        // Is report editable?
        if (!report.isEditable()) {
            // Non-editable reports hide edit-all, and the early return leaves edit-issues at the
            // visibility the menu resource gives it.
            menuEditAll.setVisible(false);
            return;
        }
        // Editable reports offer edit-issues only when the report has issues; edit-all is always
        // offered.
        menuEditIssues.setVisible(report.isHasIssues());
        menuEditAll.setVisible(true);
    }

    private void showLabel(TextView textView,  String title, String value){
        boolean hasValue = value != null && !value.isEmpty();

        // GONE removes the label from layout, so an empty customer or technician row takes no
        // space.
        textView.setVisibility(hasValue ? View.VISIBLE : View.GONE);

        if (hasValue){
            // e.g. title Customer with value X gives Customer: X.
            textView.setText(String.format("%s: %s", title, value));
        }
    }

    public void setReportHandlePressCallback(ReportHandlePressCallback pressCallback) {
        this.pressCallback = pressCallback;
    }
}
