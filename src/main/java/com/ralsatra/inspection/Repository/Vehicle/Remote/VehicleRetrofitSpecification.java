/*
 * Builds the vehicle lookup: toRetrofitCall writes the stored location onto the vehicle and posts
 * that vehicle as the request body with the token.
 */
package com.ralsatra.inspection.Repository.Vehicle.Remote;

import android.location.Location;

import com.ralsatra.inspection.Repository.Specification.RetrofitSpecification;
import com.ralsatra.inspection.Retrofit.BaseResponse;
import com.ralsatra.inspection.ViewQuestion.Model.Vehicle;

import retrofit2.Call;
import retrofit2.Retrofit;

public class VehicleRetrofitSpecification implements RetrofitSpecification<BaseResponse<Vehicle>> {

    private Vehicle vehicle;
    private Location location;

    private String token;

    public VehicleRetrofitSpecification(Vehicle vehicle, String token){
        this.vehicle = vehicle;
        this.token = token;
    }

    @Override
    public Call<BaseResponse<Vehicle>> toRetrofitCall(Retrofit retrofit) {
        VehicleSchema schema = retrofit.create(VehicleSchema.class);
        // The location is set on the vehicle itself, which VehicleRetrofitRepository takes from
        // the inspection options; unless setLocation ran first, null is written.
        this.vehicle.setLocation(location);

        return schema.getVehicleInfo(vehicle, token);
    }

    @Override
    public void setLocation(Location location) {
        this.location = location;
    }
}
