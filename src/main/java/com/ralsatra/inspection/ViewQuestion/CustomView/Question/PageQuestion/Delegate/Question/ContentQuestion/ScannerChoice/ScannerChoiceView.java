/*
 * Shows one scanner question: a button starts a scan, and the scanned value becomes either the
 * question's answer or an error, with a status message in a text view. bindView has to run first,
 * because it stores the question that every later step reads. It also restores the message for an
 * existing answer, and it opens the scanner immediately when auto-open was set beforehand. Scan
 * results reach chooseActionByAnswerValue through the Scanner listener set in initView. Permission
 * and activity results are routed back into the Scanner by the callback handed to the answer
 * callback.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.ActionUtils.ActionUtils;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Vision.PermissionActionScannerCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Screen.Scanner;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

public class ScannerChoiceView extends BaseDelegate<Question> {
    private Scanner mScanner;
    /**
     * Read only in bindView, so setAutoOpenScanner must be called before binding to have any
     * effect.
     */
    private boolean isAutoOpenScanner;
    private TextView textViewAnswer;
    /**
     * Set by bindView; every answer, check and message helper dereferences it.
     */
    private Question question;

    public ScannerChoiceView(Context context) {
        super(context);
    }

    public ScannerChoiceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ScannerChoiceView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public int layoutId() {
        return R.layout.view_choice_scan;
    }

    @Override
    public void initArguments(AttributeSet attributeSet, int defStyle, int defAttrRes) {
    }

    @Override
    public void initView(Context context, View rootView) {
        // One Scanner per view; its result listener is wired to chooseActionByAnswerValue a few
        // lines below.
        mScanner = new Scanner(context);
        Button buttonScan = rootView.findViewById(R.id.button_scan_start);
        textViewAnswer = rootView.findViewById(R.id.text_view_answer);

        buttonScan.setOnClickListener(v -> startScanner());
        mScanner.setVinResultListener(this::chooseActionByAnswerValue);
    }

    /**
     * Does not open the scanner directly. The answer callback receives a
     * PermissionActionScannerCallback and decides when to call permissionActionScanner, which
     * opens the Scanner. The same callback forwards permission and activity results so the Scanner
     * can complete its flow.
     */
    private void startScanner() {
        getAnswerCallback().inspectionScanner(new PermissionActionScannerCallback() {
            @Override
            public void permissionActionScanner() {
                mScanner.open();
            }

            @Override
            public void onRequestPhotoPermissionsResult(int permsRequestCode, int[] grantResults) {
                mScanner.onRequestPermissionsResult(permsRequestCode, grantResults);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                mScanner.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * When enough values are configured, ActionUtils.matchValues checks the scan. A match is
     * stored as the answer; a mismatch stores an empty answer with the fail message as its error.
     * Both outcomes update the message and notify the state callback. With too few values the raw
     * scan is accepted unchecked.
     */
    private void chooseActionByAnswerValue(String resultValue) {
        if (isValidateValues()) {
            boolean isMatchValue = ActionUtils.matchValues(question, resultValue);

            if (isMatchValue) {
                sendAnswer(resultValue);
            } else {
                sendErrorAnswer(getViewMessage(isMatchValue));
            }

            changeViewByState(isMatchValue);
            checkMoveToInnerTG(isMatchValue);
        } else {
            defaultState(resultValue);
        }
    }

    /**
     * Accepts the value without checking it and shows the neutral default text; the state callback
     * is not notified on this path.
     */
    private void defaultState(String resultValue) {
        sendAnswer(resultValue);
        changeView(getContext().getString(R.string.scanner_choice_view_default_text));
    }

    /**
     * Tells an optional listener whether the scan matched; nothing happens if no listener is set.
     */
    private void checkMoveToInnerTG(boolean isSuccess) {
        if (getStateScanValueCallback() != null) {
            getStateScanValueCallback().stateScanValue(isSuccess);
        }
    }

    /**
     * Requires more than one value normally, but more than zero when isContainValues finds
     * "tag_type:" for the question. For example, with one value and no tag, 1 > 1 fails and the
     * scan is taken as is; with the tag, 1 > 0 passes and the scan is matched. Null values always
     * fail.
     */
    private boolean isValidateValues() {
        int tagType = ActionUtils.isContainValues(question, "tag_type:") ? 1 : 0;
        return question.getValues() != null && question.getValues().size() > (1 - tagType);
    }

    private void changeViewByState(boolean isSuccess) {
        changeView(getViewMessage(isSuccess));
    }

    private void changeView(String message) {
        textViewAnswer.setText(message);
    }

    /**
     * The same text serves as the on-screen message and, on failure, as the error stored in the
     * answer.
     */
    private String getViewMessage(boolean isSuccess) {
        int messageResId = isSuccess ? R.string.scanner_choice_valid_success : R.string.scanner_choice_valid_fail;
        return getContext().getString(messageResId);
    }

    /**
     * Clears the error before storing the value, so the answer callback never sees a stale error
     * next to a new value.
     */
    private void sendAnswer(String value) {
        fillOutError("");
        fillOutAnswer(value);
    }

    /**
     * Stores the error, then an empty value, which is still reported through inspectionAnswer.
     */
    private void sendErrorAnswer(String errorMessage) {
        fillOutError(errorMessage);
        fillOutAnswer("");
    }

    /**
     * Writes into the question's own answer object before reporting it, so the model is up to date
     * when the callback runs.
     */
    private void fillOutAnswer(String answer) {
        question.getAnswer().setValue(answer);
        getAnswerCallback().inspectionAnswer(question, answer);
    }

    private void fillOutError(String errorMessage) {
        question.getAnswer().setErrorMessage(errorMessage);
    }

    @Override
    public void bindView(Question dataEntity) {
        // Must be stored before fillPrevAnswer and startScanner, since both read it.
        question = dataEntity;
        logStart(question);

        fillPrevAnswer();

        if (isAutoOpenScanner) {
            startScanner();
        }
    }

    /**
     * Clears the message first so a reused view shows nothing stale. An answered question shows
     * success, or, when there are too few values, reruns defaultState, which reports the stored
     * value through inspectionAnswer again. An answer that only holds an error shows the fail
     * message. The state callback is never called here.
     */
    private void fillPrevAnswer() {
        changeView("");
        if (IssuesUtils.isAnswered(question)) {
            if (isValidateValues()) {
                changeViewByState(true);
            } else {
                defaultState(question.getAnswer().getValue());
            }
        } else if (IssuesUtils.isErrorAnswered(question)) {
            changeViewByState(false);
        }
    }

    public void setAutoOpenScanner(boolean autoOpenScanner) {
        isAutoOpenScanner = autoOpenScanner;
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // Logs the end for the question that was last bound.
        logEndQuestion(question);
    }

    @Override
    public void updateView() {
        super.updateView();
        // Refreshes the message from the current answer without rebinding or reopening the
        // scanner.
        fillPrevAnswer();
    }

    @Override
    public String getTypeKey() {
        return "scanner";
    }
}
