/*
 * Adapter for a list of single-choice rows. The base adapter gets the context, the ChoiceItem list
 * and the isTG flag. This subclass only names the row layout and the holder type, the same pair
 * that SingleChoiceInitViewHolder supplies.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.SingleChoice;

import android.content.Context;
import android.view.View;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseSingleAdapter;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseViewHolder;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ChoiceItem;

import java.util.List;

public class SingleChoiceSingleAdapter extends BaseSingleAdapter<ChoiceItem, String> {

    public SingleChoiceSingleAdapter(Context context, List<ChoiceItem> items, boolean isTG) {
        super(context, items, isTG);
    }

    @Override
    public int layoutItemId() {
        return R.layout.item_choice_single;
    }

    @Override
    public BaseViewHolder<ChoiceItem, String> customViewHolder(View view) {
        return new SingleChoiceViewHolder(view);
    }
}
