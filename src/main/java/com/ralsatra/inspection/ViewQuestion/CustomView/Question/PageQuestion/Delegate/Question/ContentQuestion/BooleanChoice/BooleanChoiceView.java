/*
 * Answer delegate for the "boolean" type, shown as two radio buttons. bindView stores the question
 * and takes a snapshot of the resolvable flag from the inspection options. createBooleanChooser
 * then labels the buttons with the first two values and restores the stored answer or a default. A
 * click unchecks the other button and sends the clicked button's text through sendAnswerApproved,
 * unless the existing issue may not be changed. updateView rebuilds the buttons the same way.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.BooleanChoice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.ApproveBaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic.TurboGraphicUtils;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

import java.util.List;

public class BooleanChoiceView extends ApproveBaseDelegate<Question> {

    /**
     * radioButtonYes shows values[0] and radioButtonOther shows values[1].
     */
    private RadioButton radioButtonYes, radioButtonOther;
    private Question question;
    private boolean isResolvable;


    public BooleanChoiceView(Context context) {
        super(context);
    }

    public BooleanChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BooleanChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int layoutId() {
        return R.layout.view_choice_boolean;
    }

    @Override
    public void initView(Context context, View realView) {
        radioButtonYes = realView.findViewById(R.id.radio_button_yes_answer);
        radioButtonOther = realView.findViewById(R.id.radio_button_other_answer);
        // Registered twice so each button unchecks its partner. The listeners read question, so
        // they rely on bindView having run.
        changeBooleanStateView(radioButtonYes, radioButtonOther);
        changeBooleanStateView(radioButtonOther, radioButtonYes);
    }

    @Override
    public void bindView(Question children) {
        super.bindView(children);
        question = children;
        // Captured at bind time; the click listener uses this snapshot.
        isResolvable = getInspectionOption().isResolvable();
        changeViewByApproved();
        createBooleanChooser();
    }

    private void createBooleanChooser() {
        // Runs before values are read, so any change it makes to the question is seen by the
        // labelling and restore steps.
        uploadAATGAnswers();
        List<String> values = question.getValues();
        // With fewer than two values, the labels and checked states are not reset.
        if (values.size() > 1) {
            initRadioButton(radioButtonYes, values.get(0));
            initRadioButton(radioButtonOther, values.get(1));
        }
        fillPrevAnswer(values);
    }

    private void initRadioButton(RadioButton radioButton, String text) {
        radioButton.setText(text);
        // Both buttons are unchecked first, so only the button chosen by fillPrevAnswer ends up
        // checked.
        radioButton.setChecked(false);
    }

    private void uploadAATGAnswers() {
        // Skipped when the manager has marked this delegate as TG through setTG.
        if(!isTG()) {
            TurboGraphicUtils.fillAATGQuestion(getInspectionOption().countNotAnsweredTurboGraphics(), question);
        }
    }

    private void fillPrevAnswer(List<String> values) {
        if (IssuesUtils.isAnswered(question)) {
            // Only values[0] is matched. Any other stored value checks the second button, e.g.
            // values ["Yes","No"] with answer "Maybe" checks radioButtonOther.
            if (question.getAnswer().getValue().equals(values.get(0))) {
                checkCorrectAnswer(radioButtonYes, values.get(0));
            } else {
                checkCorrectAnswer(radioButtonOther, values.get(1));
            }
        }else{
            InspectionOptions inspectionOption = getInspectionOption();
            // With no answer, the first button is pre-checked only when
            // countNotAnsweredTurboGraphics returns true.
            if(inspectionOption!=null && inspectionOption.countNotAnsweredTurboGraphics()){
                checkCorrectAnswer(radioButtonYes, values.get(0));
            }
        }
    }

    private void checkCorrectAnswer(RadioButton radioButton, String value) {
        // setChecked doesn't fire the OnClickListener, so restoring a state sends no answer.
        radioButton.setChecked(true);
    }

    // Clicking one button unchecks the other and sends its text as the answer,
    // unless changing a previously reported issue isn't permitted.
    private <T extends RadioButton> void changeBooleanStateView(T view, T anotherViews) {
        view.setOnClickListener(viewClicked -> {
            // A click is refused only when all four hold: the answer is an issue, resolving isn't
            // allowed, previousAnswer is set, and the question doesn't accept only positive
            // answers.
            if(question.getAnswer().isIssue() && !isResolvable && question.getAnswer().getPreviousAnswer() && !IssuesUtils.onlyPositiveAnswer(question)){
                getApproveActionCallback().showResolvePermissionsDeniedMessage();
            }else {
                anotherViews.setChecked(false);
                // Clearing previousAnswer means later clicks no longer meet the block condition
                // above.
                question.getAnswer().setPreviousAnswer(false);
                sendAnswerApproved(view.getText().toString(), false);
            }
        });
    }

    @Override
    public void updateView() {
        // Relabels both buttons and clears them before restoring the answer, as bindView does.
        super.updateView();
        createBooleanChooser();
    }

    @Override
    public String getTypeKey() {
        // Must equal the answer type the manager uses to find this delegate.
        return "boolean";
    }

    @Override
    public void initArguments(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }
}
