/*
 * Covers Google sign-in from the splash screen. GoogleSignInStandIn answers the account picker's
 * activity result with an account and a server auth code, and the splash sends that code to the
 * server. There are three cases: a linked account signs in with an incomplete profile; an unlinked
 * account gets the server's error dialog and no token; a cancelled picker shows a toast and sends
 * nothing. setUp starts the server and delivers the FCM device token first, as on a first start.
 */
package com.pelvatia.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelvatia.Activities.Authorization.GoogleSignInManager;
import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Activities.Splash.SplashActivity;
import com.pelvatia.Api.Models.Message;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.R;
import com.pelvatia.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    /**
     * The same code is stored as the account's social id at registration and returned later by the
     * picker. The server can find the account only when the two match.
     */
    private static final String AUTH_CODE = "4/0AX4XfWg-server-auth-code";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AuthSteps.deliverDeviceToken();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The account is registered through the app's API client with login_by set to google and no
     * company, phone or address. That gap is what makes the profile incomplete later.
     */
    private static void registerGoogleAccount() {
        Bundle args = new Bundle();
        args.putString("device_token", "fcm-device-token-0");
        args.putString("device_type", "android");
        args.putString("login_by", "google");
        args.putString("social_unique_id", AUTH_CODE);
        AuthSteps.register(args);
    }

    @Test
    public void googleAccountSignsInWithTheServerAuthCode() {
        registerGoogleAccount();
        SplashActivity splash = AuthSteps.splash();
        splash.findViewById(R.id.viewBackgroundGoogle).performClick();
        assertTrue(GoogleSignInStandIn.answerSignIn(splash, GoogleSignInManager.GOOGLE_SIGN_IN_REQUEST_CODE,
                "owner@gmail.test", AUTH_CODE));
        // The splash finishes once it has stored the session. The navigation intent is taken from
        // the queue only after that.
        AuthSteps.await(splash::isFinishing);

        Intent next = AuthSteps.started(splash, NavigationActivity.class.getName());
        assertNotNull(next);
        assertTrue(splash.isValidToken());
        // The provider id is kept in shared preferences under the key "id".
        assertNotNull(SharedHelper.getKey(splash, "id"));
        // A Google account has no company, phone or address yet: the server says so.
        Message message = next.getParcelableExtra("message");
        // The server's message travels to navigation as a parcelable extra.
        assertTrue(message.getMessage().startsWith("Please complete your profile"));
        assertFalse(splash.isProfileComplete());
    }

    @Test
    public void unknownGoogleAccountShowsTheServersErrorAndStaysSignedOut() {
        SplashActivity splash = AuthSteps.splash();
        splash.findViewById(R.id.viewBackgroundGoogle).performClick();
        assertTrue(GoogleSignInStandIn.answerSignIn(splash, GoogleSignInManager.GOOGLE_SIGN_IN_REQUEST_CODE,
                "stranger@gmail.test", "4/unlinked-code"));
        // The server answers asynchronously, so the test waits for a dialog and then compares its
        // text word for word.
        AuthSteps.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("No account is linked to this google sign-in.", text.getText().toString());
        assertNull(splash.getToken());
    }

    @Test
    public void closedAccountPickerSendsNothing() {
        SplashActivity splash = AuthSteps.splash();
        splash.findViewById(R.id.viewBackgroundGoogle).performClick();
        assertTrue(GoogleSignInStandIn.cancelSignIn(splash, GoogleSignInManager.GOOGLE_SIGN_IN_REQUEST_CODE));
        // An await that always holds just idles the main looper once. That runs the cancelled
        // result's handling, and with it the toast.
        AuthSteps.await(() -> true);
        assertEquals("Can`t login with selected social network", ShadowToast.getTextOfLatestToast());
        assertNull(splash.getToken());
    }
}
