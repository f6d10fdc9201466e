/*
 * Declares the Retrofit contract for the provider side of the server API, which Retrofit turns
 * into an implementation at runtime. Each method returns a Call that the caller must execute or
 * enqueue, and a Call can run only once. Most endpoints take the raw Authorization header value as
 * an argument, so the caller supplies the token on every call. Request bodies are mostly plain
 * string maps, and paths are relative, so they resolve against the base URL of the Retrofit
 * instance that builds this interface. The interface is package-private, so only classes in this
 * package can reference it.
 */
package com.pelvatia.Api;

import com.pelvatia.Api.Models.AuthResponse;
import com.pelvatia.Api.Models.BaseResponse;
import com.pelvatia.Api.Models.CancelRequestResponse;
import com.pelvatia.Api.Models.GetInspectInfoResponse;
import com.pelvatia.Api.Models.GetVehicleResponse;
import com.pelvatia.Api.Models.StartServiceResponse;
import com.pelvatia.Api.Models.StatusResponse;
import com.pelvatia.Api.Models.VinCode;
import com.pelvatia.Models.Provider;
import com.pelvatia.Models.ProviderLocation;
import com.pelvatia.Models.Report;
import com.pelvatia.Models.RequestData;
import com.pelvatia.Models.Service;
import com.pelvatia.Models.UserRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * التعامل مع السيرڤر
 */
interface ApiSchemas {

    /**
     * لتسجيل الدخول
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/login")
    Call<AuthResponse> loginUser(@Body Map<String, String> credentials);


    /**
     * للتحقق من وجود حالة اجابة على طلب للمزود
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/requestStatusCheck")
    Call<StatusResponse<List<RequestData>>> checkRequestStatus(@Header("Authorization") String authorization);


    /**
     * قبول مكالمة
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/serviceAccept")
    Call<BaseResponse<UserRequest>> acceptRequest(@Body Map<String, String> data, @Header("Authorization") String authorization);

    /**
     * رفض مكالمة
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/serviceReject")
    Call<CancelRequestResponse> declineRequest(@Body Map<String, String> data, @Header("Authorization") String authorization);

    /**
     * الغاء مكالمة
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/cancelrequest")
    Call<CancelRequestResponse> cancelRequest(@Body Map<String, String> data, @Header("Authorization") String authorization);


    /**
     * استعلام عن أول طلب وارد
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/firstIncomingRequest")
    Call<BaseResponse<UserRequest>> getRequestInfo(@Body Map<String, String> data, @Header("Authorization") String authorization);

    /**
     * استعلام عن قائمة المكالمات الواردة
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/incomingRequest")
    Call<BaseResponse<List<UserRequest>>> getRequestsList(@Header("Authorization") String authorization);

    /**
     * استعلام عن معلومات تقرير
     */
    @POST("providerApi/inspect/self")
    Call<GetInspectInfoResponse> getInspectInfoForSelfVehicle(@Body Map<String, String> data, @Header("Authorization") String authorization);

    /**
     * Posts to the same path as getInspectInfoForSelfVehicle with the same argument and return
     * types; in the declaration the only difference is the explicit JSON Content-Type header.
     * Whether the server treats the request as a vehicle lookup or a VIN lookup depends on the
     * keys the caller puts in the map.
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/inspect/self")
    Call<GetInspectInfoResponse> getInspectInfoForSelfVin(@Body Map<String, String> data, @Header("Authorization") String authorization);

    /**
     * معلومات معاين التقرير
     */
    @Headers("Content-Type: application/json")
    @GET("providerApi/inspect")
    Call<GetInspectInfoResponse> getInspectInfo(@Query("request_id") String requestID, @Header("Authorization") String authorization );

    /**
     *  قبول الخدمة
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/serviceStarted")
    Call<StartServiceResponse> startService(@Body Map<String, String> requestData, @Header("Authorization") String authorization);


    /**
     *  enter for example
     */

    @POST("providerApi/serviceList")
    Call<BaseResponse<List<Service>>> getServicesByExample(@Body Map<String, String> params,
                                                          @Header("Authorization") String authorization);

    /**
     *  enter by vin code
     */

    @Headers("Content-Type: application/json")
    @POST("providerApi/vin")
    Call<BaseResponse<VinCode>> dataByVinCode(@Body Map<String, String> params,
                                               @Header("Authorization") String authorization);
    /**
     *  enter by select service
     */

    @POST("providerApi/serviceList")
    Call<BaseResponse<List<Service>>> getServicesBySelect(@Body Map<String, String> params,
                                                           @Header("Authorization") String authorization);

    /**
     *  enter by vin code
     */

    @Headers("Content-Type: application/json")
    @POST("providerApi/serviceList")
    Call<BaseResponse<List<Service>>> getServicesByVin(@Body Map<String, String> params,
                                                        @Header("Authorization") String authorization);

    /**
     *  enter by vehicle
     */

    @POST("providerApi/serviceList")
    Call<BaseResponse<List<Service>>> getServicesByVehicle(@Body Map<String, String> params,
                                                        @Header("Authorization") String authorization);


