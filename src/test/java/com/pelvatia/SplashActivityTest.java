package com.pelvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvatia.Activities.Navigation.SignedInProvider;
import com.pelvatia.Activities.Splash.SplashActivity;
import com.google.android.gms.measurement.AppMeasurementService;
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
        Firebase.advertisingId = "";
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        for (int i = 0; i < 100 && Firebase.advertisingId.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("none_advertising_id", Firebase.advertisingId);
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
    public void signedInStartAsksForTheUpdateTheServerAnnounces() throws Exception {
        StandInServer server = StandIn.start();
        System.setProperty("stubs.server.androidVersion", "5.19.0");
        try {
            SignedInProvider.register(server, "update@pelvatia.test");
            SignedInProvider.launch();
            SignedInProvider.waitFor(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
                return message != null && dialog.isShowing()
                        && message.getText().toString().equals(dialog.getContext().getString(R.string.update_version_dialog_text));
            });
        } finally {
            System.clearProperty("stubs.server.androidVersion");
            server.stop();
        }
    }
}
