/*
 * DiffUtil rules for choice items: identity needs an equal value and an equal state, while
 * contents compare state alone.
 */
package com.ralsatra.inspection.ViewQuestion.Base.Adapter;

import androidx.annotation.NonNull;

import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ChoiceItem;

import java.util.List;

public class ChoiceItemDiffUtilCallback extends BaseDiffCallback<ChoiceItem> {
    public ChoiceItemDiffUtilCallback(List<ChoiceItem> mOldData, List<ChoiceItem> mNewData) {
        super(mOldData, mNewData);
    }

    @Override
    public boolean areItemsTheSame(@NonNull ChoiceItem oldItem, @NonNull ChoiceItem newItem) {
        // Since state is part of identity, toggling an item reads as a removal plus an insertion
        // rather than a change.
        return (oldItem.isState()==newItem.isState()&&oldItem.getValue().equals(newItem.getValue()));
    }

    @Override
    public boolean areContentsTheSame(@NonNull ChoiceItem oldItem, @NonNull ChoiceItem newItem) {
        return (oldItem.isState()==newItem.isState());
    }
}
