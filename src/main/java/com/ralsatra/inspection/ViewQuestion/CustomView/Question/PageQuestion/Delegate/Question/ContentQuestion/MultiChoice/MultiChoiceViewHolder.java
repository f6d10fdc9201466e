/*
 * Binds one ChoiceItem to a checkbox row. On a tap it flips the box and forwards a new ChoiceItem,
 * built from the checkbox's text and new checked state, to the external click callback.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MultiChoice;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseViewHolder;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ChoiceItem;

public class MultiChoiceViewHolder extends BaseViewHolder<ChoiceItem, ChoiceItem> {

    private CheckBox mCheckBox;
    private TextView mTextView;

    public MultiChoiceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        mCheckBox = itemView.findViewById(R.id.checkbox_multichoice);
    }

    @Override
    public void bindView(ChoiceItem data, int position) {
        mCheckBox.setText(data.getValue());
        mCheckBox.setChecked(data.isState());
    }

    @Override
    public void onItemClick(int position, ChoiceItem item, int selectedPosition) {
        super.onItemClick(position, item, selectedPosition);
        mCheckBox.setChecked(!mCheckBox.isChecked());
        if (getExternalItemClickCallback() != null) {
            // The item sent carries the state after the flip, so MultiChoiceView reads true as
            // just ticked; its value is the checkbox text set in bindView.
            getExternalItemClickCallback().externalItemClick(position, new ChoiceItem(mCheckBox.getText().toString(), mCheckBox.isChecked()), selectedPosition);
        }
    }
}
