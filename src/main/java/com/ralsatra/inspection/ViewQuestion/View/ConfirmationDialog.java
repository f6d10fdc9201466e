/*
 * Shows a themed Material alert dialog for one of three fixed messages and calls one callback when
 * the positive button is pressed. Each show method passes string resource ids, and -1 means that
 * part is left out. The instance itself is the click listener for both buttons.
 */
package com.ralsatra.inspection.ViewQuestion.View;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import com.ralsatra.inspection.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ConfirmationDialog implements DialogInterface.OnClickListener {

    private ConfirmationCallback callback;

    public ConfirmationDialog(ConfirmationCallback callback) {
        this.callback = callback;
    }

    public void showInbox(Context context) {
        confirmationDialog(context,
                R.string.confirmation_hide_inspection_dialog_title,
                R.string.confirmation_hide_inspection_dialog_message,
                R.string.yes, R.string.no);
    }

    public void showCancel(Context context) {
        confirmationDialog(context,
                R.string.confirmation_dialog_title,
                R.string.confirmation_dialog_message,
                R.string.yes, R.string.no);
    }

    public void showUpload(Context context) {
        // Upload uses a single OK button, because -1 leaves out the negative one.
        confirmationDialog(context, R.string.error, R.string.information_dialog_message, R.string.ok, -1);
    }

    /**
     * Passing -1 for the title, message or either button leaves that part off the dialog.
     */
    private void confirmationDialog(Context context, int title, int message, int positiveButton, int negativeButton) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.Inspection_DialogTheme);
        if (title != -1) builder.setTitle(title);
        if (message != -1) builder.setMessage(message);
        if (positiveButton != -1) builder.setPositiveButton(positiveButton, this);
        if (negativeButton != -1) builder.setNegativeButton(negativeButton, this);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The buttons are read after show(), since AlertDialog creates them when it is shown.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only the positive button reaches the callback. The negative one just closes the dialog,
        // which is AlertDialog's default on a button click.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (callback != null)
                callback.onConfirm();
        }
    }

    public interface ConfirmationCallback {
        void onConfirm();
    }
}
