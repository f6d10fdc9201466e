/*
 * Concrete BaseSingleAdapter for ChoiceItem rows, using the item_choice_multi layout and
 * MultiChoiceViewHolder; MultiChoiceView creates a new one on every bind or refresh.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MultiChoice;

import android.content.Context;
import android.view.View;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseSingleAdapter;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseViewHolder;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ChoiceItem;

import java.util.List;

public class MultiChoiceSingleAdapter extends BaseSingleAdapter<ChoiceItem, ChoiceItem> {


    /**
     * MultiChoiceView passes its isTG() result as the flag, which goes straight to the base.
     */
    public MultiChoiceSingleAdapter(Context context, List<ChoiceItem> data, boolean isTurboGraphic) {
        super(context, data, isTurboGraphic);
    }

    @Override
    public int layoutItemId() {
        return R.layout.item_choice_multi;
    }

    @Override
    public BaseViewHolder<ChoiceItem, ChoiceItem> customViewHolder(View view) {
        return new MultiChoiceViewHolder(view);
    }
}
