package com.pelvatia.auth;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.pelvatia.Activities.Navigation.SignedInProvider;
import com.pelvatia.Activities.Splash.SplashActivity;
import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.AuthResponse;
import com.pelvatia.FMS.MyFirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import retrofit2.Call;
import retrofit2.Response;

/** Steps the sign-in and registration tests share: the splash screen, waiting for the server. */
final class AuthSteps {

    private AuthSteps() {
    }

    /** FCM hands the app its device token, as it does on a first start before anyone signs in. */
    static void deliverDeviceToken() {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-device-token-1");
    }

    /** The splash screen after its delay, with its sign-in buttons wired. */
    static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return splash;
    }

    /** Clicks a view of the splash screen and starts the activity it asks for, as the system would. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(from, expected);
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = started(from, expected.getName());
        assertNotNull("not started: " + expected.getName(), intent);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The started activity of that class among those the app asked for so far (others are dropped), or null. */
    static Intent started(Activity from, String className) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(className)) return intent;
        }
        return null;
    }

    /** Idles the main looper until the condition holds, so Retrofit callbacks can run. */
    static void await(BooleanSupplier condition) {
        SignedInProvider.waitFor(condition);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a provider through the app's own API client, as the sign-up screen sends it. */
    static AuthResponse register(Bundle args) {
        AtomicReference<Response<AuthResponse>> result = new AtomicReference<>();
        ApiClient.build().registerProvider(args, new BaseCallback<AuthResponse>(ApplicationProvider.getApplicationContext()) {
            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                result.set(response);
            }

            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        await(() -> result.get() != null);
        assertTrue(result.get().body().isSuccess());
        return result.get().body();
    }

    static AuthResponse registerManual(String email, String password) {
        Bundle args = new Bundle();
        args.putString("device_type", "android");
        args.putString("device_token", "fcm-device-token-0");
        args.putString("login_by", "manual");
        args.putString("company_name", "Main Street Garage");
        args.putString("email", email);
        args.putString("phone", "5550100");
        args.putString("address", "1 Main St, San Mateo, CA");
        args.putString("password", password);
        return register(args);
    }

    static boolean visible(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
