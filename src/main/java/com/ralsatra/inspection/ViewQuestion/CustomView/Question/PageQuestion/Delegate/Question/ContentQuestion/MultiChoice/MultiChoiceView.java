/*
 * Shows a multi-select question as a checkbox list and sends each accepted change as an approved
 * answer. bindView reads isResolvable, resets answerList and calls createMultiChoice. That builds
 * ChoiceItems from the question, seeds answerList with the ticked ones and attaches a fresh
 * adapter with a click handler. The handler edits answerList, the running selection: ticking goes
 * through updateItemByIndex, unticking removes the value, and each accepted change sends the list
 * joined with commas.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MultiChoice;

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

public class MultiChoiceView extends ApproveBaseDelegate<Question> {

    private static final int FIRST_ITEM = 0;
    private RecyclerView recyclerView;
    /**
     * Values currently selected; must be cleared before createMultiChoice, because fillPrevAnswer
     * appends to it.
     */
    private List<String> answerList;
    private Question question;
    private boolean isResolvable;

    public MultiChoiceView(Context context) {
        super(context);
    }

    public MultiChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int layoutId() {
        return R.layout.view_recycler_list;
    }

    @Override
    public void initArguments(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }

    @Override
    public void initView(Context context, View view) {
        recyclerView = view.findViewById(R.id.recycler_view_choice);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        answerList = new ArrayList<>();
    }

    @Override
    public void bindView(Question data) {
        super.bindView(data);
        isResolvable = getInspectionOption().isResolvable();
        question = data;
        answerList.clear();
        changeViewByApproved();
        createMultiChoice();
    }

    @Override
    public String getTypeKey() {
        return "multiselect";
    }

    private void createMultiChoice() {
        // Runs before the choice list is built, so anything fillAATGQuestion changes in the
        // question shows up in the list.
        uploadAATGAnswers();
        List<ChoiceItem> list = ChoiceItem.convertQuestionToChoiceList(question);
        fillPrevAnswer(list);
        MultiChoiceSingleAdapter adapter = new MultiChoiceSingleAdapter(getContext(), list, isTG());
        adapter.setExternalItemClickCallback((position, item, selectedIndex) -> {
            // The tapped item already carries its post-tap state. If the answer is an issue, the
            // user cannot resolve, the previous-answer flag is set and onlyPositiveAnswer is
            // false, the tap is undone and a denial message is shown.
            if (question.getAnswer().isIssue() && !isResolvable && question.getAnswer().getPreviousAnswer()
                    && !IssuesUtils.onlyPositiveAnswer(question)) {
                item.setState(!item.isState());
                adapter.editItem(selectedIndex, item);
                getApproveActionCallback().showResolvePermissionsDeniedMessage();
            } else {
                if (item.isState()) {
                    updateItemByIndex(adapter, selectedIndex, item.getValue());
                    // Clearing the previous-answer flag lets later taps get past the check above.
                    question.getAnswer().setPreviousAnswer(false);
                    sendAnswerApproved(listToString(answerList), item.getValue(), false);
                } else if (!question.isRequired() || (question.isRequired() && answerList.size() > 1)) {
                    answerList.remove(item.getValue());
                    question.getAnswer().setPreviousAnswer(false);
                    // The third argument is true when a value was removed and false when one was
                    // added.
                    sendAnswerApproved(listToString(answerList), item.getValue(), true);
                } else {
                    item.setState(true);
                    adapter.editItem(selectedIndex, item);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void uploadAATGAnswers() {
        if (!isTG()) {
            TurboGraphicUtils.fillAATGQuestion(getInspectionOption().countNotAnsweredTurboGraphics(), question);
        }
    }

    /**
     * Unticks and removes the tapped value and every value whose type conflicts with it, then
     * re-adds the tapped value so it appears once. selectedIndex indexes a freshly built list, so
     * it relies on convertQuestionToChoiceList returning the same order as the adapter's list.
     */
    private void updateItemByIndex(MultiChoiceSingleAdapter adapter, int selectedIndex, String value) {
        List<ChoiceItem> list = ChoiceItem.convertQuestionToChoiceList(question);
        String type = question.getTypeByValue(value);
        for (ChoiceItem choiceItem : list) {
            String choiceType = question.getTypeByValue(choiceItem.getValue());
            if ((!choiceType.equals(type) && checkCondition(type, choiceType)) || value.equals(choiceItem.getValue())) {
                answerList.remove(choiceItem.getValue());
                choiceItem.setState(false);
            }
        }
        answerList.add(value);
        list.get(selectedIndex).setState(true);
        adapter.updateData(list, new ChoiceItemDiffUtilCallback(list, adapter.getData()));
    }

    /**
     * "p" conflicts with "n" and "i", each of which conflicts with "p"; "n" and "i" may coexist.
     * Example: ticking a "p" value unticks any selected "n" or "i" value.
     */
    private boolean checkCondition(String type, String choiceType) {
        return (type.equals("p") &&
                (choiceType.equals("n") || choiceType.equals("i"))) ||
                (type.equals("n") && choiceType.equals("p")) ||
                (type.equals("i") && choiceType.equals("p"));
    }

    private String listToString(List<String> answerList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String answerItem : answerList) {
            stringBuilder.append(answerItem).append(",");
        }
        // Drops the trailing comma: ["A","B"] gives "A,B", and an empty list gives an empty
        // string.
        return stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : stringBuilder.toString();
    }

    private void fillPrevAnswer(List<ChoiceItem> allAnswer) {
        for (ChoiceItem item : allAnswer) {
            if (item.isState()) {
                answerList.add(item.getValue());
            }
        }
    }

    @Override
    public void updateView() {
        super.updateView();
        if (answerList != null) {
            answerList.clear();
        }
        createMultiChoice();
    }

}
