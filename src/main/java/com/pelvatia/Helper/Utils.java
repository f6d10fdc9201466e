/*
 * Static helpers shared across screens: dialogs on AlertDialog with the app's dialog theme,
 * regular-expression input checks, vehicle display names and short VINs, and permission,
 * connectivity and Play services checks. They also include date and pixel conversions. setServer
 * and getServer keep the host in a SharedPreferences file named after the package. formatData is
 * the date formatter ReferrerUtils relies on, where 0 means no date. Dialog helpers show windows,
 * so they run on the UI thread, and debounce returns its work there itself.
 */
package com.pelvatia.Helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.pelvatia.Api.Models.Vehicle;
import com.pelvatia.Models.Car;
import com.pelvatia.Models.Report;
import com.pelvatia.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public final class Utils {
    /**
     * Request code handed to the Play services error dialog, so the activity can tell that result
     * apart from its other results.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Returns true only for SUCCESS. A user-resolvable error shows Google's fix-it dialog and
     * leaves the activity open. Any other error logs and finishes the activity, and both failure
     * paths return false.
     */
    public static boolean checkPlayServices(AppCompatActivity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else {
                Log.i(activity.getLocalClassName(), "This device is not supported.");
                activity.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns quietly when the context is null or has no input service. edit must be non-null,
     * because its window token picks the window whose keyboard is hidden.
     */
    public static void hideKeyboard(Context context, EditText edit) {
        if (context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap. The Retry listener does nothing,
     * so pressing it only closes the dialog through AlertDialog's default dismissal.
     */
    public static void showNetworkAlert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.no_internet_label).setCancelable(false);
        builder.setPositiveButton("Retry", (dialog, which) -> {

        });
        builder.create().show();
    }

    /**
     * The String overloads take literal text, and the int overloads take string resource ids.
     * Every overload closes on OK and uses DialogTheme.
     */
    public static void showErrorAlert(Context context, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialog, id) -> dialog.dismiss());
        builder.create().show();
    }

    public static void showErrorAlert(Context context, String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialog, id) -> dialog.dismiss());
        builder.create().show();
    }

    public static void showErrorAlert(Context context, int title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialog, id) -> dialog.dismiss());
        builder.create().show();
    }

    public static void showErrorAlert(Context context, int message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialog, id) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Resolves the resource id to text first, then shares the String overload's button logic.
     */
    public static void showActionDialog(Context context, int messageId, DialogAction dialogAction){
        String message = getString(context, messageId);
        showActionDialog(context, message, dialogAction);
    }

    /**
     * A button is added only when its label is non-null, so a DialogAction with both labels null
     * gives a dialog with no buttons. Because the dialog is cancelable, back or an outside tap
     * closes it without calling onAccept or onDecline.
     */
    public static void showActionDialog(Context context, String message, DialogAction dialogAction){
        AlertDialog.Builder builder = new AlertDialog.Builder(context,  R.style.DialogTheme);
        builder.setMessage(message);
        if(dialogAction.getAcceptAction() != null) {
            builder.setPositiveButton(dialogAction.getAcceptAction(), (dialog, id) -> dialogAction.onAccept());
        }
        if(dialogAction.getDeclineAction() != null) {
            builder.setNegativeButton(dialogAction.getDeclineAction(),((dialog, which) -> dialogAction.onDecline()));
        }
        builder.setCancelable(true)
                .show();
    }

    /**
     * Returns the last six characters, for example "345678" from "ABCDEFGH12345678". Null or empty
     * gives null, and a non-empty VIN shorter than six characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String vehicleShortVin(String vin){
        if(vin == null || vin.isEmpty()) return null;
        return vin.substring(vin.length() - 6);
    }

    public static String vehicleName(Report coord) {
        return vehicleName(coord.getVehicleYear(), coord.getVehicleMake(),
                coord.getVehicleModel(), coord.getVehicleNickname());
    }

    public static String vehicleName(Car car) {
        return vehicleName(car.getYear(), car.getMaker(),
                car.getModel(), car.getNickname());
    }

    /**
     * Year "0" counts as missing like null or empty. Missing parts become empty slots in the
     * three-slot format, and trim removes only the outer spaces. For example, year "2015", make
     * null, model "Civic" and nickname "Work" give "2015  Civic(Work)" with the inner double space
     * kept. A nickname alone gives "(Work)".
     */
    public static String vehicleName(String vehicleYear, String vehicleMake, String vehicleModel, String vehicleNickname) {
        boolean hasYear = vehicleYear != null && !vehicleYear.equals("0") && !vehicleYear.isEmpty();
        boolean hasMake = vehicleMake != null && !vehicleMake.isEmpty();
        boolean hasModel = vehicleModel != null && !vehicleModel.isEmpty();
        boolean hasNickname = vehicleNickname != null && !vehicleNickname.isEmpty();

        String nickname = hasYear || hasMake || hasModel ?
                String.format("%s %s %s",
                        hasYear ? vehicleYear : "",
                        hasMake ? vehicleMake : "",
                        hasModel ? vehicleModel : ""
                )
                : "";
        if (hasNickname) nickname += "(" + vehicleNickname + ")";

        return nickname.trim();
    }


    /**
     * No null checks here: a null part prints as "null", and a null Vehicle throws.
     */
    public static String vehicleName(Vehicle v) {
        return String.format("%s %s %s", v.getYear(), v.getMake(), v.getModel());
    }

    /**
     * True while the active network is connected or still connecting. No active network gives
     * false.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * The chosen image comes back through the activity's onActivityResult with the PICK_IMAGE
     * request code.
     */
    public static void pickPhotoFromGallery(AppCompatActivity activity, int PICK_IMAGE) {
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(gallery, "Select Photo"), PICK_IMAGE);
    }

    /**
     * matches() requires the whole string to fit the pattern, not a substring. A null value or
     * null regex gives false, and the pattern is compiled again on every call.
     */
    public static boolean isValidValue(String value, String regex) {
        return value != null
                && regex != null
                && Pattern.compile(regex).matcher(value).matches();
    }

    public static boolean isValidEmail(String email) {
        if (email == null) return false;
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return Pattern.compile(expression).matcher(email).matches();
    }

    public static boolean isValidPhone(String phone) {
        if (phone == null) return false;
        // Exactly ten digits in 3-3-4 groups, with any number of hyphens between the groups.
        // "555-123-4567" and "5551234567" pass, and "(555) 123-4567" fails.
        String expression = "^[0-9]{3}-*[0-9]{3}-*[0-9]{4}$";
        return Pattern.compile(expression).matcher(phone).matches();
    }

    /**
     * Returns milliseconds elapsed from startTime to now. startTime is parsed as yyyy-MM-dd
     * HH:mm:ss in the device's default time zone. A parse failure is printed and gives 0, and a
     * future time gives a negative value.
     */
    public static long getTimeFromDate(String startTime) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date startDate;
        long currentTime = 0;

        try {
            startDate = fmt.parse(startTime);
            Date now = new Date();
            currentTime = now.getTime() - startDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentTime;
    }

    /**
     * The cast truncates. At density 2.625, 10dp is 26.25px and returns 26.
     */
    public static int dpToPx(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Writes asynchronously with apply(). getServer reads the same package-named file and key, so
     * both must stay in step.
     */
    public static void setServer(Context context, String server) {
        String PREFS_NAME = context.getPackageName();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("host",server);
        editor.apply();
    }

    public static String getServer(Context context) {
        String PREFS_NAME = context.getPackageName();
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // When no host has been stored, the built-in default host is returned.
        return settings.getString("host", "lp.ralsatra.com");

    }

    /**
     * True only when camera, write-storage and read-storage permissions are all granted. Any one
     * missing gives false.
     */
    public static boolean checkCameraPermissions(Context context){
        boolean hasCameraPermissions = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean haswWriteExternalPermissions = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasReadExternalPermissions = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return hasCameraPermissions && haswWriteExternalPermissions && hasReadExternalPermissions;
    }

    /**
     * 0 is the "no timestamp" marker and maps to none_value_date. ReferrerUtils relies on this for
     * deep-link data and for referrer times the service reports as 0. Other values are printed in
     * the device's default time zone.
     */
    public static String formatData(long timeInMillisecond) {
        if (timeInMillisecond == 0) {
            return "none_value_date";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        return simpleDateFormat.format(new Date(timeInMillisecond));
    }

    public static String getString(Context context, int msgId) {
        return context.getResources().getString(msgId);
    }

    /**
     * The dialog cannot be cancelled and has only the update button, which opens the app's store
     * listing. It is returned so the caller can dismiss it itself.
     */
    public static AlertDialog showUpdateVersionDialog(Context context) {
        AlertDialog errorDialog = new AlertDialog.Builder(context, R.style.DialogTheme).setTitle(R.string.update_version_dialog_title)
                .setMessage(R.string.update_version_dialog_text)
                .setPositiveButton(R.string.update_version_dialog_btn_text,
                        (dialog, which) ->
                                context.startActivity(
                                        new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=com.pelvatia"))))
                .setCancelable(Boolean.FALSE)
                .show();
        return errorDialog;
    }

    /**
     * Each call starts its own thread, which sleeps delay milliseconds and then posts runnable to
     * the activity's UI thread. Earlier calls are not cancelled by later ones. An interrupted
     * sleep prints the exception and skips runnable.
     */
    public static void debounce(AppCompatActivity activity, int delay, Runnable runnable) {
        long time = System.currentTimeMillis();
        new Thread(() -> {
            try {
                Thread.sleep(delay);
                if (System.currentTimeMillis() - time >= delay
                        && activity != null) {
                    activity.runOnUiThread(runnable);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Null, empty or all-zero readings count as empty. For example, "000" gives true and "0010"
     * gives false at its first non-zero character.
     */
    public static boolean isEmptyOdometer(String odometer) {
        boolean emptyOdometer = true;
        if (odometer != null && !odometer.isEmpty()) {
            char[] chars = odometer.toCharArray();
            for (char character : chars) {
                if (character != '0') {
                    emptyOdometer = false;
                    break;
                }
            }
        }
        return emptyOdometer;
    }


}
