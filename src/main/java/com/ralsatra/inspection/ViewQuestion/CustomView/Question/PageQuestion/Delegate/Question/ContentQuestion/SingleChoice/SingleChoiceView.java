/*
 * Shows a question as a vertical list of radio rows and turns a tap into an answer. bindView
 * stores the question, caches whether issues may be resolved and builds a fresh
 * SingleChoiceSingleAdapter, and updateView builds it again. A tap is either refused with a
 * permission message, or it rebuilds the rows, diffs them into the adapter and sends the chosen
 * value. initView sets up the recycler view, so it must run before any bind.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.SingleChoice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.ChoiceItemDiffUtilCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.ApproveBaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic.TurboGraphicUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ChoiceItem;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceView extends ApproveBaseDelegate<Question> {

    /**
     * Answer used when no row is checked; sendAnswerApproved gets true as its second argument
     * exactly when the chosen value equals it.
     */
    private static final String DEFAULT_ANSWER = "";

    private RecyclerView recyclerView;
    private boolean isResolvable;
    private Question question;

    public SingleChoiceView(Context context) {
        super(context);
    }

    public SingleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initArguments(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    @Override
    public int layoutId() {
        return R.layout.view_recycler_list;
    }

    @Override
    public void initView(Context context, View view) {
        recyclerView = view.findViewById(R.id.recycler_view_choice);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void bindView(Question question) {
        super.bindView(question);
        this.question = question;
        // Read once per bind, and the click handler uses this cached value, so a change in the
        // inspection option is seen only on the next bindView.
        isResolvable = getInspectionOption().isResolvable();
        changeViewByApproved();
        createSingleChooser();
    }

    @Override
    public void updateView() {
        super.updateView();
        createSingleChooser();
    }

    @Override
    public String getTypeKey() {
        return "select";
    }

    private void createSingleChooser() {
        // Runs first, so the choice list below is built from the question after fillAATGQuestion
        // has had it.
        uploadAATGAnswers();
        List<ChoiceItem> choiceList = ChoiceItem.convertQuestionToChoiceList(question);
        SingleChoiceSingleAdapter adapter =
                new SingleChoiceSingleAdapter(getContext(), choiceList, isTG());
        adapter.setExternalItemClickCallback((position, value, selectedIndex) -> {
            // Refused when the answer is an issue, issues may not be resolved, the previous-answer
            // flag is still set and onlyPositiveAnswer is false; the rows stay as they were.
            if (question.getAnswer().isIssue() && !isResolvable
                    && question.getAnswer().getPreviousAnswer() && !IssuesUtils.onlyPositiveAnswer(question)) {
                getApproveActionCallback().showResolvePermissionsDeniedMessage();
            } else {
                List<ChoiceItem> items = new ArrayList<>();
                // Row states come from the question, not from adapter.getData().
                List<ChoiceItem> oldItems = ChoiceItem.convertQuestionToChoiceList(question);
                for (int i = 0; i < oldItems.size(); i++) {
                    ChoiceItem item = oldItems.get(i);
                    // Required question: only the tapped row is checked. Optional question:
                    // tapping a checked row clears it. For example, with rows A, B, C, B checked
                    // and a tap at index 1, all three become false and the answer becomes empty.
                    items.add(new ChoiceItem(
                            item.getValue(),
                            question.isRequired()
                                    ? i == selectedIndex : i == selectedIndex && !item.isState()
                    ));
                }
                adapter.updateData(items, new ChoiceItemDiffUtilCallback(items, adapter.getData()));
                chooseAnswerValue(items);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void chooseAnswerValue(List<ChoiceItem> items) {
        String answerValue = DEFAULT_ANSWER;
        // If several items are checked, the last one wins.
        for (ChoiceItem item : items) {
            if (item.isState()) {
                answerValue = item.getValue();
            }
        }
        // A required question tapped again on its current answer sends nothing; an optional one
        // always sends, which is how clearing reaches the answer.
        if (question.isRequired() && answerValue.equals(question.getAnswer().getValue())) {
            return;
        }
        // With this flag false, the refusal check in the tap handler no longer blocks later taps.
        question.getAnswer().setPreviousAnswer(false);
        sendAnswerApproved(answerValue, DEFAULT_ANSWER.equals(answerValue));
    }

    private void uploadAATGAnswers() {
        if (!isTG()) {
            TurboGraphicUtils.fillAATGQuestion(
                    getInspectionOption().countNotAnsweredTurboGraphics(),
                    question
            );
        }
    }
}
