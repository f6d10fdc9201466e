/*
 * Asks whether to remove attachments, with four buttons: yes or no for this time, or always or
 * never, which also store the answer. The proof type travels in the fragment arguments and picks
 * the message text. The chosen yes or no goes to the callback given through setCallback. Any
 * button click closes the dialog, while back presses and outside taps do not, since cancelling is
 * turned off.
 */
package com.ralsatra.inspection.ViewQuestion.View;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.IssuesUtils;

public class RemoveAttachmentsDialog extends DialogFragment implements View.OnClickListener {

    private static final String PROOF_TYPE = "proof_type";

    private RemoveAttachmentsDialogActionCallback callback;

    private String proofType;

    /**
     * The arguments keep the proof type across fragment recreation. The style drops the frame and
     * applies DialogTheme.
     */
    public static RemoveAttachmentsDialog newInstance(String proofType) {
        Bundle args = new Bundle();
        RemoveAttachmentsDialog dialog = new RemoveAttachmentsDialog();
        args.putString(PROOF_TYPE, proofType);
        dialog.setArguments(args);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the proof type back from the arguments; it stays null if none were set.
        if (getArguments() != null)
            proofType = getArguments().getString(PROOF_TYPE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Cancelling is off, so the dialog closes only through one of the four buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // getWindow() is used without a check on the dialog returned by DialogFragment.
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.remove_attachments_dialog_background));
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.button_yes_once).setOnClickListener(this);
        view.findViewById(R.id.button_no_once).setOnClickListener(this);
        view.findViewById(R.id.button_always).setOnClickListener(this);
        view.findViewById(R.id.button_never).setOnClickListener(this);
        TextView messageTextView = view.findViewById(R.id.message_text_view);

        // "photo" selects the photo message and any other type the comment message. A null type
        // leaves the layout's own text.
        if (proofType != null) {
            if (proofType.equals("photo")) {
                messageTextView.setText(R.string.remove_attachments_dialog_message_photo);
            } else {
                messageTextView.setText(R.string.remove_attachments_dialog_message_comment);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_remove_attachments, container, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Always and yes-once both report true, but only always stores the answer. Never and
        // no-once report false, and only never stores it.
        if (id == R.id.button_always || id == R.id.button_yes_once) {
            if (id == R.id.button_always)
                rememberChoice(true);
            if (callback != null)
                callback.onRemoveAction(true);
        } else if (id == R.id.button_never || id == R.id.button_no_once) {
            if (id == R.id.button_never)
                rememberChoice(false);
            if (callback != null)
                callback.onRemoveAction(false);
        }
        // Any click dismisses, even from a view with another id.
        dismiss();
    }

    /**
     * Returns this so the call can chain after newInstance.
     */
    public RemoveAttachmentsDialog setCallback(RemoveAttachmentsDialogActionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Saves skip_dialog as true and remove_attachments as the choice, through IssuesUtils.
     */
    private void rememberChoice(boolean isRemove) {
        IssuesUtils.saveBoolValue(getContext(), "skip_dialog", true);
        IssuesUtils.saveBoolValue(getContext(), "remove_attachments", isRemove);
    }

    public interface RemoveAttachmentsDialogActionCallback {

        void onRemoveAction(boolean isRemove);
    }
}
