package com.pelvatia.auth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * STAND-IN for Google's sign-in service (Google Play services), which this host does not have.
 * It takes Google's side only: as a Robolectric shadow of play-services' GoogleApiClient
 * implementation it accepts the connection the app makes in onStart (and drops it in onStop), and
 * {@link #answerSignIn} answers the sign-in intent the app starts, as Google's account picker would
 * after the user picked an account: a result Intent built through play-services-auth's own
 * GoogleSignInAccount and Status classes. Everything on the app's side runs unchanged.
 */
@Implements(className = "com.google.android.gms.common.api.internal.zaaz", isInAndroidSdk = false)
public class GoogleSignInStandIn {

    /** The keys play-services-auth reads the result from (GoogleSignInApi.getSignInResultFromIntent). */
    private static final String EXTRA_ACCOUNT = "googleSignInAccount";
    private static final String EXTRA_STATUS = "googleSignInStatus";

    private boolean connected;

    @Implementation
    protected void connect() {
        connected = true;
    }

    @Implementation
    protected void disconnect() {
        connected = false;
    }

    @Implementation
    protected boolean isConnected() {
        return connected;
    }

    /**
     * Answers the sign-in intent the activity started with that request code: the user picked the
     * given account, and Google issued the server auth code the app asked for. Returns false when
     * no such intent was started.
     */
    static boolean answerSignIn(Activity activity, int requestCode, String email, String serverAuthCode) {
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (request.requestCode == requestCode) break;
        }
        if (request == null) return false;
        GoogleSignInAccount account;
        try {
            JSONObject json = new JSONObject()
                    .put("id", String.valueOf(Math.abs(email.hashCode())))
                    .put("email", email)
                    .put("displayName", email.substring(0, email.indexOf('@')))
                    .put("serverAuthCode", serverAuthCode)
                    .put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                    .put("obfuscatedIdentifier", email)
                    .put("grantedScopes", new org.json.JSONArray().put("profile").put("email"));
            account = GoogleSignInAccount.zaa(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent result = new Intent()
                .putExtra(EXTRA_ACCOUNT, account)
                .putExtra(EXTRA_STATUS, Status.RESULT_SUCCESS);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        return true;
    }

    /** Answers the sign-in intent as a user who closed the account picker. */
    static boolean cancelSignIn(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (request.requestCode == requestCode) break;
        }
        if (request == null) return false;
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra(EXTRA_STATUS, Status.RESULT_CANCELED));
        return true;
    }
}
