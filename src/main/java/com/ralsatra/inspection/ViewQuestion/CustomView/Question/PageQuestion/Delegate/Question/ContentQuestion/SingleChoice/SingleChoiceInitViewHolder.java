/*
 * Pairs the single-choice row layout with its holder, so adapter code using InitViewHolderCallback
 * can inflate item_choice_single and wrap each view in a SingleChoiceViewHolder.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.SingleChoice;

import android.view.View;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseViewHolder;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.InitViewHolderCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ChoiceItem;

public class SingleChoiceInitViewHolder implements InitViewHolderCallback<ChoiceItem, String> {

    @Override
    public int layoutId() {
        return R.layout.item_choice_single;
    }

    @Override
    public BaseViewHolder<ChoiceItem, String> viewHolder(View view) {
        // The holder looks up radio_button_singlechoice, so it needs the layout returned by
        // layoutId.
        return new SingleChoiceViewHolder(view);
    }
}
