package com.ralsatra.inspection;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Activities.Navigation.SignedInProvider;
import com.pelvatia.Models.VehicleInfoRequestModel;
import com.pelvatia.StandIn;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.server.StandInServer;

/**
 * Test setup shared by the inspection tests: a signed-in provider (token stored the way the app
 * stores it), a customer's request accepted and started by that provider through the server's own
 * endpoints, and the app's NavigationActivity that starts the inspection.
 */
final class InspectionFlow {

    static final String BASE = "https://" + StandIn.HOST + "/providerApi/";

    final StandInServer server;
    String token;
    String email;
    String requestId;
    NavigationActivity navigation;
    Intent started;

    InspectionFlow(StandInServer server) {
        this.server = server;
    }

    /** Registers a provider, verifies its phone and signs it in on this device (SignedInProvider). */
    InspectionFlow signIn() throws Exception {
        email = "p" + System.nanoTime() + "@pelvatia.test";
        token = SignedInProvider.register(server, email).token;
        return this;
    }

    /** A customer asks for the quick walk-around; the provider accepts and starts it (status 3). */
    InspectionFlow startedRequest() throws Exception {
        return startedRequest(2);
    }

    /** As startedRequest, for the given service. */
    InspectionFlow startedRequest(long serviceId) throws Exception {
        requestId = server.customerRequestsService("Ann", "5550199", serviceId, 0, 0, null);
        server.offerRequestTo(requestId, server.providerId(email));
        call("POST", "serviceAccept", "{\"request_id\":\"" + requestId + "\"}");
        call("POST", "serviceStarted", "{\"request_id\":\"" + requestId + "\"}");
        return this;
    }

    NavigationActivity openNavigation() {
        navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        idle();
        return navigation;
    }

    /** The vehicle form's confirm: the values it hands to NavigationActivity.requestInspectIssues. */
    VehicleInfoRequestModel vehicleForm() {
        VehicleInfoRequestModel model = new VehicleInfoRequestModel();
        model.setRequestId(requestId);
        model.setType("vehicle");
        model.setYear("2018");
        model.setMake("Toyota");
        model.setModel("Corolla");
        model.setMileage("12000");
        return model;
    }

    /** Waits for NavigationActivity to start the inspection screen, then builds it as the system would. */
    ActivityController<InspectionActivity> awaitInspection() {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(navigation).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(InspectionActivity.class.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        assertNotNull("the inspection screen was not started", next[0]);
        started = next[0];
        ActivityController<InspectionActivity> controller =
                Robolectric.buildActivity(InspectionActivity.class, next[0]).setup();
        idle();
        return controller;
    }

    /** Hands the inspection screen's result to NavigationActivity as request 6, as the system does. */
    void deliverResult(Activity inspection) {
        shadowOf(navigation).receiveResult(started, shadowOf(inspection).getResultCode(),
                shadowOf(inspection).getResultIntent());
        idle();
    }

    /** The provider's request as the app reads it from requestStatusCheck. */
    com.pelvatia.Models.RequestData activeRequest() throws Exception {
        JsonObject status = call("POST", "requestStatusCheck", "{}");
        return new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .fromJson(status.getAsJsonArray("data").get(0), com.pelvatia.Models.RequestData.class);
    }

    /** Opens the request from the inbox: NavigationActivity's fragment action 2. */
    void openFromInbox() throws Exception {
        android.os.Bundle data = new android.os.Bundle();
        data.putParcelable("request", activeRequest());
        navigation.onFragmentAction(2, data);
    }

    /** A click a user can make: the view is on screen and enabled. */
    static void click(android.view.View view) {
        assertNotNull(view);
        assertTrue("not shown", view.isShown());
        assertTrue("not enabled", view.isEnabled());
        view.performClick();
        idle();
    }

    static void idle() {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Polls the condition, idling the main looper (Retrofit callbacks land there), up to 10 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    JsonObject call(String method, String path, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(BASE + path).header("Authorization", "Bearer " + (token == null ? "" : token));
        RequestBody body = json == null ? null : RequestBody.create(MediaType.get("application/json"), json);
        b.method(method, body);
        try (Response r = client().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private static OkHttpClient client;

    static synchronized OkHttpClient client() throws Exception {
        if (client == null) {
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            client = new OkHttpClient.Builder().sslSocketFactory(ssl.getSocketFactory(), trustAll)
                    .hostnameVerifier((h, s) -> true).build();
        }
        return client;
    }
}
