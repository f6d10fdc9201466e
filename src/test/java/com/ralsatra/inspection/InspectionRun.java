package com.ralsatra.inspection;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.Models.VehicleInfoRequestModel;
import com.pelvatia.StandIn;
import com.ralsatra.inspection.Repository.Issues.Remote.InspectionCallback;
import com.ralsatra.inspection.Retrofit.SelfSigningClientBuilder;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;
import com.ralsatra.inspection.ViewQuestion.Model.Inspection;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.ralsatra.inspection.ViewQuestion.Model.NetworkOptions;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.StandInServer;

/**
 * Test support: a signed-in provider's self inspection of the "full" question set, started through
 * RalsatraInspection the way NavigationActivity.requestInspectIssues starts it, and the
 * InspectionActivity the library's startInspectionActivity asks for.
 */
final class InspectionRun {

    final String requestId;
    final Inspection inspection;

    private InspectionRun(String requestId, Inspection inspection) {
        this.requestId = requestId;
        this.inspection = inspection;
    }

    static InspectionRun start(StandInServer server, int autoFillTG) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        android.provider.Settings.Secure.putString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        OkHttpClient client = SelfSigningClientBuilder.createClient(context);
        String email = "garage" + System.nanoTime() + "@example.test";
        JsonObject auth = post(client, null, "register", new FormBody.Builder()
                .add("login_by", "manual").add("first_name", "Acme Garage").add("email", email)
                .add("mobile", "5550100").add("address", "1 Main St").add("password", "secret1"));
        String token = "Bearer " + auth.get("token").getAsString();
        post(client, token, "mobileVerify", new FormBody.Builder().add("code", server.verificationCode(email)));
        SharedHelper.putKey(context, "token", token);
        JsonObject info = post(client, token, "inspect/self", new FormBody.Builder().add("service_type", "1")
                .add("type", "vehicle").add("year", "2015").add("make", "Toyota").add("model", "Corolla"));
        String requestId = info.get("request_id").getAsString();

        NetworkOptions network = new NetworkOptions();
        network.setDomainPrefix(StandIn.HOST.substring(0, StandIn.HOST.indexOf('.')))
                .setDomainSuffix("providerApi").setApiToken(token);
        network.setPort("4443");
        // The library's own custom-host setting points it at the stand-in server.
        network.setCustomHost(StandIn.HOST.substring(0, StandIn.HOST.indexOf(':')));
        InspectionOptions options = new InspectionOptions();
        options.setNetworkOptions(network).setInspectionId(requestId).setResolvable(true)
                .setCountNotAnsweredTurboGraphics(autoFillTG != 0 && autoFillTG != 2)
                .setResumed(false).setDebugVariants(false);

        VehicleInfoRequestModel model = new VehicleInfoRequestModel();
        model.setRequestId(requestId);
        model.setType("vehicle");
        model.setYear("2015");
        model.setMake("Toyota");
        model.setModel("Corolla");
        model.setMileage("1200");
        model.setAutoFillTG(autoFillTG);
        model.setSelf(true);

        AtomicReference<Object> result = new AtomicReference<>();
        RalsatraInspection ralsatra = new RalsatraInspection(context, options, cb -> {
            Location location = new Location("test");
            location.setLatitude(40.7);
            location.setLongitude(-74.0);
            cb.onResult(location);
        });
        ralsatra.startSelfInspection(model, new InspectionCallback() {
            @Override
            public void onIssuesReady(Inspection inspection) {
                result.set(inspection);
            }

            @Override
            public void onError(int code, String error) {
                result.set(code + " " + error);
            }
        });
        await(() -> result.get() != null);
        if (!(result.get() instanceof Inspection)) throw new AssertionError(String.valueOf(result.get()));
        return new InspectionRun(requestId, (Inspection) result.get());
    }

    ActivityController<InspectionActivity> activity() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), InspectionActivity.class);
        intent.putExtra("inspection", inspection);
        return Robolectric.buildActivity(InspectionActivity.class, intent).setup();
    }

    /** Idles the main looper until the condition holds, so Retrofit and upload callbacks can run. */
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
    }

    private static JsonObject post(OkHttpClient client, String token, String path, FormBody.Builder body) throws Exception {
        Request.Builder request = new Request.Builder()
                .url("https://" + StandIn.HOST + "/providerApi/" + path).post(body.build());
        if (token != null) request.header("Authorization", token);
        try (Response response = client.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
