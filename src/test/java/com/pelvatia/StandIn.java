package com.pelvatia;

import android.content.Context;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.pelvatia.Api.ApiClient;
import com.pelvatia.Helper.Utils;

import stubs.server.StandInServer;

/**
 * Starts the stand-in server (stubs/server) and points the app at it the way the app's own server
 * chooser does: the server pref, then a new API client. The host name is mapped to this machine by
 * the JVM hosts file (stubs/hosts).
 */
public final class StandIn {

    public static final String HOST = "api.pelvatia.test:" + StandInServer.DEFAULT_PORT;

    private StandIn() {
    }

    public static StandInServer start() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // A device has an ANDROID_ID; Robolectric's has none until the host sets one.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Utils.setServer(context, HOST);
        ApiClient.destroy();
        ApiClient.init(context);
        ApiClient.build();
        return new StandInServer().start(StandInServer.DEFAULT_PORT);
    }
}
