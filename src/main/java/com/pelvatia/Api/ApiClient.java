/*
 * Wraps the server's REST endpoints as callback-style methods for the rest of the app. init builds
 * a Retrofit proxy of ApiSchemas and keeps it in a static field, and build hands out one shared
 * ApiClient whose methods all go through that proxy. Each request method packs its arguments into
 * a form map, or a multipart map plus an optional file part, calls the matching ApiSchemas method
 * and enqueues the Call, so the result arrives later in the caller's callback. init must run
 * before any request method, and destroy clears both statics, so init is needed again after it.
 */
package com.pelvatia.Api;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.ralsatra.inspection.Location.Communication.LocationModel;
import com.pelvatia.Api.Models.AuthResponse;
import com.pelvatia.Api.Models.BaseResponse;
import com.pelvatia.Api.Models.CancelRequestResponse;
import com.pelvatia.Api.Models.GetInspectInfoResponse;
import com.pelvatia.Api.Models.GetVehicleResponse;
import com.pelvatia.Api.Models.StartServiceResponse;
import com.pelvatia.Api.Models.StatusResponse;
import com.pelvatia.Api.Models.VinCode;
import com.pelvatia.Helper.Utils;
import com.pelvatia.Models.Provider;
import com.pelvatia.Models.ProviderLocation;
import com.pelvatia.Models.Report;
import com.pelvatia.Models.RequestData;
import com.pelvatia.Models.Service;
import com.pelvatia.Models.UserRequest;
import com.pelvatia.Models.VehicleInfoModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stateless facade: instances hold no fields, and every method reads the shared static service
 * proxy, so any instance returned by build sends through whatever proxy init last built.
 */
public class ApiClient {

    /**
     * Lazily created by build and reset to null by destroy; it is unrelated to the service proxy,
     * so it can be non-null while service is still null.
     */
    static private ApiClient instance;
    /**
     * Retrofit-generated implementation of ApiSchemas; null until init runs and again after
     * destroy, and every request method dereferences it without a check.
     */
    static private ApiSchemas service;

    /**
     * Private so instances come only from build.
     */
    private ApiClient() {
    }

    /**
     * Must be called before any request method and again after destroy, because building the
     * Retrofit proxy is the only place service is assigned; calling it again replaces the proxy,
     * for example after the configured server changes.
     */
    public static void init(Context context) {
        buildRetrofitClient(context);
    }

    /**
     * Returns the same instance until destroy clears it, after which the next call creates a fresh
     * one.
     */
    public static ApiClient build() {
        if (instance == null) instance = new ApiClient();
        return instance;
    }

    /**
     * Clears both the instance and the proxy, so request methods on a previously obtained instance
     * fail until init rebuilds service.
     */
    public static void destroy() {
        instance = null;
        service = null;
    }

