/*
 * Pairs the item_choice_multi row layout with MultiChoiceViewHolder for any adapter that consumes
 * an InitViewHolderCallback.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MultiChoice;

import android.view.View;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseViewHolder;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.InitViewHolderCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ChoiceItem;

public class MultiChoiceInitViewHolder implements InitViewHolderCallback<ChoiceItem, ChoiceItem> {
    @Override
    public int layoutId() {
        return R.layout.item_choice_multi;
    }

    /**
     * Builds a fresh holder for each inflated view; it must match the layout above, since the
     * holder looks up checkbox_multichoice.
     */
    @Override
    public BaseViewHolder<ChoiceItem, ChoiceItem> viewHolder(View view) {
        return new MultiChoiceViewHolder(view);
    }
}