    /**
     * отправить на проверку
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/toAdvisor")
    Call<BaseResponse<Boolean>> sendToReview(@Body Map<String, String> params,
                                                           @Header("Authorization") String authorization);

    /**
     *  انهاء الخدمة
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/serviceCompleted")
    Call<StartServiceResponse> completeService(@Body Map<String, String> requestData, @Header("Authorization") String authorization);

    /**
     * для того чтобы поделиться репортом
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/inspect/share")
    Call<BaseResponse<Boolean>> shareReport(@Body Map<String, String> requestData,
                                                         @Header("Authorization") String authorization);


    /**
     * Unlike most calls here, this one takes no Authorization header. Each PartMap entry becomes a
     * form part named by its map key. The file argument is a MultipartBody.Part that already
     * carries its own name and filename headers, which is why its Part annotation has no name. No
     * JSON Content-Type is declared because multipart encoding sets its own content type with a
     * boundary.
     */
    @Multipart
    @POST("providerApi/register")
    Call<AuthResponse> registerUser(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * تغيير كلمة مرور
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/changePassword")
    Call<BaseResponse> changePassword(@Body Map<String, String> params, @Header("Authorization") String authorization);

    /**
     * إرسال كلمة مرور الكترونيا
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/forgotpassword")
    Call<BaseResponse> restorePassword(@Body Map<String, String> params);

    /**
     * للتحقق من رقم الهاتف
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/mobileVerify")
    Call<BaseResponse> confirmPhone(@Body Map<String, String> params, @Header("Authorization") String authorization);

    /**
     * لإعادة إرسال رمز التحقق من رقم الهاتف
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/mobileVerifyResend")
    Call<BaseResponse> resendCode(@Header("Authorization") String authorization);

    /**
     * لعمل تحديث لكافة المعلومات
     */
    @Multipart
    @POST("providerApi/updateProfile")
    Call<Provider> updateProvider(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file,
                                  @Header("Authorization") String authorization);


    /**
     * للحصول على معلومات المزود
     */
    @Headers("Content-Type: application/json")
    @GET("providerApi/userdetails")
    Call<Provider> getProviderDetails(@Header("Authorization") String authorization);

    /**
     * استعلام عن حالة توفر المزود
     */
    @Headers("Content-Type: application/json")
    @GET("providerApi/checkAvailableStatus")
    Call<ResponseBody> checkProviderStatus(@Header("Authorization") String authorization);
    /**
     *  لرفع تحديثات موقع المزود
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/locationUpdate")
    Call<ProviderLocation> updateProviderLocation(@Body ProviderLocation location,
                                                  @Header("Authorization") String authorization);
    /**
     *   لجلب معلومات الموقع
     */
    @Headers("Content-Type: application/json")
    @GET("providerApi/location")
    Call<ProviderLocation> getProviderLocation(@Header("Authorization") String authorization);

    /**
     * تحديث حالة المزود
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/availableUpdate")
    Call<BaseResponse> updateProviderStatus(@Body Map<String, String> params, @Header("Authorization") String authorization);


    /**
     *لتقييم المستخدم
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/rateUser")
    Call<ResponseBody> rateUser(@Body Map<String, String> params, @Header("Authorization") String authorization);

    /**
     * تحديث رقم الجهاز
     */
    @Headers("Content-Type: application/json")
    @POST("providerApi/device/update")
    Call<BaseResponse<Void>> updateDeviceToken(@Body Map<String, String> params, @Header("Authorization") String authorization);

    /**
     * لاستعلام عن جميع المركبات
     */
    @GET("providerApi/cars")
    Call<GetVehicleResponse> getVehicleListByPage(@Header("Authorization") String authorization,
                                                    @Query("page") int pageNumber);

    /**
     * Hits the same cars path as getVehicleListByPage, but every map entry becomes a query
     * parameter. Paging is therefore up to the caller: "page" must be put in the map to get a page
     * other than the server default. For example, a map holding page=2 and one filter key produces
     * cars?page=2&key=value, in the map's iteration order. Retrofit rejects null keys or values in
     * a QueryMap with an exception.
     */
    @GET("providerApi/cars")
    Call<GetVehicleResponse> getSearchedVehicles(@Header("Authorization") String authorization,
                                                 @QueryMap Map<String,String> filters);

    /**
     *لاستعلام عن تاريخ المكالمات
     */
    @Headers("Content-Type: application/json")
    @GET("providerApi/history")
    Call<BaseResponse<List<Report>>> getHistory(@Header("Authorization") String authorization,
                                                @Query("page") int pageNumber);

    /**
     * This is the history counterpart of getSearchedVehicles. It uses the same path as getHistory,
     * and all paging and filtering come from the caller's map, so a "page" entry must be included
     * here when a specific page is wanted.
     */
    @GET("providerApi/history")
    Call<BaseResponse<List<Report>>> getSearchedReports(@Header("Authorization") String authorization,
                                                        @QueryMap Map<String, String> filters);

    /**
     * رابط ملف موجود بالتقرير
     */
    @GET
    Call<ResponseBody> downloadReportFile(@Url String fileName, @Header("Authorization") String authorization);


    /**
     * Starts the vehicles lookup group, which sits outside the providerApi prefix. None of the
     * four lookups sends a body, so none declares a Content-Type. Each one returns a BaseResponse
     * that wraps a list of plain strings.
     */
    @GET("vehicles/years")
    Call<BaseResponse<List<String>>> getYears(@Header("Authorization") String authorization);


    /**
     * The year is sent as a string query value. For example, "2015" gives
     * vehicles/makes?year=2015. Retrofit leaves out a query parameter whose value is null, so
     * passing null requests makes with no year filter.
     */
    @GET("vehicles/makes")
    Call<BaseResponse<List<String>>> getMakes(@Header("Authorization") String authorization,
                                              @Query("year") String year);

    /**
     * The caller's map keys become the query names, so the parameter names the server expects are
     * not fixed by this declaration. They must match on the calling side.
     */
    @GET("vehicles/models")
    Call<BaseResponse<List<String>>> getModels(@Header("Authorization") String authorization,
                                               @QueryMap Map<String, String> data);

    /**
     * Works the same way as getModels, with the map entries sent as query parameters, but against
     * the trims path.
     */
    @GET("vehicles/trims")
    Call<BaseResponse<List<String>>> geTrims(@Header("Authorization") String authorization,
                                             @QueryMap Map<String, String> data);

}
