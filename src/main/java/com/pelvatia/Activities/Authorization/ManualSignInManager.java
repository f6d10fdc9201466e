package com.pelvatia.Activities.Authorization;

import android.os.Bundle;

import com.pelvatia.Activities.BaseActivity;

/**
 * Sign in with e-mail and password
 */
public class ManualSignInManager extends SignInManager {

    private String login;
    private String password;

    /**
     * Asks for the current location at once, so the coordinates can go with the sign in request.
     * The owning activity forwards its permission results to onRequestPermissionsResult.
     */
    public ManualSignInManager(BaseActivity activity) {
        super(activity);
        startRequestLocation();
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Sends the sign in Bundle with login_by "manual" and the stored login and password.
     */
    @Override
    public void signIn() {
        Bundle bundle = createSignInBundle("manual");
        bundle.putString(LOGIN, login);
        bundle.putString(PASSWORD, password);
        requestSignIn(bundle);
    }

    /**
     * Only forgets the credentials; a manual sign in keeps no session outside the app.
     */
    @Override
    public void signOut() {
        login = null;
        password = null;
    }
}
