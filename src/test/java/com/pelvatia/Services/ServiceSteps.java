package com.pelvatia.Services;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Activities.Splash.SplashActivity;
import com.pelvatia.Api.SelfSigningClientBuilder;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.R;
import com.pelvatia.Services.ServiceList.ServiceListFragment;
import com.pelvatia.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.StandInServer;

/**
 * Steps the Services tests share: a provider signed up and verified on the stand-in server, its
 * sign-in stored the way SignInManager stores it; the app started from the splash screen; the
 * inbox's Start button.
 */
final class ServiceSteps {

    private ServiceSteps() {
    }

    static void signIn(StandInServer server, String email) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        android.provider.Settings.Secure.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        OkHttpClient client = SelfSigningClientBuilder.createClient(context);
        JsonObject auth = post(client, null, "register", new FormBody.Builder()
                .add("login_by", "manual").add("first_name", "Acme Garage").add("email", email)
                .add("mobile", "5550100").add("address", "1 Main St").add("password", "secret1"));
        String token = auth.get("token").getAsString();
        post(client, token, "mobileVerify", new FormBody.Builder().add("code", server.verificationCode(email)));
        SharedHelper.putKey(context, "token", "Bearer " + token);
        SharedHelper.putKey(context, "token_expiry", "0");
        SharedHelper.putKey(context, "is_mobile_verified", true);
        SharedHelper.putKey(context, "is_profile_complete", true);
        // The user allowed location on an earlier start; the inspection library asks for it.
        shadowOf((android.app.Application) context).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static JsonObject post(OkHttpClient client, String token, String path, FormBody.Builder body) throws Exception {
        Request.Builder request = new Request.Builder()
                .url("https://" + StandIn.HOST + "/providerApi/" + path).post(body.build());
        if (token != null) request.header("Authorization", "Bearer " + token);
        try (Response response = client.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    static NavigationActivity startSignedIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        while (next != null && !NavigationActivity.class.getName().equals(next.getComponent().getClassName()))
            next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        // The user guide it opens on a first start is not part of these jobs.
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return activity;
    }

    /** The signed-in app at the inbox; Start pressed once the inbox has loaded the behaviours. */
    static ServiceListFragment openServiceList(NavigationActivity activity) {
        await(() -> SharedHelper.getKeySet(activity, "behaviors").size() > 0);
        activity.findViewById(R.id.materialRoundButtonStart).performClick();
        await(() -> current(activity) instanceof ServiceListFragment);
        return (ServiceListFragment) current(activity);
    }

    static Fragment current(NavigationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
