/*
 * Fetches vehicle details by posting the inspection options' vehicle, and reports through a
 * VehicleCallback. getVehicleDetailInfo stores the callback and passes a
 * VehicleRetrofitSpecification with that vehicle and the token to the inherited get. On a
 * successful response only the specifications are copied into the options' vehicle, while the
 * callback receives the server's whole Vehicle object. On failure the callback gets the HTTP
 * reason phrase or the throwable's message.
 */
package com.ralsatra.inspection.Repository.Vehicle.Remote;

import android.content.Context;

import com.ralsatra.inspection.Repository.RetrofitRepository;
import com.ralsatra.inspection.Retrofit.BaseResponse;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.ralsatra.inspection.ViewQuestion.Model.Vehicle;

import retrofit2.Call;
import retrofit2.Response;

public class VehicleRetrofitRepository extends RetrofitRepository<BaseResponse<Vehicle>> {

    private VehicleCallback callback;

    public VehicleRetrofitRepository(Context context, InspectionOptions inspectionOptions){
        super(context, inspectionOptions);
    }

    public void getVehicleDetailInfo(VehicleCallback vehicleCallback) {
        this.callback = vehicleCallback;
        this.get(new VehicleRetrofitSpecification(getOptions().getVehicle(), getToken()));
    }

    @Override
    public void onResponse(Call<BaseResponse<Vehicle>> call, Response<BaseResponse<Vehicle>> response) {
        super.onResponse(call, response);

        if (response.isSuccessful() && response.body().isSuccess()) {
            Vehicle clonedVehicle = response.body().getData();

            getOptions().getVehicle().setSpecifications(clonedVehicle.getSpecifications());

            if(this.callback!=null){
                this.callback.onVehicleInfoReady(clonedVehicle);
            }
        } else if(this.callback!=null){
            this.callback.onFailure(response.message());
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<Vehicle>> call, Throwable t){
        super.onFailure(call, t);

        if(this.callback!=null){
            this.callback.onFailure(t.getMessage());
        }
    }
}
