/*
 * Base for rows in the issues list. Each subclass binds one LockableItem, and all of them share
 * one title view that Utils fills, so titles look the same in every row type.
 */
package com.ralsatra.inspection.IssuesExplorer.IssuesExplorerViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsatra.inspection.IssuesExplorer.LockableItem;
import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;

public abstract class BaseIssuesExplorerViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;

    BaseIssuesExplorerViewHolder(View itemView) {
        super(itemView);
        // Every row layout must contain R.id.title_view, or titleView is null and setTitle fails.
        titleView = itemView.findViewById(R.id.title_view);
    }

    public void setTitle(String title){
        Utils.fillTitleView(itemView.getContext(),titleView,title);
    }

    public abstract void bindView(LockableItem issues);
}
