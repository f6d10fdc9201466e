/*
 * Builds and shows AlertDialogs in the DialogTheme style. One kind is an action dialog whose
 * buttons come from a DialogAction and pass clicks back to it; the other is an info dialog with a
 * single OK button. The int overloads resolve the string resource first.
 */
package com.ralsatra.nfc_scanner.Utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.ralsatra.nfc_scanner.R;

public class Utils {

    public static void showActionDialog(Context context, int message, DialogAction dialogAction) {
        showActionDialog(context, Utils.getString(context, message), dialogAction);
    }

    public static void showActionDialog(Context context, String message, DialogAction dialogAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setMessage(message);
        // A null label leaves that button out, so a DialogAction with only an accept label gives a
        // dialog with one button.
        if (dialogAction.getAcceptAction() != null) {
            builder.setPositiveButton(dialogAction.getAcceptAction(), (d, w) -> {
                dialogAction.onAccept();
            });
        }

        if (dialogAction.getDeclineAction() != null) {
            builder.setNegativeButton(dialogAction.getDeclineAction(), (d, w) -> {
                dialogAction.onDecline();
            });
        }

        // Cancelable, so back or a tap outside closes the dialog without calling onAccept or
        // onDecline.
        builder.setCancelable(true)
                .show();
    }

    /**
     * The OK button has no listener, so pressing it only dismisses the dialog.
     */
    public static void showInfoDialog(Context context, String message) {
        new AlertDialog.Builder(context, R.style.DialogTheme)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(true)
                .show();
    }

    public static void showInfoDialog(Context context, int message) {
        new AlertDialog.Builder(context, R.style.DialogTheme)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(true)
                .show();
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
