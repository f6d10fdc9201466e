/*
 * Builds the Retrofit call that cancels one inspection. It chooses the consumer or provider
 * endpoint by destination and sends the token as the Authorization header.
 */
package com.ralsatra.inspection.Repository.Cancellation.Remote;

import android.location.Location;

import com.ralsatra.inspection.Repository.Specification.RetrofitSpecification;
import com.ralsatra.inspection.Retrofit.BaseResponse;

import retrofit2.Call;
import retrofit2.Retrofit;

public class CancellationRetrofitSpecification implements RetrofitSpecification<BaseResponse>
{
    /**
     * Stays null until setLocation is called, and is read only when toRetrofitCall builds the
     * body.
     */
    private Location location;
    private String inspectionId;
    private String token;
    private String destination;

    public CancellationRetrofitSpecification(String inspectionId, String token, String destination)
    {
        this.inspectionId = inspectionId;
        this.token = token;
        this.destination = destination;
    }

    @Override
    public Call<BaseResponse> toRetrofitCall(Retrofit retrofit)
    {
        CancellationSchema schema = retrofit.create(CancellationSchema.class);
        switch (destination)
        {
            case "consumer":
                return schema.cancelInspectionConsumer(prepareCancellationBody(), token);
            case "provider":
                return schema.cancelInspectionProvider(prepareCancellationBody(), token);
        }
        // Any destination other than consumer or provider falls back to the consumer endpoint.
        return schema.cancelInspectionConsumer(prepareCancellationBody(), token);
    }

    @Override
    public void setLocation(Location location)
    {
        this.location = location;
    }

    /**
     * Builds a new body on each call, so it holds the location set at the time the call is built.
     */
    private CancellationBody prepareCancellationBody()
    {
        CancellationBody cancellationBody = new CancellationBody();
        cancellationBody.setInspectionId(inspectionId);
        cancellationBody.setLocation(location);
        return cancellationBody;
    }
}
