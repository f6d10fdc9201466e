package com.pelvatia.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.pelvatia.Api.Models.AuthResponse;
import com.pelvatia.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Response;
import stubs.server.StandInServer;

/** The app's ApiClient, wired as the app's start wires it, over Retrofit/OkHttp/TLS to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientLoginTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static AuthResponse await(Consumer<BaseCallback<AuthResponse>> call) {
        AtomicReference<AuthResponse> result = new AtomicReference<>();
        call.accept(new BaseCallback<AuthResponse>(ApplicationProvider.getApplicationContext()) {
            @Override
            public void onResponse(Call<AuthResponse> c, Response<AuthResponse> response) {
                super.onResponse(c, response);
                result.set(response.body());
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        return result.get();
    }

    private static Bundle credentials(String password) {
        Bundle args = new Bundle();
        args.putString("device_token", "fcm-token");
        args.putString("device_type", "android");
        args.putString("login_by", "manual");
        args.putString("email", "owner@acme.test");
        args.putString("password", password);
        return args;
    }

    @Test
    public void registeredProviderLogsInAndWrongPasswordGivesErrorShape() {
        Bundle register = credentials("secret1");
        register.putString("company_name", "Acme Inspections");
        register.putString("phone", "555-123-4567");
        register.putString("address", "1 Main St");
        AuthResponse registered = await(cb -> ApiClient.build().registerProvider(register, cb));
        assertTrue(registered.isSuccess());

        AuthResponse ok = await(cb -> ApiClient.build().loginProvider(credentials("secret1"), null, cb));
        assertTrue(ok.isSuccess());
        assertEquals(registered.getId(), ok.getId());
        assertEquals("Acme Inspections", ok.getName());

        AuthResponse wrong = await(cb -> ApiClient.build().loginProvider(credentials("wrong-password"), null, cb));
        assertFalse(wrong.isSuccess());
        assertTrue(wrong.getErrorScope().containsKey("password"));
    }
}
