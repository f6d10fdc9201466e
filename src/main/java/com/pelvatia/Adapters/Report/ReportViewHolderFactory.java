/*
 * Creates ReportViewHolder rows for the item_history layout and hands each one the press callback
 * held at the moment of creation.
 */
package com.pelvatia.Adapters.Report;

import android.view.View;

import com.pelvatia.Adapters.Base.BaseViewHolder;
import com.pelvatia.Adapters.Base.BaseViewHolderFactory;
import com.pelvatia.Models.Report;
import com.pelvatia.R;

public class ReportViewHolderFactory extends BaseViewHolderFactory<Report> {

    private ReportHandlePressCallback pressCallback;

    @Override
    public BaseViewHolder<Report> getViewHolder(View view) {
        ReportViewHolder viewHolder = new ReportViewHolder(view);
        // Holders made before setReportHandlePressCallback is called keep the earlier callback,
        // possibly null, so set it before rows are created.
        viewHolder.setReportHandlePressCallback(pressCallback);
        return viewHolder;
    }

    @Override
    public int getKeyViewHolder() {
        return BASE_VIEW_HOLDER_KEY;
    }

    @Override
    public int getLayout() {
        return R.layout.item_history;
    }

    public void setReportHandlePressCallback(ReportHandlePressCallback pressCallback) {
        this.pressCallback = pressCallback;
    }
}
