/*
 * Declares a JSON POST to vin: the Retrofit instance's converter serializes the Vehicle as the
 * body, and the token is sent as the Authorization header.
 */
package com.ralsatra.inspection.Repository.Vehicle.Remote;

import com.ralsatra.inspection.Retrofit.BaseResponse;
import com.ralsatra.inspection.ViewQuestion.Model.Vehicle;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface VehicleSchema {

    @Headers("Content-Type: application/json")
    @POST("vin")
    Call<BaseResponse<Vehicle>> getVehicleInfo(@Body Vehicle v, @Header("Authorization") String token);

}
