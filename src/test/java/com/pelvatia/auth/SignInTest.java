/*
 * Tests the manual sign-in screen, which is reached from the splash with AuthSteps.open, against a
 * provider that setUp registers through the app's own API client. The cases cover a successful
 * sign-in that stores the session and opens navigation, the button's enabled state, checks made on
 * the device before any request, server errors placed on the matching field, and the
 * forgot-password request. Each test opens a fresh splash, so no screen carries over from one test
 * to the next.
 */
package com.pelvatia.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.pelvatia.Activities.ForgotPasswordActivity;
import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Activities.SignInActivity;
import com.pelvatia.Activities.Splash.SplashActivity;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.R;
import com.pelvatia.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * setUp registers this email and password. The eight-character password passes the length
     * check that "12345" fails in a later test.
     */
    private static final String EMAIL = "garage@pelvatia.test";
    private static final String PASSWORD = "secret12";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AuthSteps.deliverDeviceToken();
        // registerManual fills every profile field, which is why the successful sign-in expects no
        // message and a complete profile.
        AuthSteps.registerManual(EMAIL, PASSWORD);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SignInActivity signInScreen() {
        SplashActivity splash = AuthSteps.splash();
        // The sign_in id here belongs to the splash button. open clicks it and builds
        // SignInActivity from the intent the splash started.
        return AuthSteps.open(splash, R.id.sign_in, SignInActivity.class);
    }

    private static void type(SignInActivity activity, String login, String password) {
        ((EditText) activity.findViewById(R.id.login_field)).setText(login);
        ((EditText) activity.findViewById(R.id.password_field)).setText(password);
    }

    private static CharSequence error(SignInActivity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    @Test
    public void signInStoresTheSessionAndOpensNavigation() {
        SignInActivity activity = signInScreen();
        type(activity, EMAIL, PASSWORD);
        activity.findViewById(R.id.sign_in).performClick();
        // The screen finishes after it has saved the session. Only then is the navigation intent
        // looked up.
        AuthSteps.await(activity::isFinishing);

        Intent next = AuthSteps.started(activity, NavigationActivity.class.getName());
        assertNotNull(next);
        // The stored token carries a "Bearer " prefix.
        assertTrue(activity.getToken().startsWith("Bearer "));
        assertTrue(activity.isValidToken());
        // The id is stored as the decimal string of the server's provider id.
        assertEquals(String.valueOf(server.providerId(EMAIL)), SharedHelper.getKey(activity, "id"));
        assertEquals("Main Street Garage", SharedHelper.getKey(activity, "name"));
        assertEquals(EMAIL, SharedHelper.getKey(activity, "email"));
        // A manual registration leaves the mobile number unverified.
        assertFalse(activity.isMobileVerified());
        // Every profile field was given at registration, so no message comes with it.
        assertNull(next.getParcelableExtra("message"));
        assertTrue(activity.isProfileComplete());
    }

    @Test
    public void buttonIsEnabledOnlyWhileBothFieldsAreFilled() {
        SignInActivity activity = signInScreen();
        Button signIn = activity.findViewById(R.id.sign_in);
        // The checks run in order: both fields empty, then only the login filled, then both
        // filled, then only the password filled. So each field's watcher has to be able to turn
        // the button off as well as on.
        assertFalse(signIn.isEnabled());
        type(activity, EMAIL, "");
        assertFalse(signIn.isEnabled());
        type(activity, EMAIL, "x");
        assertTrue(signIn.isEnabled());
        type(activity, "", "x");
        assertFalse(signIn.isEnabled());
    }

    @Test
    public void emptyLoginAndShortPasswordAreRejectedBeforeAnyRequest() {
        SignInActivity activity = signInScreen();
        type(activity, "  ", PASSWORD);
        ((EditText) activity.findViewById(R.id.login_field)).setText("");
        activity.findViewById(R.id.sign_in).performClick();
        // An empty login is reported on its own layout, taken from the required-field string.
        assertEquals(activity.getString(R.string.required_field_txt), error(activity, R.id.login_lay));

        type(activity, EMAIL, "12345");
        // Typing a valid login clears the earlier error before the next click.
        assertNull(error(activity, R.id.login_lay));
        activity.findViewById(R.id.sign_in).performClick();
        // A five-character password is rejected as too short.
        assertEquals(activity.getString(R.string.too_short_pass_txt), error(activity, R.id.password_lay));
        // No token exists, so neither attempt reached the server.
        assertNull(activity.getToken());
    }

    @Test
    public void serverErrorsShowOnTheirFields() {
        SignInActivity activity = signInScreen();
        type(activity, EMAIL, "wrong-password");
        activity.findViewById(R.id.sign_in).performClick();
        // The answer arrives asynchronously, so the test waits for the error before comparing its
        // text.
        AuthSteps.await(() -> error(activity, R.id.password_lay) != null);
        assertEquals("The password is incorrect.", error(activity, R.id.password_lay));

        type(activity, "nobody@pelvatia.test", PASSWORD);
        activity.findViewById(R.id.sign_in).performClick();
        AuthSteps.await(() -> error(activity, R.id.login_lay) != null);
        // An unknown email is placed on the login field, while a wrong password was placed on the
        // password field.
        assertEquals("These credentials do not match our records.", error(activity, R.id.login_lay));
        // started drains every queued intent, so null means navigation was never requested in
        // either attempt.
        assertNull(AuthSteps.started(activity, NavigationActivity.class.getName()));
        assertNull(activity.getToken());
    }

    @Test
    public void forgotPasswordSendsTheEmailAndShowsTheServersAnswer() {
        SignInActivity signIn = signInScreen();
        // The forgot-password screen is opened from the sign-in screen with the same
        // click-and-start step.
        ForgotPasswordActivity activity = AuthSteps.open(signIn, R.id.forgot_password_btn, ForgotPasswordActivity.class);
        ((EditText) activity.findViewById(R.id.forgot_email_field)).setText(EMAIL);
        activity.findViewById(R.id.forgot_send_btn).performClick();
        AuthSteps.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog shows the server's answer word for word.
        assertEquals("We have e-mailed your password reset link!", message.getText().toString());
    }
}
