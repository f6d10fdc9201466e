/*
 * Receives the Report of a row when one of its popup menu actions is chosen in ReportViewHolder.
 */
package com.pelvatia.Adapters.Report;

import com.pelvatia.Models.Report;

public interface ReportHandlePressCallback {

    void reportPress(Report item);

    void reinspectPress(Report item);

    void reinspectIssuesPress(Report item);

    void invoicePress(Report item);
}
