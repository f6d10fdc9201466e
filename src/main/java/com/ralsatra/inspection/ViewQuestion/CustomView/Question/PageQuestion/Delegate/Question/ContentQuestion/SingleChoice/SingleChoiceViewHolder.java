/*
 * Binds one ChoiceItem to a radio button and forwards taps. bindView sets the checked state and
 * label from the item. onItemClick lets the base holder handle the tap first, then passes the
 * position, the button's current label as the value and the selected index to the external
 * callback when one is set.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.SingleChoice;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseViewHolder;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ChoiceItem;

public class SingleChoiceViewHolder extends BaseViewHolder<ChoiceItem, String> {

    private RadioButton mRadioButton;
    private TextView mTextView;

    public SingleChoiceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        mRadioButton = itemView.findViewById(R.id.radio_button_singlechoice);
    }

    @Override
    public void bindView(ChoiceItem item, int position) {
        mRadioButton.setChecked(item.isState());
        mRadioButton.setText(item.getValue());
    }

    @Override
    public void onItemClick(int clickedPosition, ChoiceItem item, int selectedIndex) {
        super.onItemClick(clickedPosition, item, selectedIndex);
        // The external callback is optional; without it a tap does only what the base holder does.
        if(getExternalItemClickCallback() != null) {
            getExternalItemClickCallback().externalItemClick(
                    clickedPosition,
                    mRadioButton.getText().toString(),
                    selectedIndex
            );
        }
    }
}
