/*
 * Serves as a Retrofit callback that, on each successful response, reads the android-version
 * header and compares it with the version number built into this class. When the server reports a
 * higher version, it shows an update dialog through Utils. Non-2xx responses are ignored, and
 * transport failures are only printed. The version literal also appears in
 * SelfSigningClientBuilder's headers, so all copies must change together.
 */
package com.pelvatia.Api;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.pelvatia.Helper.Utils;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * استعلام للتأكد من اصدار التطبيق
*/
public class BaseCallback<T> implements Callback<T> {

    /**
     * The field is static so every callback instance shares one dialog, and overlapping responses
     * do not stack several update prompts.
     */
    private static AlertDialog updateDialog;

    private static final String VERSION_HEADER = "android-version";
    private Context context;

    public BaseCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Unsuccessful HTTP responses return early without checking the version header.
        if (!response.isSuccessful()) {
            return;
        }
        if (isNewerVersionAvailable(response.headers())) showUpdateDialog();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        t.printStackTrace();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private void retry(Call<T> call) {
        // Cloning is needed because a Retrofit Call can be executed only once. The clone reuses
        // this same callback.
        call.clone().enqueue(this);
    }

    private boolean isNewerVersionAvailable(Headers headers) {


        //from header compare the versions number by number
        String availableVersion = headers.get(VERSION_HEADER);
        if (availableVersion != null) {                                                                     //if header is set
            // For example, a header value of "5.19" compares its parts 5 with 5 and then 19 with
            // 18, which gives a positive result and shows the dialog. A value of "5.18" treats the
            // missing third part as 0, which is below 1, so it returns false.
            if (compareVersions(availableVersion, "5.18.1") > 0) {                                          //if new version is available
                return true;
            }
        }
        return false;
    }

    /**
     * Each dot-separated part must parse as an integer, with surrounding whitespace allowed. Parts
     * are compared one by one up to the longer length, and missing parts count as 0, so "5.18" and
     * "5.18.0" compare equal.
     */
    private static int compareVersions(String version, String other) {
        String[] parts = version.split("\\."), otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            int part = i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
            int otherPart = i < otherParts.length ? Integer.parseInt(otherParts[i].trim()) : 0;
            if (part != otherPart) {
                return Integer.compare(part, otherPart);
            }
        }
        return 0;
    }

    private void showUpdateDialog(){
        // A new dialog is created only when none exists or the previous one is no longer showing.
        if (updateDialog == null|| !updateDialog.isShowing())
            updateDialog = Utils.showUpdateVersionDialog(context);
    }

}
