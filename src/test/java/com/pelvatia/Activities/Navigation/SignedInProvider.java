package com.pelvatia.Activities.Navigation;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvatia.Activities.Splash.SplashActivity;
import com.pelvatia.Api.SelfSigningClientBuilder;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * A provider registered at the stand-in server, with its token stored the way sign in stores it,
 * and the app started at the splash screen, which goes on to NavigationActivity.
 */
public final class SignedInProvider {

    public final String token;

    private SignedInProvider(String token) {
        this.token = token;
    }

    /** Registers and verifies a provider at the server and signs it in on this device. */
    public static SignedInProvider register(stubs.server.StandInServer server, String email) throws IOException {
        Context context = ApplicationProvider.getApplicationContext();
        OkHttpClient client = SelfSigningClientBuilder.createClient(context);
        JsonObject auth = post(client, "register", null, new FormBody.Builder()
                .add("login_by", "manual").add("device_type", "android").add("device_token", "")
                .add("first_name", "Acme Inspections").add("email", email).add("mobile", "5551234567")
                .add("address", "1 Main St").add("password", "secret1").build());
        String token = auth.get("token").getAsString();
        post(client, "mobileVerify", token, new FormBody.Builder().add("code", server.verificationCode(email)).build());

        SharedHelper.putKey(context, "token", "Bearer " + token);
        SharedHelper.putKey(context, "is_mobile_verified", true);
        SharedHelper.putKey(context, "is_profile_complete", true);
        // The user allowed location on an earlier start; the inspection library asks for it.
        shadowOf((android.app.Application) context).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return new SignedInProvider(token);
    }

    /** Also switches the provider available, as the profile's availability switch does. */
    static SignedInProvider registerAvailable(stubs.server.StandInServer server, String email) throws IOException {
        SignedInProvider provider = register(server, email);
        Context context = ApplicationProvider.getApplicationContext();
        post(SelfSigningClientBuilder.createClient(context), "availableUpdate", provider.token,
                new FormBody.Builder().add("status", "1").build());
        SharedHelper.putKey(context, "available", true);
        return provider;
    }

    /** Calls the provider API with this provider's token, as the app does; returns the answer. */
    public JsonObject post(String path, String... params) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) body.add(params[i], params[i + 1]);
        return post(SelfSigningClientBuilder.createClient(ApplicationProvider.getApplicationContext()), path, token, body.build());
    }

    public static JsonObject post(OkHttpClient client, String path, String token, FormBody body) throws IOException {
        Request.Builder request = new Request.Builder().url("https://" + StandIn.HOST + "/providerApi/" + path).post(body);
        if (token != null) request.header("Authorization", "Bearer " + token);
        try (Response response = client.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Launches SplashActivity and builds the NavigationActivity it starts, as the system would. */
    public static ActivityController<NavigationActivity> launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        while (next != null && !NavigationActivity.class.getName().equals(next.getComponent().getClassName()))
            next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("splash started no NavigationActivity", next);
        return Robolectric.buildActivity(NavigationActivity.class, next).setup();
    }

    /** Idles the main looper until the condition holds (OkHttp answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
