/*
 * Shows a frameless dialog with a comment box, prefilled from a Question's answer, and save,
 * cancel and clear buttons. The Question travels in the fragment arguments, so the framework
 * restores it after recreation. The two callbacks are plain fields set through chainable setters,
 * so a recreated instance does not keep them. Saving passes the text to the answer callback and
 * then signals submit, or cancel if the text is empty; cancelling only signals cancel. Until the
 * view exists, text lookups return the empty string and prefills do nothing.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.CommentDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.InspectionAnswerCallback;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

public class CommentDialog extends DialogFragment {

    public static final String TAG = CommentDialog.class.getSimpleName();
    public static final String BUNDLE_SHOW_COMMENT_KEY = "show_comment_key";
    public static final String BUNDLE_COMMENT_TEXT_KEY = "comment_text_key";
    /**
     * Argument key under which newInstance stores the Question and onCreate reads it back.
     */
    private static final String BUNDLE_COMMENT_DATA = "comment_data";
    /**
     * Returned by getCommentText before the view exists, and written by the clear button.
     */
    private static final String CLEAR_TEXT = "";

    private EditText editTextComment;
    private ActionCommentCallback mActionCommentCallback;
    private Question question;
    private InspectionAnswerCallback inspectionAnswerCallback;

    /**
     * Puts the Question in the argument bundle as a Parcelable; a null Question makes fillComment
     * return without prefilling.
     */
    public static CommentDialog newInstance(Question question) {
        CommentDialog commentDialog = new CommentDialog();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_COMMENT_DATA, question);
        commentDialog.setArguments(args);
        commentDialog.setStyle(STYLE_NO_FRAME, R.style.DialogTheme);

        return commentDialog;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null here only when arguments were set, as newInstance does.
        question = getArguments().getParcelable(BUNDLE_COMMENT_DATA);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editTextComment = view.findViewById(R.id.edit_text_comment);
        view.findViewById(R.id.text_view_save).setOnClickListener(view1 -> processSave());
        view.findViewById(R.id.text_view_cancel).setOnClickListener(view1 -> processCancel());
        view.findViewById(R.id.text_view_clear).setOnClickListener(view1 -> processClear());
        // Runs after editTextComment is bound, because fillEditTextComment skips while it is null.
        fillComment();
    }

    /**
     * Returns this so the setters can be chained after newInstance.
     */
    public CommentDialog setActionCommentCallback(ActionCommentCallback actionCommentCallback) {
        mActionCommentCallback = actionCommentCallback;
        return this;
    }

    public CommentDialog setInspectionAnswerCallback(InspectionAnswerCallback inspectionAnswerCallback) {
        this.inspectionAnswerCallback = inspectionAnswerCallback;
        return this;
    }

    private void processSave() {
        hideKeyboard();
        // Nothing is reported unless an action callback is set, so an answer callback on its own
        // never receives the comment; the dialog is dismissed either way.
        if (mActionCommentCallback != null) {
            if (inspectionAnswerCallback != null) {
                inspectionAnswerCallback.inspectionComment(question, getCommentText());
            }
            // Empty text, for example after the clear button, is signalled as cancel, even though
            // the empty string has already gone to inspectionComment.
            if (getCommentText().isEmpty()) {
                mActionCommentCallback.cancel();
            } else {
                mActionCommentCallback.submit();
            }
        }
        dismiss();
    }

    /**
     * User hide keyboard.
     */
    private void hideKeyboard() {
        if (getContext() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Uses the comment box's window token, so editTextComment must be bound; this runs
                // only from the save button, which exists once the view is created.
                inputMethodManager.hideSoftInputFromWindow(editTextComment.getWindowToken(), 0);
            }
        }
    }

    private void processClear() {
        editTextComment.setText(CLEAR_TEXT);
    }

    private void processCancel() {
        // Dismisses before notifying, the reverse of processSave, which reports first and
        // dismisses last.
        dismiss();
        if (mActionCommentCallback != null) {
            mActionCommentCallback.cancel();
        }
    }

    /**
     * Returns the empty string until onViewCreated has bound the text box.
     */
    public String getCommentText() {
        return editTextComment != null ? editTextComment.getText().toString() : CLEAR_TEXT;
    }

    /**
     * Null is ignored, and text passed before onViewCreated is dropped because the text box is not
     * yet bound.
     */
    public void setDefaultText(String text) {
        if (text != null) {
            fillEditTextComment(text);
        }
    }

    private void fillComment() {
        if (question == null) return;
        // Only a non-empty saved comment replaces the box contents; null or empty leaves the
        // layout's own text.
        String comment = question.getAnswer().getComment();
        if (comment != null && !comment.isEmpty()) {
            fillEditTextComment(comment);
        }
    }

    private void fillEditTextComment(String text) {
        if (editTextComment != null) {
            editTextComment.setText(text);
            // Puts the cursor after the last character, so typing continues the existing text.
            editTextComment.setSelection(text.length());
        }
    }

    public void saveInstanceComment(Bundle outState) {
        // Stores the current text, or the empty string if no view exists yet, and then dismisses
        // the dialog.
        outState.putString(BUNDLE_COMMENT_TEXT_KEY, getCommentText());
        dismiss();
    }
}
