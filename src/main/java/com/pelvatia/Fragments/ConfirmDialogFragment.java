/*
 * Yes/no confirmation dialog. newInstance puts the message and a caller-supplied Bundle into the
 * arguments. onCreate copies that Bundle into the shared bundle under DATA_KEY, so the listener
 * receives it back with the chosen action: 665 for Confirm or 221 for Cancel.
 */
package com.pelvatia.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.pelvatia.R;

public class ConfirmDialogFragment extends MessageDialogFragment {

    private static final String MESSAGE_KEY = "message_key";
    public static final String DATA_KEY = "data_key";
    public static final String CONFIRM_DIALOG_REQUEST_CODE = "request_code";
    public static final int CONFIRM_DIALOG_ACTION_POSITIVE = 665;
    public static final int CONFIRM_DIALOG_ACTION_NEGATIVE = 221;
    private String message;
    private String title;
    private Bundle data;

    /**
     * Returned as MessageDialogFragment, but the instance is always a ConfirmDialogFragment.
     */
    public static MessageDialogFragment newInstance(String message, Bundle data) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE_KEY, message);
        args.putBundle(DATA_KEY, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            message = getArguments().getString(MESSAGE_KEY);
            data = getArguments().getBundle(DATA_KEY);
            // Re-nesting the caller's data under DATA_KEY lets the receiver tell which item the
            // confirmation was about.
            getBundle().putBundle(DATA_KEY, data);

        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Buttons other than positive and negative leave the action unchanged.
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                setAction(CONFIRM_DIALOG_ACTION_POSITIVE);
                break;
            case Dialog.BUTTON_NEGATIVE:
                setAction(CONFIRM_DIALOG_ACTION_NEGATIVE);
                break;
        }
        // The click goes to the superclass only after the action is set, so the action is in place
        // when the superclass handles it.
        super.onClick(dialog, which);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
        builder.setTitle(R.string.confirmation)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, this)
                .setPositiveButton(R.string.confirm, this);
        return builder.create();
    }
}
