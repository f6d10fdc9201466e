/*
 * A custom layout that inflates view_title into itself and shows a title, an "N of M" counter and
 * the card around that counter. Every constructor runs initView, so the three child views are
 * cached before updateTitle can be called. clearTitle routes through updateTitle with an empty
 * title and 0 of 0, which also hides the card.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.TitleQuestion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsatra.inspection.R;
import com.google.android.material.card.MaterialCardView;

import java.util.Locale;

public class TitleQuestionView extends ConstraintLayout {

    private TextView textViewTitle;
    private TextView textViewCounter;
    private MaterialCardView cardView;

    private static final String EMPTY_TITLE = "";
    private static final int EMPTY_COUNT = 0;

    public TitleQuestionView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TitleQuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        View rootView = inflate(context, R.layout.view_title, this);
        textViewTitle = rootView.findViewById(R.id.text_view_title);
        textViewCounter = rootView.findViewById(R.id.text_view_counter);
        cardView = rootView.findViewById(R.id.cardViewCounter);
    }

    /**
     * The card turns INVISIBLE rather than GONE, so it keeps its layout space; only 0 of 0 hides
     * it, while 0 of 5 or 5 of 5 show it.
     */
    public void updateTitle(String title, int currentCount, int finalCount) {
        textViewTitle.setText(title);
        // Locale.US keeps the digits ASCII whatever the device locale is; for example, 3 and 10
        // give "3 of 10".
        textViewCounter.setText(String.format(Locale.US, "%d of %d", currentCount, finalCount));
        // Hide the counter card for an empty "0 of 0" state
        cardView.setVisibility(currentCount == EMPTY_COUNT && currentCount == finalCount
                ? View.INVISIBLE : View.VISIBLE);
    }

    public void clearTitle() {
        updateTitle(EMPTY_TITLE, EMPTY_COUNT, EMPTY_COUNT);
    }
}
