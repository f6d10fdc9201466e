/*
 * Wraps Google Sign-In for a BaseActivity. init runs from the SocialSignInManager constructor and
 * builds a GoogleApiClient that requests a server auth code, profile, id and email. The hosting
 * activity connects and disconnects that client over its lifecycle. signIn launches the sign-in
 * Intent for a result, and the activity passes the returned Intent to handleSignInResult.
 * handleSignInResult turns it into the common sign-in Bundle that requestSignIn sends to the
 * server.
 */
package com.pelvatia.Activities.Authorization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelvatia.Activities.BaseActivity;
import com.pelvatia.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Google SignIn logic
 */
public class GoogleSignInManager extends SocialSignInManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {
    /**
     * Request code that SplashActivity.onActivityResult compares against before it hands the
     * result to handleSignInResult. Any other caller must use the same value.
     */
    public final static int GOOGLE_SIGN_IN_REQUEST_CODE = 9096;
    private final static String STATUS = "status";

    /**
     * Built once in init, which runs during construction. connect, disconnect, isConnected, signIn
     * and signOut can therefore use it without a null check.
     */
    private GoogleApiClient googleApiClient;

    public GoogleSignInManager(BaseActivity activity) {
        super(activity);
    }

    @Override
    void init(Context context) {
        // The server auth code requested here is tied to the google_server_key string resource,
        // and handleSignInResult later sends it as the social id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(getActivity().getResources().getString(R.string.google_server_key))
                .requestProfile()
                .requestId()
                .requestEmail()
                .build();

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getActivity()).addApi(Auth.GOOGLE_SIGN_IN_API, gso);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);

        googleApiClient = builder.build();
    }

    @Override
    public void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        getActivity().startActivityForResult(signInIntent, GOOGLE_SIGN_IN_REQUEST_CODE);
    }

    @Override
    public void signOut() {
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(this);
    }

    /**
     * Handle SignIn result and create authorization Bundle @see {@link SignInManager}
     *
     * @param data Intent from onActivityResult
     * @return Bundle with auth datas
     */
    @Override
    public Bundle handleSignInResult(Intent data) {
        String socialId = null;
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if(result.isSuccess() && result.getSignInAccount() != null) {
            // The social id passed on is the server auth code requested in init, not the account
            // id.
            socialId = result.getSignInAccount().getServerAuthCode();
        } else {
            Log.e(getClass().getSimpleName(), "getAccountFromData: " + result.getStatus());
        }

        // On failure socialId stays null and status is false, so SplashActivity shows a toast
        // instead of calling requestSignIn.
        return createSocialSignInBundle("google", result.isSuccess(), socialId);
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onResult(Status status) {

    }

    public boolean isConnected(){
        return googleApiClient.isConnected();
    }

    public void connect(){
        googleApiClient.connect();
    }

    public void disconnect(){
        googleApiClient.disconnect();
    }
}