    /**
     * Builds the Gson converter, the base URL from the configured server and the HTTP client from
     * SelfSigningClientBuilder, then creates the ApiSchemas proxy from them.
     */
    private static void buildRetrofitClient(Context ctx) {
        // Only fields annotated with @Expose are read from or written to JSON, and lenient mode
        // lets Gson accept slightly malformed JSON instead of failing the call.
        Gson gson =
                new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .setLenient()
                        .create();

        String link = "https://" + Utils.getServer(ctx);
        // This server is served under a sub-path
        if (Utils.getServer(ctx).equals("lp.fleetcheck.example")) {
            // Retrofit requires a base URL that has a path to end with a slash, so the sub-path
            // carries a trailing slash or the relative endpoint paths would resolve wrongly.
            link += "/fleetcheck/";
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(link)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(SelfSigningClientBuilder.createClient(ctx))
                .build();

        // The proxy is shared by every ApiClient method, so rebuilding it here changes where all
        // later requests go.
        service = retrofit.create(ApiSchemas.class);
    }

    /**
     * Sends registration as a multipart request; which fields are sent depends on login_by, and
     * the values are read from the Bundle under the key names shown.
     */
    public void registerProvider(Bundle args, BaseCallback<AuthResponse> callback) {
        Map<String, RequestBody> bodyMap = new HashMap<>();
        String loginBy = args.getString("login_by");
        bodyMap.put("device_token", createPartFromString(args.getString("device_token")));
        bodyMap.put("device_type", createPartFromString(args.getString("device_type")));
        bodyMap.put("login_by", createPartFromString(loginBy));
        MultipartBody.Part body = null;
        // The match ignores case, so "Manual" also takes the manual branch; a null or any other
        // login_by value takes the social branch, which sends only social_code besides the device
        // fields.
        if (loginBy != null && loginBy.equalsIgnoreCase("manual")) {
            // The picture part is attached only when a path is present; otherwise body stays null
            // and the request carries no file.
            if (args.getString("picture", null) != null) {
                body = prepareFilePart("picture", args.getString("picture"));
            }
            // The Bundle's company_name goes to the server as first_name and phone goes as mobile.
            bodyMap.put("first_name", createPartFromString(args.getString("company_name")));
            bodyMap.put("email", createPartFromString(args.getString("email")));
            bodyMap.put("mobile", createPartFromString(args.getString("phone")));
            bodyMap.put("address", createPartFromString(args.getString("address")));
            bodyMap.put("password", createPartFromString(args.getString("password")));
            // The coordinates default to empty strings when the Bundle lacks them, so these parts
            // are always present in the manual branch.
            bodyMap.put("xlatitude", createPartFromString(args.getString("xlatitude", "")));
            bodyMap.put("xlongitude", createPartFromString(args.getString("xlongitude", "")));
        } else {
            bodyMap.put("social_code", createPartFromString(args.getString("social_unique_id")));
        }

        Call<AuthResponse> responseCall = service.registerUser(bodyMap, body);
        responseCall.enqueue(callback);
    }

    /**
     * Sends device, credential and social fields together whatever login_by is, so absent Bundle
     * keys go in as null map values.
     */
    public void loginProvider(Bundle args, Location lastLocation, BaseCallback<AuthResponse> callback) {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("device_token", args.getString("device_token"));
        bodyMap.put("device_type", args.getString("device_type"));
        bodyMap.put("login_by", args.getString("login_by"));
        bodyMap.put("email", args.getString("email"));
        bodyMap.put("password", args.getString("password"));
        bodyMap.put("social_code", args.getString("social_unique_id"));
        // Merges the last known location into the same form map, so the coordinates travel with
        // the login fields in one request.
        LocationModel.addToMap(bodyMap, lastLocation);

        Call<AuthResponse> responseCall = service.loginUser(bodyMap);
        responseCall.enqueue(callback);
    }

    public void restorePassword(String email, BaseCallback<BaseResponse> callback) {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("email", email);
        Call<BaseResponse> call = service.restorePassword(bodyMap);
        call.enqueue(callback);
    }

    /**
     * The auth token is passed to the schema method alongside the three password fields; comparing
     * the new password with its confirmation is left to the server.
     */
    public void changePassword(String oldPassword, String newPassword, String confirmPassword, String auth, BaseCallback<BaseResponse> callback) {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("password", newPassword);
        bodyMap.put("confirm_password", confirmPassword);
        bodyMap.put("old_password", oldPassword);
        Call<BaseResponse> call = service.changePassword(bodyMap, auth);
        call.enqueue(callback);
    }


    public void confirmPhoneNumber(String code, String auth, BaseCallback<BaseResponse> callback) {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("code", code);
        Call<BaseResponse> call = service.confirmPhone(bodyMap, auth);
        call.enqueue(callback);
    }

    public void resendCode(String authToken, BaseCallback<BaseResponse> callback) {
        Call<BaseResponse> call = service.resendCode(authToken);
        call.enqueue(callback);
    }

    public void acceptRequest(String requestId, String auth, BaseCallback<BaseResponse<UserRequest>> callback) {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("request_id", requestId);
        Call<BaseResponse<UserRequest>> responseCall = service.acceptRequest(bodyMap, auth);
        responseCall.enqueue(callback);
    }

    public void declineRequest(String requestId, String auth, BaseCallback<CancelRequestResponse> callback) {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("request_id", requestId);
        Call<CancelRequestResponse> responseCall = service.declineRequest(bodyMap, auth);
        responseCall.enqueue(callback);
    }

    public void cancelRequest(String requestId, String auth, BaseCallback<CancelRequestResponse> callback) {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("request_id", requestId);
        Call<CancelRequestResponse> responseCall = service.cancelRequest(bodyMap, auth);
        responseCall.enqueue(callback);
    }

    public void startService(String requestId, String auth, BaseCallback<StartServiceResponse> callback) {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("request_id", requestId);
        Call<StartServiceResponse> responseCall = service.startService(bodyMap, auth);
        responseCall.enqueue(callback);
    }

    /**
     * The flag is sent as the text "true" or "false", not as 1 or 0.
     */
    public void completeService(String requestId, boolean isIssues, String auth, BaseCallback<StartServiceResponse> callback) {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("request_id", requestId);
        bodyMap.put("is_issues", String.valueOf(isIssues));
        Call<StartServiceResponse> responseCall = service.completeService(bodyMap, auth);
        responseCall.enqueue(callback);
    }

    public void sendToReview(String requestId, String auth, BaseCallback<BaseResponse<Boolean>> callback) {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("request_id", requestId);
        Call<BaseResponse<Boolean>> call = service.sendToReview(bodyMap, auth);
        call.enqueue(callback);
    }

    public void getInspectInfo(String requestId, String auth, BaseCallback<GetInspectInfoResponse> callback) {
        Call<GetInspectInfoResponse> call = service.getInspectInfo(requestId, auth);
        call.enqueue(callback);
    }

    /**
     * Uses type "vin" and sends the fleet code and the model value under car_model_id, unlike the
     * vehicle variant, which sends it as model.
     */
    public void getInspectInfoForSelfVin(VehicleInfoModel model, String auth,
                                         BaseCallback<GetInspectInfoResponse> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("service_type", model.getServiceId());
        body.put("type", "vin");
        body.put("vin", model.getVin());
        body.put("year", model.getYear());
        body.put("make", model.getMake());
        body.put("car_model_id", model.getModel());
        body.put("code", model.getFleetCode());

        Call<GetInspectInfoResponse> call = service.getInspectInfoForSelfVin(body, auth);
        call.enqueue(callback);
    }

    /**
     * Uses type "vehicle" and identifies the car by year, make, model and trim with no VIN.
     */
    public void getInspectInfoForSelfVehicle(VehicleInfoModel model, String auth,
                                             BaseCallback<GetInspectInfoResponse> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("service_type", model.getServiceId());
        body.put("type", "vehicle");
        body.put("year", model.getYear());
        body.put("make", model.getMake());
        body.put("model", model.getModel());
        body.put("trim", model.getTrim());

        Call<GetInspectInfoResponse> call = service.getInspectInfoForSelfVehicle(body, auth);
        call.enqueue(callback);
    }

    /**
     * Posts to the same schema method as the vehicle variant; the server tells them apart by type
     * "heavy", and no trim is sent.
     */
    public void getInspectInfoForSelfHeavy(VehicleInfoModel model, String auth,
                                           BaseCallback<GetInspectInfoResponse> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("service_type", model.getServiceId());
        body.put("type", "heavy");
        body.put("year", model.getYear());
        body.put("make", model.getMake());
        body.put("model", model.getModel());

        Call<GetInspectInfoResponse> call = service.getInspectInfoForSelfVehicle(body, auth);
        call.enqueue(callback);
    }

    /**
     * Also shares the vehicle schema method, with type "idk".
     */
    public void getInspectInfoForSelfExample(VehicleInfoModel model, String auth,
                                             BaseCallback<GetInspectInfoResponse> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("service_type", model.getServiceId());
        body.put("type", "idk");
        // An id of 0 means no existing asset, so asset_id is left out; an id of 42 would be sent
        // as "42".
        if (model.getId() != 0)
            body.put("asset_id", String.valueOf(model.getId()));
        body.put("year", model.getYear());
        body.put("make", model.getMake());
        body.put("model", model.getModel());
        body.put("trim", model.getTrim());

        Call<GetInspectInfoResponse> call = service.getInspectInfoForSelfVehicle(body, auth);
        call.enqueue(callback);
    }

    /**
     * The method argument itself becomes the form key for the contact, so method "email" with
     * contact c sends email=c next to request_id and customer_name.
     */
    public void shareReport(String requestId, String method, String contact, String customerName,
                            String auth, BaseCallback<BaseResponse<Boolean>> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("request_id", requestId);
        body.put("customer_name", customerName);
        body.put(method, contact);
        Call<BaseResponse<Boolean>> call = service.shareReport(body, auth);
        call.enqueue(callback);
    }

    public void updateStatus(boolean online, String auth, BaseCallback<BaseResponse> callback) {
        Map<String, String> body = new HashMap<>();
        // The boolean is sent as a digit: true gives "1" and false gives "0".
        body.put("status", String.valueOf(online ? 1 : 0));
        Call<BaseResponse> call = service.updateProviderStatus(body, auth);
        call.enqueue(callback);
    }

    public void getProviderLocation(String auth, BaseCallback<ProviderLocation> callback) {
        Call<ProviderLocation> call = service.getProviderLocation(auth);
        call.enqueue(callback);
    }

    /**
     * The location model is passed to the schema method as is rather than as a form map.
     */
    public void updateUserLocation(ProviderLocation convertToServerModel, String auth, BaseCallback<ProviderLocation> callback) {
        Call<ProviderLocation> call = service.updateProviderLocation(convertToServerModel, auth);
        call.enqueue(callback);
    }

    /**
     * Bundle.getInt returns 0 when rating is absent, so a missing rating is sent as "0".
     */
    public void rateUser(Bundle params, String auth, BaseCallback<ResponseBody> callback) {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("request_id", params.getString("request_id"));
        bodyMap.put("rating", String.valueOf(params.getInt("rating")));
        Call<ResponseBody> call = service.rateUser(bodyMap, auth);
        call.enqueue(callback);
    }

    /**
     * Same vehicle fields as the VIN inspection lookup, minus service_type.
     */
    public void getServicesByVin(VehicleInfoModel model, int disableConfirm, String auth,
                                 BaseCallback<BaseResponse<List<Service>>> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("type", "vin");
        body.put("vin", model.getVin());
        body.put("year", model.getYear());
        body.put("make", model.getMake());
        body.put("car_model_id", model.getModel());
        body.put("code", model.getFleetCode());
        // confirm is sent only for positive values, so 1 adds confirm=1 while 0 or a negative
        // value leaves the key out.
        if (disableConfirm > 0) body.put("confirm", String.valueOf(disableConfirm));
        Call<BaseResponse<List<Service>>> call = service.getServicesByVin(body, auth);
        call.enqueue(callback);
    }

    public void getServicesByVehicle(VehicleInfoModel model, String auth,
                                     BaseCallback<BaseResponse<List<Service>>> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("type", "vehicle");
        body.put("year", model.getYear());
        body.put("make", model.getMake());
        body.put("model", model.getModel());
        body.put("trim", model.getTrim());
        Call<BaseResponse<List<Service>>> call = service.getServicesByVehicle(body, auth);
        call.enqueue(callback);
    }

    /**
     * Takes type from the model instead of a fixed value and sends the model value twice, as model
     * and as car_model_id, so one request serves both VIN and vehicle selection.
     */
    public void getServicesBySelect(VehicleInfoModel model, String auth,
                                    BaseCallback<BaseResponse<List<Service>>> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("type", model.getServiceType());
        body.put("vin", model.getVin());
        body.put("year", model.getYear());
        body.put("make", model.getMake());
        body.put("model", model.getModel());
        body.put("car_model_id", model.getModel());
        body.put("trim", model.getTrim());
        Call<BaseResponse<List<Service>>> call = service.getServicesBySelect(body, auth);
        call.enqueue(callback);
    }

    /**
     * Posts to the vehicle services schema method with type "heavy" and no trim, as the heavy
     * inspection lookup does.
     */
    public void getServicesByHeavy(VehicleInfoModel model, String auth,
                                   BaseCallback<BaseResponse<List<Service>>> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("type", "heavy");
        body.put("year", model.getYear());
        body.put("make", model.getMake());
        body.put("model", model.getModel());
        Call<BaseResponse<List<Service>>> call = service.getServicesByVehicle(body, auth);
        call.enqueue(callback);
    }

    /**
     * Needs no vehicle data; the body carries only type "idk".
     */
    public void getServicesByExample(String auth,
                                     BaseCallback<BaseResponse<List<Service>>> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("type", "idk");
        Call<BaseResponse<List<Service>>> call = service.getServicesByExample(body, auth);
        call.enqueue(callback);
    }

    public void dataByVinCode(String vinCode, String auth, BaseCallback<BaseResponse<VinCode>> callback) {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("vin", vinCode);
        Call<BaseResponse<VinCode>> call = service.dataByVinCode(bodyMap, auth);
        call.enqueue(callback);
    }

    public void getProviderDetails(String auth, BaseCallback<Provider> callback) {
        Call<Provider> call = service.getProviderDetails(auth);
        call.enqueue(callback);
    }

    /**
     * Builds a multipart update like manual registration but without password or coordinates, and
     * reads the fields from the Provider model.
     */
    public void saveProviderProfile(Provider providerModel, String auth, BaseCallback<Provider> callback) {
        Map<String, RequestBody> bodyMap = new HashMap<>();
        MultipartBody.Part body = null;
        // A null or empty picture path means no file part, so the profile is updated without
        // changing the picture.
        if (providerModel.getPicture() != null && !providerModel.getPicture().isEmpty()) {
            body = prepareFilePart("picture", providerModel.getPicture());
        }
        bodyMap.put("first_name", createPartFromString(providerModel.getFirstName()));
        bodyMap.put("email", createPartFromString(providerModel.getEmail()));
        bodyMap.put("mobile", createPartFromString(providerModel.getPhone()));
        bodyMap.put("address", createPartFromString(providerModel.getAddress()));

        Call<Provider> call = service.updateProvider(bodyMap, body, auth);
        call.enqueue(callback);
    }


    public void getRequestsList(String auth, BaseCallback<BaseResponse<List<UserRequest>>> callback) {
        Call<BaseResponse<List<UserRequest>>> call = service.getRequestsList(auth);
        call.enqueue(callback);
    }

    /**
     * Accepts any Retrofit Callback rather than BaseCallback, so the caller handles raw responses
     * and failures itself; page is passed to the schema method separately from auth.
     */
    public void getHistory(String auth, int page, Callback<BaseResponse<List<Report>>> callback) {
        Call<BaseResponse<List<Report>>> call = service.getHistory(auth, page);
        call.enqueue(callback);
    }

    /**
     * page is sent as decimal text in the form body, so page 3 becomes "3".
     */
    public void getSearchedReports(String value, int page, String auth,
                                   BaseCallback<BaseResponse<List<Report>>> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("search", value);
        body.put("page", Integer.toString(page));
        Call<BaseResponse<List<Report>>> call = service.getSearchedReports(auth, body);
        call.enqueue(callback);
    }

    /**
     * Unlike most calls, the result is wrapped in StatusResponse, not BaseResponse.
     */
    public void checkRequestStatus(String auth, BaseCallback<StatusResponse<List<RequestData>>> callback) {
        Call<StatusResponse<List<RequestData>>> call = service.checkRequestStatus(auth);
        call.enqueue(callback);
    }

    public void getRequestInfo(String requestId, String auth, BaseCallback<BaseResponse<UserRequest>> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("request_id", requestId);
        Call<BaseResponse<UserRequest>> call = service.getRequestInfo(body, auth);
        call.enqueue(callback);
    }

    /**
     * login_by and device_type are fixed to "manual" and "android" whatever the account's login
     * method.
     */
    public void updateDeviceToken(String deviceToken, String auth, BaseCallback<BaseResponse<Void>> callback) {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("device_token", deviceToken);
        bodyMap.put("login_by", "manual");
        bodyMap.put("device_type", "android");
        Call<BaseResponse<Void>> call = service.updateDeviceToken(bodyMap, auth);
        call.enqueue(callback);
    }

    public void getVehicleListByPage(int page, String auth, BaseCallback<GetVehicleResponse> callback) {
        Call<GetVehicleResponse> call = service.getVehicleListByPage(auth, page);
        call.enqueue(callback);
    }

    /**
     * Same search-and-page body as the report search, sent to the vehicle search schema method.
     */
    public void getSearchedCars(String value, int page, String auth, BaseCallback<GetVehicleResponse> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("search", value);
        body.put("page", Integer.toString(page));
        Call<GetVehicleResponse> call = service.getSearchedVehicles(auth, body);
        call.enqueue(callback);
    }


    private MultipartBody.Part prepareFilePart(String partName, String filePath) {
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Wraps a plain value as a text part with the multipart/form-data media type, so it can go
     * into the multipart maps beside file parts.
     */
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MultipartBody.FORM, descriptionString);
    }

