/*
 * Shows a one-button alert whose text comes from fragment arguments. Each static factory packs a
 * title, a message and optionally a button label and an int action into a Bundle. onCreate reads
 * them back into fields, and onCreateDialog builds the AlertDialog from those fields. The action
 * is passed to setAction, and the fragment itself is registered as the positive button's click
 * listener.
 */
package com.pelvatia.Fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.pelvatia.R;

/**
 * Allows display of arbitrary message to user from within an activity.
 */
public class MessageDialogFragment extends BaseDialogFragment {

    /**
     * Bundle keys shared by the factories and onCreate; if one side is renamed without the other,
     * that value reads back as null or the default.
     */
    private static final String TITLE_KEY = "title_key";
    private static final String MESSAGE_KEY = "message_key";
    private static final String BUTTON_KEY = "button_key";
    private static final String ACTION_KEY = "action_key";

    private String title;
    private String message;
    private String button;

    /**
     * Stores neither a button label nor an action, so onCreate falls back to the OK string and to
     * DEFAULT_ACTION.
     */
    public static MessageDialogFragment newInstance(String title, String message) {

        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MESSAGE_KEY, message);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Stores no button label, so onCreate supplies the OK string.
     */
    public static MessageDialogFragment newInstance(String title, String message, int action) {

        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MESSAGE_KEY, message);
        args.putInt(ACTION_KEY, action);
        frag.setArguments(args);

        return frag;
    }

    public static MessageDialogFragment newInstance(String title, String message, String button, int action) {

        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MESSAGE_KEY, message);
        args.putString(BUTTON_KEY, button);
        args.putInt(ACTION_KEY, action);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            title = getArguments().getString(TITLE_KEY);
            message = getArguments().getString(MESSAGE_KEY);
            button = getArguments().getString(BUTTON_KEY);
            // Overloads that store no action leave the key absent, so the action becomes
            // DEFAULT_ACTION.
            setAction(getArguments().getInt(ACTION_KEY, DEFAULT_ACTION));
        }

        // Covers both a factory that stored no label and a fragment with no arguments, so the
        // positive button always has a label.
        if (button == null) {
            button = getString(R.string.ok);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        // setCancelable(true) lets the user close the dialog with back, which cancels it without
        // calling the positive-button listener.
        dialogBuilder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(button, this);

        return dialogBuilder.create();
    }

}
