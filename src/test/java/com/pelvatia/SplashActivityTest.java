/*
 * Checks the splash screen in two states. Signed out, it shows the sign-in and sign-up buttons
 * once the advertising-id lookup has ended. Signed in, it opens navigation, and the update dialog
 * appears only when the server reports a newer version. The server's version is set through a
 * system property before each launch. It is cleared in finally together with stopping the server,
 * so later tests do not inherit it.
 */
package com.pelvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Activities.Navigation.SignedInProvider;
import com.pelvatia.Activities.Splash.SplashActivity;
import com.google.android.gms.measurement.AppMeasurementService;
import com.pelvatia.Fragments.Inbox.InboxFragment;
import com.pelvatia.Helper.Analytics.firebase.Firebase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsSignInAndSignUpWithoutTokenWhileTheAdIdAnswersNone() throws Exception {
        // An empty value means the id has not been fetched yet. The loop below polls until it
        // changes.
        Firebase.advertisingId = "";
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The loop polls at most 100 times, 100 ms apart, which is about ten seconds in all. The
        // sleep gives background work time to run, and idling the looper runs whatever that work
        // posted to the main thread.
        for (int i = 0; i < 100 && Firebase.advertisingId.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The host has no advertising id, so the lookup ends with this fallback value instead of
        // leaving the field empty.
        assertEquals("none_advertising_id", Firebase.advertisingId);
        // Two seconds of looper time cover the splash delay, after which the buttons are shown.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        SplashActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_up).getVisibility());
        assertTrue(activity.findViewById(R.id.sign_in).isShown());
        // App measurement looks its own service up this way, and drops the app's events when it finds none.
        assertEquals(1, activity.getPackageManager().queryIntentServices(
                new Intent().setClassName(activity, AppMeasurementService.class.getName()), 0).size());
    }

    @Test
    public void signedInStartAsksForAnUpdateOnlyWhenTheServersVersionIsNewer() throws Exception {
        StandInServer server = StandIn.start();
        try {
            SignedInProvider.register(server, "update@pelvatia.test");
            // A splash that the user leaves within its delay opens nothing.
            ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
            // The activity is paused, stopped and destroyed before the delay has passed. Idling
            // afterwards then shows that the delayed step opens nothing.
            left.pause().stop().destroy();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertNull(org.robolectric.Shadows.shadowOf(left.get()).getNextStartedActivity());

            System.setProperty("stubs.server.androidVersion", "5.9.0");
            // With an older server version, the test waits until the inbox has loaded and its
            // progress bar is gone. Only then does it assert that there is no dialog, because the
            // version check has had its chance to run by that point.
            NavigationActivity older = SignedInProvider.launch().get();
            SignedInProvider.waitFor(() -> older.getFragment() instanceof InboxFragment
                    && older.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
            assertFalse(updateDialogShown());

            System.setProperty("stubs.server.androidVersion", "10.0.0");
            // The returned controller is not used. The test waits only for the dialog, which may
            // appear on any activity.
            SignedInProvider.launch();
            SignedInProvider.waitFor(SplashActivityTest::updateDialogShown);
        } finally {
            System.clearProperty("stubs.server.androidVersion");
            server.stop();
        }
    }

    /**
     * The latest dialog may be null, or may be a different dialog. The check requires it to be
     * showing and to carry exactly the update text.
     */
    private static boolean updateDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message != null && dialog.isShowing()
                && message.getText().toString().equals(dialog.getContext().getString(R.string.update_version_dialog_text));
    }
}
