/*
 * Static helpers for the VIN scanner screens: camera permission checks and requests, swapping
 * fragments in the processing container, resource lookups, VIN validation, toolbar and display
 * sizes, and an info dialog. The methods keep no state of their own; each works only from its
 * arguments and the app resources. The permission flow runs in order: check with
 * checkCameraPermissions, request through a fragment or an activity with a request code, then pass
 * the grant results from the callback to checkPermissionsGranted.
 */
package com.ralsatra.vinscanner.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.model.ValidVinCodeModel;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class Utils {

    /**
     * A VIN has exactly 17 characters.
     */
    public static final int VIN_LENGTH = 17;

    /**
     * Letters and digits allowed in a VIN; I, O and Q are never used.
     */
    private static final String VIN_CHARACTERS_REGEX = "[A-HJ-NPR-Z0-9]*";

    /**
     * The scanner needs the camera only.
     */
    public static boolean checkCameraPermissions(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds a new one-element array on each call; both request methods pass it on.
     */
    public static String[] getCameraPermission() {
        return new String[]{
                Manifest.permission.CAMERA
        };
    }

    /**
     * Asked through the fragment, so the answer arrives at the fragment's
     * onRequestPermissionsResult.
     */
    public static void requestCameraPermissions(Fragment fragment, int requestCode) {
        fragment.requestPermissions(getCameraPermission(), requestCode);
    }

    /**
     * Activity variant: the answer arrives at the activity's onRequestPermissionsResult instead of
     * a fragment's.
     */
    public static void requestCameraPermissions(AppCompatActivity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, getCameraPermission(), requestCode);
    }

    /**
     * Returns false at the first result that is not granted. An empty array has no such entry, so
     * it gives true.
     */
    public static boolean checkPermissionsGranted(int[] grantResults) {
        for (int permissionResult : grantResults) {
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * The keyboard is hidden before the swap. The host layout must contain
     * frame_layout_processing_vin. The fragment is tagged with its simple class name.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment) {
        // A fragment that is not attached yet has no activity, so the fragment now in the
        // container is asked for one instead.
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            Fragment current = fragmentManager.findFragmentById(R.id.frame_layout_processing_vin);
            if (current != null) {
                activity = current.getActivity();
            }
        }
        // When neither fragment yields an activity, the keyboard step is skipped and the swap
        // still happens.
        if (activity != null && KeyboardVisibilityEvent.isKeyboardVisible(activity)) {
            UIUtil.hideKeyboard(activity);
        }

        // commitAllowingStateLoss lets the swap run even after the host's state was saved; the
        // change can then be lost if that state is restored.
        fragmentManager.beginTransaction()
                .replace(R.id.frame_layout_processing_vin, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public static String getString(Context context, int resid) {
        return context.getResources().getString(resid);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * A VIN passes when it has exactly 17 characters, all of them digits or capital letters other
     * than I, O and Q. A failed check carries the message to show.
     */
    public static ValidVinCodeModel validationVinCode(Context context, String vinCode) {
        // Length is checked first, so a null or wrong-length code gets the length message even
        // when its characters are also wrong; a 16-character code gets vin_code_error_length.
        if (vinCode == null || vinCode.length() != VIN_LENGTH) {
            return new ValidVinCodeModel(false, getString(context, R.string.vin_code_error_length));
        }

        // matches needs the whole string to fit, so lowercase letters fail here too: 17 characters
        // with one lowercase a give vin_code_error_characters.
        if (!vinCode.matches(VIN_CHARACTERS_REGEX)) {
            return new ValidVinCodeModel(false, getString(context, R.string.vin_code_error_characters));
        }

        // A valid code carries no message.
        return new ValidVinCodeModel(true, null);
    }

    /**
     * Resolves the theme's actionBarSize and converts it to pixels with the display metrics; stays
     * 0 when the theme does not define it.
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
     * Fills a new DisplayMetrics from the default display, giving its size in pixels and its
     * density.
     */
    public static DisplayMetrics getSizeDisplay(WindowManager windowManager) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Shown at once in DialogTheme; the OK button has no listener, so it only closes the dialog.
     * Returned so the caller can dismiss it.
     */
    public static AlertDialog showInfoDialog(Context context, int resId) {
        return new AlertDialog.Builder(context, R.style.DialogTheme)
                .setMessage(resId)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(true)
                .show();
    }
}