    /**
     * The year, make, model and trim lookups fit together: each step passes the values chosen so
     * far, and their results can feed the vehicle-based service and inspection calls.
     */
    public void getYears(String auth, BaseCallback<BaseResponse<List<String>>> callback) {
        Call<BaseResponse<List<String>>> call = service.getYears(auth);
        call.enqueue(callback);
    }

    /**
     * Unlike models and trims, the year is passed to the schema method directly rather than in a
     * form map.
     */
    public void getMakes(String year, String auth, BaseCallback<BaseResponse<List<String>>> callback) {
        Call<BaseResponse<List<String>>> call = service.getMakes(auth, year);
        call.enqueue(callback);
    }

    public void getModels(String year, String make, String auth, BaseCallback<BaseResponse<List<String>>> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("year", year);
        body.put("make", make);
        Call<BaseResponse<List<String>>> call = service.getModels(auth, body);
        call.enqueue(callback);
    }

    /**
     * Sends year, make and model so the server can narrow trims to that combination.
     */
    public void getTrims(String year, String make, String model, String auth, BaseCallback<BaseResponse<List<String>>> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("year", year);
        body.put("make", make);
        body.put("model", model);
        Call<BaseResponse<List<String>>> call = service.geTrims(auth, body);
        call.enqueue(callback);
    }
}
