/*
 * Static helpers for runtime checks and requests of the camera and storage permissions, themed
 * alert dialogs, status bar and toolbar height measurement, fragment swapping into a single
 * container, a connectivity check that warns the user, and rendering of titles that may carry
 * HTML. The permission check and the permission request cover the same three permissions.
 * checkPermissionsGranted reads the grant results that the request later delivers. The action
 * dialog works with DialogAction for its labels and handlers, and fillTitleView combines fillTitle
 * with the font and style helpers.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralsatra.inspection.R;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class Utils {

    /**
     * Prefix that marks a title as HTML. It is compared against the lower-cased value, so "<HTML>"
     * matches too.
     */
    public static final String HTML_TAG = "<html>";

    /**
     * True only when camera, write storage and read storage are all granted; a single denial makes
     * the whole check false. Keep this list in step with getCameraPermission.
     */
    public static boolean checkCameraPermissions(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * requestCode comes back with the permission result.
     */
    public static void requestCameraPermissions(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, getCameraPermission(), requestCode);
    }

    /**
     * Builds a new array on each call, so a caller that changes it does not affect the next
     * request.
     */
    public static String[] getCameraPermission() {
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    /**
     * Returns false at the first entry that is not PERMISSION_GRANTED. An empty array has no such
     * entry and yields true.
     */
    public static boolean checkPermissionsGranted(int[] grantResults) {
        for (int permissionResult : grantResults) {
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Fills a new DisplayMetrics from the default display of the given window manager; the sizes
     * are in pixels.
     */
    public static DisplayMetrics getSizeDisplay(WindowManager windowManager) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Takes the status bar height as the gap between the top of the visible display frame and the
     * top of the content view. A null window gives 0, and Math.abs keeps the result non-negative:
     * a content top of 0 and a frame top of 63 give -63, which is returned as 63.
     */
    public static int getHeightStatusBar(final Window window) {
        Rect rectangle = new Rect();
        int heightStatusBar = 0;

        if (window != null) {
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            heightStatusBar = window.findViewById(Window.ID_ANDROID_CONTENT).getTop() - rectangle.top;
        }

        return Math.abs(heightStatusBar);
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels with the context's
     * display metrics. It returns 0 when the theme does not define the attribute.
     */
    public static int getHeightToolbar(final Context context) {
        int actionBarHeight = 0;
        final TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }

        return actionBarHeight;
    }

    /**
     * The OK button has no listener, but pressing it still closes the dialog; cancelable also lets
     * the back key close it.
     */
    public static AlertDialog showInfoDialog(Context context, int resId) {
        return new AlertDialog.Builder(context, R.style.DialogTheme)
                .setMessage(resId)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(true)
                .show();
    }

    /**
     * Returns the shown dialog so the caller can dismiss it early; the OK handler dismisses it
     * explicitly.
     */
    public static AlertDialog showErrorDialog(Context context, int resId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setMessage(resId);
        builder.setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> dialog.dismiss());
        return builder.show();
    }

    /**
     * Same as the resource overload, for a message that is already text; checkInternetConnection
     * uses this one.
     */
    public static AlertDialog showErrorDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> dialog.dismiss());
        return builder.show();
    }

    /**
     * Shows the message under the R.string.error title. The dialog is not returned, so only the
     * user can close it.
     */
    public static void showInfoDialog(Context context, String message) {
        new AlertDialog.Builder(context, R.style.DialogTheme)
                .setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(true)
                .show();
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment) {
        // Hides the soft keyboard first if it is showing. A fragment with no activity yet skips
        // this step.
        if (fragment.getActivity() != null && KeyboardVisibilityEvent.isKeyboardVisible(fragment.getActivity())) {
            UIUtil.hideKeyboard(fragment.getActivity());
        }

        // Replaces whatever is in frame_layout_processing_vin and tags the new fragment with its
        // simple class name so it can be found by tag. commitAllowingStateLoss lets the swap run
        // even after the activity has saved its state, but the swap is lost if that state is
        // restored.
        fragmentManager.beginTransaction()
                .replace(R.id.frame_layout_processing_vin, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        // When offline, the method also shows the no-internet error dialog itself, so callers only
        // need to act on the false result.
        if (!isConnected) {
            Resources res = context.getResources();
            String message = res.getString(R.string.no_internet_label);
            showErrorDialog(context, message);
        }

        return isConnected;
    }

    /**
     * Resolves the resource message and delegates to the String overload.
     */
    public static void showActionDialog(Context context, int resId, final DialogAction dialogAction) {
        showActionDialog(context, getString(context, resId), dialogAction);
    }

    /**
     * Adds each button only when its label is non-null. With both labels null the dialog shows
     * only the message and is closed with the back key. Each button runs the matching DialogAction
     * handler, and the dialog then closes.
     */
    public static void showActionDialog(Context context, String message, final DialogAction dialogAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme)
                .setMessage(message);

        if (dialogAction.getAcceptAction() != null) {
            builder.setPositiveButton(dialogAction.getAcceptAction(), (dialog, which) -> dialogAction.onAccept());
        }

        if (dialogAction.getDeclineAction() != null) {
            builder.setNegativeButton(dialogAction.getDeclineAction(), (dialog, which) -> dialogAction.onDecline());
        }

        builder.setCancelable(true).show();
    }

    public static String getString(Context context, int resid) {
        return context.getResources().getString(resid);
    }


    /**
     * Sets the parsed text and the regular font together. The value must not be null, because
     * isHtmlText lower-cases it.
     */
    public static void fillTitleView(Context context, final TextView textView, String value) {
        Spanned oldTitle = Utils.fillTitle(value);

        textView.setText(oldTitle);
        textView.setTypeface(Utils.fillTypefaceTitle(context), Utils.fillTypefaceStyle(value));
    }

    /**
     * Text that starts with <html>, in any letter case, is parsed as HTML; anything else is
     * wrapped literally in a SpannedString. On API 24 and later the flags put a single line break,
     * not the default blank line, between lists, list items, divs, headings, paragraphs and
     * blockquotes. Older releases use the one-argument legacy parse.
     */
    public static Spanned fillTitle(String value) {
        Spanned title;

        if (isHtmlText(value)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                title = Html.fromHtml(value, Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST |
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM |
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV |
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING |
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH |
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE);
            } else {
                title = Html.fromHtml(value);
            }
        } else {
            title = new SpannedString(value);
        }

        return title;
    }

    public static Typeface fillTypefaceTitle(Context context) {
        return ResourcesCompat.getFont(context, R.font.montserrat_regular);
    }

    public static int fillTypefaceStyle(String value) {
        isHtmlText(value);
        return Typeface.NORMAL;
    }

    /**
     * Case-insensitive prefix test against HTML_TAG, so leading whitespace makes the text count as
     * plain. A null value throws NullPointerException.
     */
    private static boolean isHtmlText(String value) {
        return value.toLowerCase().startsWith(HTML_TAG);
    }
}
