/*
 * RecyclerView adapter that draws LockableItem rows with a different layout for sets, instructions
 * and question types, and reports taps to an OnItemClickListener by position. It holds the
 * caller's list by reference and never changes it, so the owner must update that list and notify
 * the adapter.
 */
package com.ralsatra.inspection.IssuesExplorer;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsatra.inspection.IssuesExplorer.IssuesExplorerViewHolder.BaseIssuesExplorerViewHolder;
import com.ralsatra.inspection.IssuesExplorer.IssuesExplorerViewHolder.InstructionIssuesExplorerViewHolder;
import com.ralsatra.inspection.IssuesExplorer.IssuesExplorerViewHolder.QuestionIssuesExplorerViewHolder;
import com.ralsatra.inspection.IssuesExplorer.IssuesExplorerViewHolder.SetIssuesExplorerViewHolder;
import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.OnItemClickListener;

import java.util.List;

public class IssuesExplorerViewAdapter extends RecyclerView.Adapter<BaseIssuesExplorerViewHolder> {

    private OnItemClickListener listener;
    private List<LockableItem> items;

    public IssuesExplorerViewAdapter(List<LockableItem> items, OnItemClickListener listener) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public BaseIssuesExplorerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 uses the instruction layout and 2 the question layout. Any other value,
        // including 0, falls through to the set layout.
        switch (viewType) {
            case 1:
                return new InstructionIssuesExplorerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_issues_explorer_instruction, parent, false));
            case 2:
                return new QuestionIssuesExplorerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_issues_explorer_question, parent, false));
        }
        return new SetIssuesExplorerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_issues_explorer_set, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseIssuesExplorerViewHolder holder, int position) {
        holder.bindView(items.get(position));
        // The click listener is replaced on every bind and captures that bind's position, which
        // matches the current list only because the owner rebinds every row after each change.
        holder.itemView.setOnClickListener(v -> listener.onClick(position, v));
    }

    @Override
    public int getItemViewType(int position) {
        // Plain and picture questions share type 2. Unknown types map to 0 and are drawn as sets.
        switch (items.get(position).getData().getType()) {
            case "set":
                return 0;
            case "question":
            case "picture_question":
                return 2;
            case "instuction":
                return 1;
        }

        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
