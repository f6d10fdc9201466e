/*
 * Tests the app's Firebase messaging service under Robolectric in two ways. A data message is sent
 * as the RECEIVE broadcast, and the service start it causes is captured and run. A new device
 * token is passed straight to onNewToken, which must store it and send it to the server. setUp
 * creates FirebaseInitProvider before the server starts, so Firebase is initialised as on a real
 * process start. The first test shows that whether a notification appears depends on the stored
 * "token" preference.
 */
package com.pelvatia.FMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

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

    /**
     * A fresh server per test; the token test reads back from it the device token it received.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // the system creates the app's content providers when its process starts
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.pelvatia.firebaseinitprovider");
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Delivers a high-priority data message the way Google Play services does: the RECEIVE broadcast
     * to Firebase's receiver, which starts the app's messaging service; the service is then run
     * with that start intent, as the system would. Waits until the service is done with it.
     */
    private static void deliver(String messageId, String text) {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        // Clears the record of started services so the polling below only sees services started by
        // this broadcast.
        shadowOf(app).clearStartedServices();   // e.g. Firebase asking Play services for a token
        // The explicit package and foreground flag match a high-priority delivery; the "message"
        // extra is the text the test later expects as the notification's content text.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("from", "104857600001").putExtra("google.message_id", messageId).putExtra("message", text));
        // A one-element array lets the lambda keep the intent it polled; each poll removes one
        // started service, so any that are not MESSAGING_EVENT are dropped until the right one
        // shows up.
        Intent[] started = new Intent[1];
        SignedInProvider.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && "com.google.firebase.MESSAGING_EVENT".equals(started[0].getAction()));
        // The service is built from the captured intent instead of being started by the system;
        // startCommand(0, 1) hands it over with start id 1.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, started[0])
                .create().startCommand(0, 1).get();
        // The service handles the intent off the main thread and stops itself when done; waiting
        // for that keeps the assertions from running before any notification is posted.
        SignedInProvider.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void dataMessageIsShownOnlyToASignedInProvider() {
        Context context = ApplicationProvider.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // With no stored token the message must produce no notification.
        deliver("0:1", "Nobody is signed in");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // Only the preference is set here; no provider is registered for this message.
        SharedHelper.putKey(context, "token", "Bearer abc");
        deliver("0:2", "A customer is waiting");
        // Exactly one, since the first message posted none.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("A customer is waiting", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void newDeviceTokenIsStoredAndSentToTheServer() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Created before registering, so the onNewToken call below runs with the token that
        // register stored.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        String token = SignedInProvider.register(server, "push@pelvatia.test").token;
        assertEquals("Bearer " + token, SharedHelper.getKey(context, "token"));

        // The local store is written before onNewToken returns, as the next assertion shows; the
        // server update arrives later, hence the wait.
        service.onNewToken("fcm-token-2");
        assertEquals("fcm-token-2", SharedHelper.getKey(context, "device_token"));
        SignedInProvider.waitFor(() -> "fcm-token-2".equals(server.deviceToken("push@pelvatia.test")));
    }
}
