/*
 * Shows one NFC question and reacts to tag results for it, in a mode taken from the question's
 * "tag_type:" value, which defaults to "read". bindView and updateView both run createNfc. That
 * method asks for the expected text to be written, shows or hides the multi-read controls, and
 * rebuilds the screen from any stored answer. Results and errors arrive through onNfcResult and
 * onNfcError and are handled only when their question id matches the bound question. Read mode
 * checks the scanned value against the question, write modes treat any result as success, and
 * multi-read hands each serial to NfcMultiReadUtils, which toggles it in a list and calls back to
 * update this screen. Every outcome is stored as a value/error pair on the question's answer and
 * reported through the answer callback, and initView must have run before bindView because the
 * helper and views are created there.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.NfcChoice;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.ActionUtils.ActionUtils;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.NfcDataValue;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog.CompleteMultiNfcCallback;
import com.ralsatra.inspection.ViewQuestion.Model.Question;
import com.ralsatra.nfc_scanner.NfcUtils.NfcIOState;

public class NfcChoiceView extends BaseDelegate<Question>
{
    private ImageView   logoImageView;
    private TextView    textViewResult;
    private TextView    textViewInfo;
    private TextView    textViewCountScan;
    private Button      buttonComplete;

    /**
     * Set in bindView and null until then, which isValidQuestion guards against.
     */
    private Question                       question;
    /**
     * At most one player is held at a time: it is released before it is replaced and again on
     * unbind.
     */
    private MediaPlayer                    mediaPlayer;
    /**
     * Mode string that every switch in this class compares against "read", "read_multi", "write"
     * and "write_lock".
     */
    @NfcIOState private String                             state;
    /**
     * Optional, and invoked only when the Complete button is tapped.
     */
    private CompleteMultiNfcCallback       completeMultiNfcCallback;
    private NfcMultiReadUtils              nfcMultiReadUtils;


    public NfcChoiceView(Context context)
    {
        super(context);
    }

    public NfcChoiceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NfcChoiceView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int layoutId()
    {
        return R.layout.view_choice_nfc;
    }

    @Override
    public void initArguments(AttributeSet attrs, int defStyle, int defStyleRes)
    {

    }

    @Override
    public void initView(Context context, View view)
    {
        logoImageView = findViewById(R.id.image_view_logo);
        textViewResult = findViewById(R.id.text_view_result);
        textViewInfo = findViewById(R.id.text_view_info);
        textViewCountScan = findViewById(R.id.text_view_count_scan);
        buttonComplete = findViewById(R.id.button_multi_read_complete);

        nfcMultiReadUtils = new NfcMultiReadUtils(getContext());
        // Maps helper events onto this screen. defaultScreen is used when the scanned list becomes
        // empty, so the scan counter is hidden there as well.
        nfcMultiReadUtils.setViewMultiReadCallback(new NfcMultiReadUtils.ViewMultiReadCallback()
        {
            @Override
            public void defaultScreen()
            {
                defaultState();
                textViewCountScan.setVisibility(GONE);
            }

            @Override
            public void successScreen()
            {
                changeScreenByConditionValues(true);
            }

            @Override
            public void updateScannerText(SpannableString text)
            {
                changeTextCountScan(text);
            }

            @Override
            public void playSound(boolean detect)
            {
                // detect is true when the serial is not yet in the list and is about to be added,
                // so the add sound plays; false means the serial is being removed.
                startSound(detect ? R.raw.student_add : R.raw.student_remove);
            }
        });
        // Complete first runs the optional callback and records the comma-joined serials as the
        // answer, then refreshes the counter text and the info text.
        buttonComplete.setOnClickListener(onView -> {
            closeDialogAndSendAnswer();
            nfcMultiReadUtils.tapComplete();
            changeTextInfo();
        });
    }

    @Override
    public void bindView(Question question)
    {
        this.question = question;
        logStart(question);
        // The mode must be known before createNfc, because each step in it branches on state.
        state = getTypeNFC(this.question);
        createNfc();
    }

    private void createNfc()
    {
        // fillPrevAnswer runs last so that its result text and icon override whatever the earlier
        // steps left on screen.
        sendDataForWrite();
        changeViewsByState();
        fillPrevAnswer();
    }

    @Override
    public void unbindView()
    {
        logEndQuestion(question);
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
        }
    }

    @Override
    public void onNfcResult(NfcDataValue nfcDataValue)
    {
        super.onNfcResult(nfcDataValue);
        // Results for other questions are ignored; nothing is shown or stored for them.
        if (isValidQuestion(nfcDataValue))
        {
            actionByResult(nfcDataValue.getValue());
        }
    }

    @Override
    public void onNfcError(NfcDataValue nfcDataValue)
    {
        super.onNfcError(nfcDataValue);
        if (isValidQuestion(nfcDataValue))
        {
            // Stores the error and clears the value, then shows the fail icon with the error text.
            sendErrorAnswer(nfcDataValue.getValue());
            errorState(nfcDataValue.getValue());
        }
    }

    private void startSound(int idRes)
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(getContext(), idRes);
        mediaPlayer.start();
    }

    private void changeTextCountScan(SpannableString textCount)
    {
        textViewCountScan.setVisibility(VISIBLE);
        textViewCountScan.setText(textCount);
    }

    private void closeDialogAndSendAnswer()
    {
        if(completeMultiNfcCallback != null)
        {
            completeMultiNfcCallback.completeMultiNfcCallback();
        }
        sendAnswer(nfcMultiReadUtils.prepareAnswer());
    }

    private void errorState(String text)
    {
        // The result text is made visible here because the error message is shown in it.
        textViewResult.setVisibility(VISIBLE);
        updateViewsByAnswerState(NfcAnswerState.FAIL, text);
    }

    private void defaultState()
    {
        updateViewsByAnswerState(NfcAnswerState.NOT_ANSWER, getContext().getString(getDefaultMessage()));
    }

    /**
     * "read_multi" and any unrecognised mode share the read wording.
     */
    private @StringRes int getDefaultMessage()
    {
        switch (state)
        {
            case "read":
                return R.string.nfc_choice_view_message_default_read;
            case "read_multi":
                return R.string.nfc_choice_view_message_default_read;
            case "write":
                return R.string.nfc_choice_view_message_default_write;
            case "write_lock":
                return R.string.nfc_choice_view_message_default_write_lock;
            default:
                return R.string.nfc_choice_view_message_default_read;
        }
    }

    private void sendDataForWrite()
    {
        // isRead is true only for "read", so every other mode, including "read_multi", passes the
        // question's "value:" text to the write callback when a callback is set.
        if (getWriteNfcTextCallback() != null && !isRead())
        {
            getWriteNfcTextCallback().writeNfcTextCallback(ActionUtils.getFromValues(question, "value:"));
        }
    }

    private void fillPrevAnswer()
    {
        // A valid answer is re-judged, a stored error brings back the fail screen with its
        // message, and otherwise the default screen is shown.
        if (IssuesUtils.isAnswered(question))
        {
            prevAnswerByExistAnswer();
        }
        else if (IssuesUtils.isErrorAnswered(question))
        {
            errorState(question.getAnswer().getErrorMessage());
        }
        else
        {
            defaultState();
        }
    }

    private void prevAnswerByExistAnswer()
    {
        String value = question.getAnswer().getValue();
        if(state.equals("read_multi"))
        {
            prevAnswerByReadMulti(value);
        }
        else
        {
            // In read mode the stored value is matched against the question again. In the other
            // modes it is valid only if it equals the expected "value:" text; for example,
            // expected "X1" and stored "X1" give the success screen.
            boolean valid = isRead() ? ActionUtils.matchValues(question, value) : ActionUtils.getFromValues(question, "value:").equals(value);
            changeScreenByConditionValues(valid);
        }
    }

    private void prevAnswerByReadMulti(String value)
    {
        // An empty value is skipped because "".split(",") yields one empty element, which would
        // count as one scanned tag.
        if(!value.isEmpty()) nfcMultiReadUtils.fillPrevAnswer(value);
        // The default message is shown even after tags are restored; the counter stays visible
        // because restoring already updated it through the callback.
        defaultState();
    }

    private void changeTextInfo()
    {
        textViewInfo.setText(nfcMultiReadUtils.changeTextInfo());
    }

    private void changeViewsByState()
    {
        // Multi-read shows the info text and the Complete button and hides the logo; the other
        // modes do the reverse.
        boolean multiRead = state.equals("read_multi");
        changeViewByState(logoImageView, !multiRead);
        changeViewByState(textViewInfo, multiRead);
        changeViewByState(buttonComplete, multiRead);
        changeTextInfo();
    }

    private void changeViewByState(View view, boolean visibility)
    {
        view.setVisibility(visibility ? VISIBLE : GONE);
    }

    private void actionByResult(String value)
    {
        // Visible before the mode-specific handling; in the default branch the result is ignored
        // but the text stays visible.
        textViewResult.setVisibility(VISIBLE);
        switch (state)
        {
            case "read":
                handleRead(value);
                break;
            case "read_multi":
                nfcMultiReadUtils.handleReadMultiScan(value);
                break;
            case "write":
                handleWrite(value);
                break;
            case "write_lock":
                handleWrite(value);
                break;
            default:
                break;
        }
    }

    private void handleRead(String value)
    {
        // A match stores the value, and a mismatch stores the fail message as an error with an
        // empty value; the scan sound plays in both cases.
        boolean valid = ActionUtils.matchValues(question, value);
        changeScreenByConditionValues(valid);
        if(valid)
        {
            sendAnswer(value);
        }
        else
        {
            sendErrorAnswer(getMessageByCondition(false));
        }
        startSound(R.raw.nfc);
    }

    private void handleWrite(String value)
    {
        // The screen shows the returned value, but the stored answer is the expected "value:"
        // text, not the value that came back.
        updateViewsByAnswerState(NfcAnswerState.SUCCESS, value);
        sendAnswer(ActionUtils.getFromValues(question, "value:"));
        startSound(R.raw.nfc);
    }

    private boolean isValidQuestion(NfcDataValue nfcDataValue)
    {
        return nfcDataValue != null && question != null && nfcDataValue.getQuestionId().equals(question.getId());
    }

    private boolean isRead()
    {
        return state != null && state.equals("read");
    }

    private void sendAnswer(String value)
    {
        // The error is cleared before the value is set, so the answer callback fired inside
        // fillOutAnswer already sees the cleared error.
        fillOutError("");
        fillOutAnswer(value);
    }

    private void sendErrorAnswer(String errorMessage)
    {
        fillOutError(errorMessage);
        fillOutAnswer("");
    }

    private void fillOutAnswer(String value)
    {
        // The answer object is updated before the callback so that the callback receives a
        // question already carrying the new value.
        question.getAnswer().setValue(value);
        getAnswerCallback().inspectionAnswer(question, value);
    }

    private void fillOutError(String errorMessage)
    {
        question.getAnswer().setErrorMessage(errorMessage);
    }

    private void changeScreenByConditionValues(boolean valid)
    {
        updateViewsByAnswerState(valid ? NfcAnswerState.SUCCESS : NfcAnswerState.FAIL, getMessageByCondition(valid));
    }

    private String getMessageByCondition(boolean valid)
    {
        return getContext().getString(getMessageResByCondition(valid));
    }

    private @StringRes int getMessageResByCondition(boolean valid)
    {
        switch (state)
        {
            case "read":
                return valid ? R.string.nfc_choice_valid_read_success : R.string.nfc_choice_valid_read_fail;
            case "read_multi":
                return valid ? R.string.nfc_choice_valid_read_success : R.string.nfc_choice_valid_read_fail;
            case "write":
                return valid ? R.string.nfc_choice_valid_write_success : R.string.nfc_choice_valid_write_fail;
            case "write_lock":
                // write_lock has its own success and failure strings, unlike plain write.
                return valid ? R.string.nfc_choice_valid_write_success_lock : R.string.nfc_choice_valid_write_success_write_lock_fail;
            default:
                return valid ? R.string.nfc_choice_valid_read_success : R.string.nfc_choice_valid_read_fail;
        }
    }

    /**
     * The message is always set, but an answerState outside the three constants leaves the icon
     * and colour unchanged.
     */
    private void updateViewsByAnswerState(@NfcAnswerState int answerState, String message)
    {
        textViewResult.setText(message);
        switch (answerState)
        {
            case NfcAnswerState.NOT_ANSWER:
                changeScreen(R.drawable.ic_nfc_not_answer, R.color.grey_light_inspection);
                break;
            case NfcAnswerState.SUCCESS:
                changeScreen(R.drawable.ic_nfc_success, android.R.color.black);
                break;
            case NfcAnswerState.FAIL:
                changeScreen(R.drawable.ic_nfc_error, R.color.red_inspection);
                break;
        }
    }

    private void changeScreen(@DrawableRes int drawableRes, @ColorRes int colorRes)
    {
        logoImageView.setImageResource(drawableRes);
        textViewResult.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    public String getTypeKey()
    {
        return "nfc";
    }

    /**
     * Static so it can be used without a view. An empty "tag_type:" result maps to "read", other
     * strings pass through unchanged, and unknown ones reach the default branches.
     */
    public static @NfcIOState String getTypeNFC(Question question)
    {
        String type = ActionUtils.getFromValues(question, "tag_type:");
        return type.isEmpty() ? "read" :  type;
    }

    public void setCompleteMultiNfcCallback(CompleteMultiNfcCallback completeMultiNfcCallback)
    {
        this.completeMultiNfcCallback = completeMultiNfcCallback;
    }

    /**
     * Re-runs the full setup, so the write request is sent again and the screen is rebuilt from
     * the stored answer.
     */
    @Override
    public void updateView()
    {
        super.updateView();
        createNfc();
    }
}
