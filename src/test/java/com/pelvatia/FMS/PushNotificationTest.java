package com.pelvatia.FMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.Activities.Navigation.SignedInProvider;
import com.pelvatia.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RemoteMessage dataMessage(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("message", text);
        return new RemoteMessage(bundle);
    }

    @Test
    public void dataMessageIsShownOnlyToASignedInProvider() {
        Context context = ApplicationProvider.getApplicationContext();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(dataMessage("Nobody is signed in"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        SharedHelper.putKey(context, "token", "Bearer abc");
        service.onMessageReceived(dataMessage("A customer is waiting"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("A customer is waiting", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void newDeviceTokenIsStoredAndSentToTheServer() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        String token = SignedInProvider.register(server, "push@pelvatia.test").token;
        assertEquals("Bearer " + token, SharedHelper.getKey(context, "token"));

        service.onNewToken("fcm-token-2");
        assertEquals("fcm-token-2", SharedHelper.getKey(context, "device_token"));
        SignedInProvider.waitFor(() -> "fcm-token-2".equals(server.deviceToken("push@pelvatia.test")));
    }

    @Test
    public void firebaseSettingsAreResources() {
        com.google.firebase.FirebaseOptions options = com.google.firebase.FirebaseOptions.fromResource(ApplicationProvider.getApplicationContext());
        assertEquals("pelvatia-inspector", options.getProjectId());
        assertEquals("104857600001", options.getGcmSenderId());
    }
}
