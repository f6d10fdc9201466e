package com.pelvatia.Fragments;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvatia.Activities.Navigation.SignedInProvider;
import com.pelvatia.Api.SelfSigningClientBuilder;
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
    private final SignedInProvider signedIn;
    private final OkHttpClient client = SelfSigningClientBuilder.createClient(ApplicationProvider.getApplicationContext());

    private Provider(String email, SignedInProvider signedIn) {
        this.email = email;
        this.token = signedIn.token;
        this.signedIn = signedIn;
    }

    static Provider signIn(StandInServer server, String email) throws Exception {
        return new Provider(email, SignedInProvider.register(server, email));
    }

    /** A self inspection of a vehicle, finished and completed; returns its request id. */
    String finishedInspection(String make) throws Exception {
        String id = inspectionAwaitingCompletion(make);
        signedIn.post("serviceCompleted", "request_id", id, "is_issues", "0");
        return id;
    }

    /** A self inspection whose answers are sent (provider status 5) but not yet completed. */
    String inspectionAwaitingCompletion(String make) throws Exception {
        JsonObject info = signedIn.post("inspect/self", "service_type", "2", "type", "vehicle",
                "year", "2015", "make", make, "model", "Corolla");
        String id = findRequestId(info);
        signedIn.post("inspect/start", "request_id", id);
        signedIn.post("inspect/report", "request_id", id);
        return id;
    }

    /** A customer's request this provider accepted and inspected, not yet completed. */
    String customerInspectionAwaitingCompletion(StandInServer server) throws Exception {
        signedIn.post("availableUpdate", "status", "1");
        java.util.Map<String, String> car = new java.util.HashMap<>();
        car.put("year", "2016");
        car.put("make", "Ford");
        car.put("model", "Focus");
        String id = server.customerRequestsService("Jane Doe", "5550199", 2, 0, 0, car);
        signedIn.post("serviceAccept", "request_id", id);
        signedIn.post("serviceStarted", "request_id", id);
        signedIn.post("inspect/start", "request_id", id, "type", "vehicle");
        signedIn.post("inspect/report", "request_id", id);
        return id;
    }

    /** The provider's active request with this id, as requestStatusCheck gives it. */
    JsonObject activeRequest(String id) throws Exception {
        for (com.google.gson.JsonElement e : signedIn.post("requestStatusCheck").getAsJsonArray("data")) {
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
        return SignedInProvider.post(client, "login", null, new FormBody.Builder().add("login_by", "manual")
                .add("email", email).add("password", password).build()).has("token");
    }

    private static String findRequestId(JsonObject info) {
        for (String key : new String[]{"request_id", "id", "inspection_id"}) {
            if (info.has(key)) return info.get(key).getAsString();
            if (info.has("data") && info.get("data").isJsonObject() && info.getAsJsonObject("data").has(key))
                return info.getAsJsonObject("data").get(key).getAsString();
        }
        throw new IllegalStateException(info.toString());
    }
}
