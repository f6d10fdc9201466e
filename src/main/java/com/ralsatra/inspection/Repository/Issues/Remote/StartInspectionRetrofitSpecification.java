/*
 * Builds the call that starts a new inspection. It posts the vehicle info body to the consumer or
 * provider start endpoint, with the token as the Authorization header.
 */
package com.ralsatra.inspection.Repository.Issues.Remote;

import android.content.Context;
import android.location.Location;

import com.ralsatra.inspection.Repository.Specification.RetrofitSpecification;
import com.ralsatra.inspection.Retrofit.InspectionResponse;

import retrofit2.Call;
import retrofit2.Retrofit;

class StartInspectionRetrofitSpecification implements RetrofitSpecification<InspectionResponse>
{
    private Context context;
    private Location location;
    private VehicleInfoBody body;
    private String token;
    private String destination;

    StartInspectionRetrofitSpecification(Context context, VehicleInfoBody body, String token, String destination)
    {
        this.body = body;
        this.token = token;
        this.destination = destination;
        this.context = context;
    }

    @Override
    public Call<InspectionResponse> toRetrofitCall(Retrofit retrofit)
    {
        IssuesSchema schema = retrofit.create(IssuesSchema.class);
        // Writes the location into the caller's own body object, so a body reused for another
        // start still carries this location.
        body.setLocation(context, location);
        switch (destination)
        {
            case "consumer":
                return schema.startInspectionConsumer(body, token);
            case "provider":
                return schema.startInspectionProvider(body, token);
        }
        // An unknown destination falls back to the consumer endpoint.
        return schema.startInspectionConsumer(body, token);
    }

    @Override
    public void setLocation(Location location)
    {
        this.location = location;
    }
}
