/*
 * Renders a text-answer question whose behaviour comes from options read out of the question's
 * action string: date/time format, input type, regex, mask, bounds, default value and placeholder.
 * bindView has to parse those options first, because the input-type, placeholder and mask setup
 * read the fields they fill. It then clears the field, applies the default value and finally shows
 * any saved answer. Every text change, whether typed or written by the date/time pickers, goes
 * through parseValue and a 400 ms debounce. The value is then checked against the regex and bounds
 * before it is posted to sendAnswer. unbindView resets the per-bind state so the view can be bound
 * to another question.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.TextChoice;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.util.Pair;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.ActionUtils.ActionUtils;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.Utils.UnderscoreSlotsParser;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.ApproveBaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic.TurboGraphicUtils;
import com.ralsatra.inspection.ViewQuestion.Model.Answer;
import com.ralsatra.inspection.ViewQuestion.Model.Question;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.watchers.FormatWatcher;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

public class TextChoiceView extends ApproveBaseDelegate<Question> {

    /**
     * Default SimpleDateFormat patterns, applied in processInputType only when the action string
     * gave no date_format; all formatting and parsing here uses Locale.US.
     */
    public static final String DEFAULT_DATE_TIME_FORMAT = "MM/dd/yyyy HH:mm";
    public static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";
    public static final String DEFAULT_TIME_FORMAT = "HH:mm";

    /**
     * Delay in milliseconds before a changed value is validated and sent; every new change cancels
     * and restarts it.
     */
    private static final int DEBOUNCE_COUNT = 400;
    private static final String EMPTY_TEXT = "";

    private EditText editText;
    private TextView errorText;

    private FormatWatcher formatWatcher;

    private Handler debounce;
    private Runnable runnable;

    /**
     * Number of '_' slots in the mask; calcStar adds to it without resetting, so unbindView must
     * zero it before the next bind.
     */
    private int starCount;
    /**
     * Both pickers are kept in fields so onConfigurationChanged can dismiss and re-show whichever
     * one is visible.
     */
    private MaterialTimePicker picker;
    private MaterialDatePicker<Long> datePicker;
    private Question question;

    /**
     * Option values parsed from the action string on each bind; the code treats null as "option
     * absent", and processInputType may replace a null format with a default.
     */
    private String format;
    private String inputType;
    private String regex;
    private String mask;
    private String bounds;
    private String defaultValue;
    private String placeholder;

    public TextChoiceView(Context context) {
        super(context);
    }

    public TextChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int layoutId() {
        return R.layout.view_choice_text;
    }

    @Override
    public void initArguments(AttributeSet attrs, int defStyle, int defStyleRes) {

    }

    @Override
    public void initView(Context context, View view) {
        editText = view.findViewById(R.id.edit_text_text_content);
        errorText = view.findViewById(R.id.text_view_error);
        editText.setHint(R.string.text_question_placeholder);
        // Returning false lets the EditText handle the touch as usual; the listener only queues a
        // cursor jump to the first empty mask slot.
        editText.setOnTouchListener((v, event) -> {
            moveCursorForMask();
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for programmatic setText calls too (clearing, default value, saved answer,
                // picker results), so each of those also schedules a debounced validation and
                // send.
                debounce(parseValue(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (picker != null && picker.isVisible()) {
            picker.dismiss();
            picker.show(getFragmentManager(), "time_picker_dialog");
        }

        if (datePicker != null && datePicker.isVisible()) {
            datePicker.dismiss();
            datePicker.show(getFragmentManager(), "date_picker_dialog");
        }
    }

    @Override
    public void bindView(Question element) {
        // Each bind creates a fresh main-thread Handler, because unbindView nulls it.
        super.bindView(element);
        this.debounce = new Handler(Looper.getMainLooper());
        this.question = element;
        logStart(question);
        parseAction();
        processPlaceholder();
        processInputType();
        processMask();
        clearTextField();
        uploadAATGAnswers();
        fillPrevAnswer();
    }

    @Override
    public void updateView() {
        super.updateView();
        // Shows the stored answer value as is, or empties the field when the question is unbound
        // or unanswered.
        if (question != null && question.getAnswer() != null) {
            editText.setText(question.getAnswer().getValue());
        } else {
            editText.setText(null);
        }
    }

    public void clearTextField() {
        // Setting the empty string also fires the text watcher, so an empty value is debounced and
        // sent unless a later setText in bindView replaces it first.
        editText.setText(EMPTY_TEXT);
        editText.setSelection(0);
    }

    private void parseAction() {
        this.format = ActionUtils.getFromAction(question, "date_format:");
        this.inputType = ActionUtils.getFromAction(question, "input_type:");
        this.regex = ActionUtils.getFromAction(question, "regex:");
        this.mask = ActionUtils.getFromAction(question, "mask:");
        this.bounds = ActionUtils.getFromAction(question, "in_bound:");
        this.defaultValue = ActionUtils.getFromAction(question, "value:");
        this.placeholder = ActionUtils.getFromAction(question, "p_holder:");
    }

    /**
     * A null or empty input_type gives sentence-capitalised text. An unrecognised value matches no
     * case, so the field keeps whatever input type and click listener the previous bind left.
     */
    private void processInputType() {
        if (inputType == null || inputType.isEmpty()) {
            editText.setFocusableInTouchMode(true);
            editText.setOnClickListener(null);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        } else {
            switch (inputType) {
                case "numeric":
                    editText.setFocusableInTouchMode(true);
                    editText.setOnClickListener(null);
                    processNumber(InputType.TYPE_CLASS_NUMBER);
                    break;
                case "text":
                    editText.setFocusableInTouchMode(true);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    editText.setOnClickListener(null);
                    break;
                case "date":
                    if (format == null) format = DEFAULT_DATE_FORMAT;
                    // Typing is disabled and the field is made non-focusable in touch mode, so a
                    // tap delivers a click that opens the picker instead of focusing the field.
                    editText.setInputType(InputType.TYPE_NULL);
                    editText.setFocusableInTouchMode(false);
                    editText.setOnClickListener(v -> showDatePicker(this::processDateFormat));
                    break;
                case "time":
                    if (format == null) format = DEFAULT_TIME_FORMAT;
                    editText.setInputType(InputType.TYPE_NULL);
                    editText.setFocusableInTouchMode(false);
                    // The time-only flow passes 0 as the date, so the picker stays cancelable and
                    // processTimeFormat formats the chosen time on the epoch day.
                    editText.setOnClickListener(v -> showTimePicker(0L, (date, hour, minutes) -> processTimeFormat(hour, minutes)));
                    break;
                case "date_time":
                    if (format == null) format = DEFAULT_DATE_TIME_FORMAT;
                    editText.setInputType(InputType.TYPE_NULL);
                    editText.setFocusableInTouchMode(false);
                    editText.setOnClickListener(v -> showDateTimePicker());
                    break;
                case "numeric_decimal":
                    editText.setFocusableInTouchMode(true);
                    editText.setOnClickListener(null);
                    processNumber(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                    break;
                case "multiline":
                    editText.setFocusableInTouchMode(true);
                    editText.setOnClickListener(null);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    // Multiline fields show 5 lines and cap their height at 11 line heights.
                    editText.setMaxLines(10);
                    editText.setLines(5);
                    editText.setMaxHeight(editText.getLineHeight() * 11);
                    break;
            }
        }
    }

    private void showDatePicker(MaterialPickerOnPositiveButtonClickListener<Long> dataTimeListener) {
        // The picker opens at today (UTC midnight), or at the saved answer parsed with the current
        // format; a saved value that fails to parse also falls back to today.
        long millis = MaterialDatePicker.todayInUtcMilliseconds();
        if (IssuesUtils.isAnswered(question)) {
            millis = getMillisecondsFromDateString(question.getAnswer().getValue());
        }
        CalendarConstraints constraints = new CalendarConstraints.Builder()
                .setOpenAt(millis)
                .build();
        datePicker = MaterialDatePicker.Builder
                .datePicker()
                .setCalendarConstraints(constraints)
                .setSelection(millis)
                .build();
        datePicker.addOnPositiveButtonClickListener(dataTimeListener);
        datePicker.show(getFragmentManager(), "date_picker_dialog");
    }

    private void showTimePicker(long dataMillis, OnTImeSelectedListener onTImeSelectedListener) {
        // An unanswered question parses the empty string, which throws ParseException, so the
        // picker starts at the current local hour and minute.
        Pair<Integer, Integer> time = getTimeFromTimeString(IssuesUtils.isAnswered(question) ? question.getAnswer().getValue() : EMPTY_TEXT);
        picker = new MaterialTimePicker.Builder()
                .setHour(time.first)
                .setMinute(time.second)
                .setTimeFormat(TimeFormat.CLOCK_12H)
                .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                .build();
        // The date millis captured here are forwarded to the listener together with the chosen
        // hour and minute.
        picker.addOnPositiveButtonClickListener(v -> onTImeSelectedListener.onTimeSelected(dataMillis, picker.getHour(), picker.getMinute()));
        // Keep the date + time flow from being cancelled halfway
        if (dataMillis != 0) {
            picker.setCancelable(false);
        }
        picker.show(getFragmentManager(), "time_picker_dialog");
    }

    private void showDateTimePicker() {
        // Chains the two dialogs: confirming a date opens the time picker with that date's millis.
        // Because those millis are non-zero, the time picker cannot be cancelled.
        showDatePicker(millis -> showTimePicker(millis, this::processDateTimeFormat));
    }

    private void processDateFormat(long dateMills) {
        editText.setText(getDateTimeStringFromMilliseconds(dateMills));
    }

    private void processTimeFormat(int hour, int minute) {
        editText.setText(getTimeString(hour, minute));
    }

    private void processDateTimeFormat(long dateMills, int hour, int minute) {
        editText.setText(getTimeString(dateMills, hour, minute));
    }

    private void processNumber(int inputType) {
        // Without a mask the numeric type is applied directly. With a mask, the text input type
        // keeps a key listener that accepts the mask's literal characters, and the raw input type
        // still asks the keyboard for digits.
        if (mask == null) {
            editText.setInputType(inputType);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setRawInputType(inputType);
        }
    }

    private void processPlaceholder() {
        if (placeholder != null) editText.setHint(placeholder);
    }

    private void processMask() {
        // Calls run in a fixed order: the slots are counted and the saved answer is stripped to
        // its typed characters before the watcher is installed. fillPrevAnswer then writes that
        // stripped value through the mask, which reformats it. Empty slots show as '*', and input
        // stops once every slot is filled.
        if (mask != null) {
            calcStar();
            parseMaskAnswer();
            final MaskImpl mask = MaskImpl.createTerminated(new UnderscoreSlotsParser().parseSlots(this.mask));
            mask.setForbidInputWhenFilled(true);
            mask.setPlaceholder('*');
            mask.setShowingEmptySlots(true);
            formatWatcher = new MaskFormatWatcher(mask);
            formatWatcher.installOn(editText);
        }
    }

    // Strips the mask's literal characters from a saved answer, leaving only the typed ones
    private void parseMaskAnswer() {
        // Example with mask "(___) ___" and saved value "(123) 45*": the '*' becomes '_', giving
        // "(123) 45_". Only positions that differ from the mask are kept, so "12345" is stored.
        // Characters beyond the mask's length are dropped.
        if (IssuesUtils.isAnswered(question)) {
            Answer answer = question.getAnswer();
            StringBuilder newValue = new StringBuilder();
            String rightValue = answer.getValue().replace('*', '_');
            for (int i = 0; i < rightValue.length(); i++) {
                if (mask.length() > i && rightValue.charAt(i) != mask.charAt(i)) {
                    newValue.append(rightValue.charAt(i));
                }
            }
            question.getAnswer().setValue(newValue.toString());
        }
    }

    private void calcStar() {
        for (char c : mask.toCharArray()) {
            if (c == '_') {
                starCount++;
            }
        }
    }

    private void moveCursorForMask() {
        if (mask != null) {
            // Posted so the selection is applied after the touch event has placed the cursor;
            // otherwise the tap position would win.
            editText.post(() -> editText.setSelection(positionFirstStarValue()));
        }
    }

    private int positionFirstStarValue() {
        String text = editText.getText().toString();
        // The first '*' marks the first unfilled mask slot; with no '*' the cursor goes to the
        // end.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '*') {
                return i;
            }
        }
        return text.length();
    }

    private void debounce(String value) {
        // The error is hidden right away on each change; the value being validated is the one
        // captured for this call.
        hideError();

        if (runnable != null) {
            // Only the latest pending validation survives, so fast typing sends just the final
            // value once it is 400 ms old.
            debounce.removeCallbacks(runnable);
            runnable = null;
        }
        runnable = () -> processInputValue(value);
        debounce.postDelayed(runnable, DEBOUNCE_COUNT);
    }

    private void showError(@StringRes int id) {
        errorText.setText(id);
        errorText.setVisibility(View.VISIBLE);
    }

    private void showError(String str) {
        errorText.setText(str);
        errorText.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        errorText.setText(R.string.empty);
        errorText.setVisibility(View.GONE);
    }

    // A mask with no filled slots counts as empty input
    private String parseValue(String value) {
        // Example: with mask "__-__", starCount is 4, and the text "**-**" has 4 stars, so "" is
        // returned. The starCount != 0 guard keeps unmasked text with no '*' from also matching
        // and being blanked. Partly filled text is returned with its '*' characters still in it.
        int numberFlag = 0;

        for (char c : value.toCharArray()) {
            if (c == '*') {
                numberFlag++;
            }
        }
        if (starCount != 0 && starCount == numberFlag) {
            return EMPTY_TEXT;
        }
        return value;
    }

    private void processInputValue(String text) {
        // When both options are set, the regex is checked first and the bounds are checked only
        // after it passes.
        if (regex == null && bounds == null) {
            updateActionAnswer(text);
        } else if (regex != null) {
            processRegex(text);
        } else {
            processBounds(text);
        }
    }

    private void processRegex(String text) {
        // Empty input skips validation and is sent as an empty answer, which clears it.
        if (text.isEmpty()) {
            updateActionAnswer(text);
        } else {
            if (ActionUtils.checkByRegex(regex, text)) {
                if (bounds == null) {
                    updateActionAnswer(text);
                } else {
                    processBounds(text);
                }
            } else {
                processRegexError();
            }
        }
    }

    private void processRegexError() {
        // The error message is shown through a post, and the answer is replaced with the empty
        // string, so a value that fails the regex is not kept.
        errorText.post(() -> showError(R.string.text_choice_input_text_error));
        updateActionAnswer(EMPTY_TEXT);
    }

    private void processBounds(String text) {
        if (text.isEmpty()) {
            updateActionAnswer(text);
        } else {
            if (ActionUtils.checkIsInBounds(bounds, text, inputType)) {
                updateActionAnswer(text);
            } else {
                processBoundsError();
            }
        }
    }

    private void processBoundsError() {
        // As with regex failures, the out-of-bounds value is replaced by an empty answer.
        errorText.post(() -> showError(formatBoundsError()));
        updateActionAnswer(EMPTY_TEXT);
    }

    private String formatBoundsError() {
        return getResources().getString(R.string.text_choice_bounds_error).concat(" ").concat(boundsToString());
    }

    private String boundsToString() {
        // Turns the bounds option into readable text, for example "1:10,20:30" becomes "1 and 10
        // or 20 and 30".
        StringBuilder result = new StringBuilder();
        String[] rangeSplit = bounds.split(",");
        for (String range : rangeSplit) {
            if (result.length() != 0) {
                result.append(" or ");
            }
            result.append(range.replace(":", " and "));
        }
        return result.toString();
    }

    private void updateActionAnswer(String text) {
        // sendAnswer is posted to the field's message queue, not called directly, so it runs after
        // the current UI work.
        editText.post(() -> sendAnswer(text));
    }

    private void uploadAATGAnswers() {
        // For questions that are not TG, the inspection's count of unanswered turbo graphics is
        // passed to fillAATGQuestion with this question. A default value set here is overwritten
        // by fillPrevAnswer when the question already has an answer.
        if (!isTG()) {
            TurboGraphicUtils.fillAATGQuestion(getInspectionOption().countNotAnsweredTurboGraphics(), question);
        }
        if (defaultValue != null) {
            editText.setText(defaultValue);
        }
    }

    private void fillPrevAnswer() {
        // The saved answer is put in the field with the cursor at its end. It is also reported
        // right away through the answer callback instead of waiting for the debounce.
        if (IssuesUtils.isAnswered(question)) {
            Answer answer = question.getAnswer();
            String text = answer.getValue();
            editText.setText(text);
            editText.setSelection(text.length());
            getAnswerCallback().inspectionAnswer(question, text);
        }
    }

    private long getMillisecondsFromDateString(String date) {
        // Parses in UTC so the result lines up with the date picker's UTC-midnight selection; a
        // parse failure falls back to today.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            cal.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return MaterialDatePicker.todayInUtcMilliseconds();
        }
        return cal.getTimeInMillis();
    }

    private Pair<Integer, Integer> getTimeFromTimeString(String value) {
        // Uses the default time zone, unlike the date parsing; the hour and minute are read from
        // the parsed value, or from the current time when parsing fails.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);

        try {
            calendar.setTime(sdf.parse(value));
            return new Pair<>(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } catch (ParseException e) {
            e.printStackTrace();
            calendar.setTime(new Date());
            return new Pair<>(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
    }

    // The date picker selection is midnight UTC
    private String getDateTimeStringFromMilliseconds(long milliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat(this.format, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(milliseconds));
    }

    private String getTimeString(int hour, int minute) {
        // Time-only values use millis 0, so the date part is the epoch day, which a time-only
        // pattern such as "HH:mm" does not print.
        return getTimeString(0, hour, minute);
    }

    private String getTimeString(long milliseconds, int hour, int minute) {
        // Takes the year, month and day from the UTC reading of the picker millis and combines
        // them with the chosen hour and minute in the default time zone. For example, hour 14 and
        // minute 5 with "HH:mm" give "14:05".
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utcCalendar.setTimeInMillis(milliseconds);
        calendar.clear();
        calendar.set(utcCalendar.get(Calendar.YEAR), utcCalendar.get(Calendar.MONTH),
                utcCalendar.get(Calendar.DAY_OF_MONTH), hour, minute);
        return sdf.format(calendar.getTime());
    }

    @Override
    public String getTypeKey() {
        // Key under which this delegate handles questions.
        return "text";
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // Besides resetting the slot count and dropping the handler, the mask watcher is removed
        // from the field, so a later bind to an unmasked question does not keep formatting its
        // input.
        logEndQuestion(question);
        starCount = 0;
        runnable = null;
        debounce = null;
        if (formatWatcher != null) formatWatcher.removeFromTextView();
    }
}
