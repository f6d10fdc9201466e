package com.pelvatia.Fragments;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvatia.Api.SelfSigningClientBuilder;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.StandIn;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.StandInServer;

/**
 * Test support: a provider registered, verified and signed in on the stand-in server, its token
 * stored the way BaseActivity.updateToken stores it; plus finished self inspections for history.
 */
final class Provider {

    final String email;
    final String token;
    private final OkHttpClient client;

    private Provider(String email, String token, OkHttpClient client) {
        this.email = email;
        this.token = token;
        this.client = client;
    }

    static StandInServer startServer() throws Exception {
        return StandIn.start();
    }

    static Provider signIn(StandInServer server, String email) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        OkHttpClient client = SelfSigningClientBuilder.createClient(context);
        JsonObject auth = post(client, null, "register", new FormBody.Builder()
                .add("login_by", "manual").add("first_name", "Acme Garage").add("email", email)
                .add("mobile", "5550100").add("address", "1 Main St").add("password", "secret1"));
        String token = auth.get("token").getAsString();
        post(client, token, "mobileVerify", new FormBody.Builder().add("code", server.verificationCode(email)));
        SharedHelper.putKey(context, "token", "Bearer " + token);
        SharedHelper.putKey(context, "token_expiry", "0");
        return new Provider(email, token, client);
    }

    /** A self inspection of a vehicle, finished and completed; returns its request id. */
    String finishedInspection(String make) throws Exception {
        String id = inspectionAwaitingCompletion(make);
        post(client, token, "serviceCompleted", new FormBody.Builder().add("request_id", id).add("is_issues", "0"));
        return id;
    }

    /** A self inspection whose answers are sent (provider status 5) but not yet completed. */
    String inspectionAwaitingCompletion(String make) throws Exception {
        JsonObject info = post(client, token, "inspect/self", new FormBody.Builder().add("service_type", "2")
                .add("type", "vehicle").add("year", "2015").add("make", make).add("model", "Corolla"));
        String id = findRequestId(info);
        post(client, token, "inspect/start", new FormBody.Builder().add("request_id", id));
        post(client, token, "inspect/report", new FormBody.Builder().add("request_id", id));
        return id;
    }

    /** A customer's request this provider accepted and inspected, not yet completed. */
    String customerInspectionAwaitingCompletion(StandInServer server) throws Exception {
        post(client, token, "availableUpdate", new FormBody.Builder().add("status", "1"));
        java.util.Map<String, String> car = new java.util.HashMap<>();
        car.put("year", "2016");
        car.put("make", "Ford");
        car.put("model", "Focus");
        String id = server.customerRequestsService("Jane Doe", "5550199", 2, 0, 0, car);
        post(client, token, "serviceAccept", new FormBody.Builder().add("request_id", id));
        post(client, token, "serviceStarted", new FormBody.Builder().add("request_id", id));
        post(client, token, "inspect/start", new FormBody.Builder().add("request_id", id).add("type", "vehicle"));
        post(client, token, "inspect/report", new FormBody.Builder().add("request_id", id));
        return id;
    }

    /** The provider's active request with this id, as requestStatusCheck gives it. */
    JsonObject activeRequest(String id) throws Exception {
        for (com.google.gson.JsonElement e : post(client, token, "requestStatusCheck", new FormBody.Builder())
                .getAsJsonArray("data")) {
            if (id.equals(e.getAsJsonObject().get("request_id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The provider's details as the server holds them (GET userdetails). */
    JsonObject details() throws Exception {
        Request request = new Request.Builder().url("https://" + StandIn.HOST + "/providerApi/userdetails")
                .header("Authorization", "Bearer " + token).build();
        try (Response response = client.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Signs in again with a password (POST login); true when the server accepts it. */
    boolean acceptsPassword(String password) throws Exception {
        return post(client, null, "login", new FormBody.Builder().add("login_by", "manual")
                .add("email", email).add("password", password)).has("token");
    }

    private static String findRequestId(JsonObject info) {
        for (String key : new String[]{"request_id", "id", "inspection_id"}) {
            if (info.has(key)) return info.get(key).getAsString();
            if (info.has("data") && info.get("data").isJsonObject() && info.getAsJsonObject("data").has(key))
                return info.getAsJsonObject("data").get(key).getAsString();
        }
        throw new IllegalStateException(info.toString());
    }

    private static JsonObject post(OkHttpClient client, String token, String path, FormBody.Builder body) throws Exception {
        Request.Builder request = new Request.Builder()
                .url("https://" + StandIn.HOST + "/providerApi/" + path).post(body.build());
        if (token != null) request.header("Authorization", "Bearer " + token);
        try (Response response = client.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
