/*
 * Builds the call that loads an inspection already in progress. It reads the id and the
 * issues-only flag from the shared options when the call is built, not when the object is
 * constructed.
 */
package com.ralsatra.inspection.Repository.Issues.Remote;

import android.content.Context;
import android.location.Location;

import com.ralsatra.inspection.Location.Communication.LocationModel;
import com.ralsatra.inspection.Repository.Specification.RetrofitSpecification;
import com.ralsatra.inspection.Retrofit.InspectionResponse;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Retrofit;

class GetIssuesRetrofitSpecification implements RetrofitSpecification<InspectionResponse>
{
    private Context context;
    private Location location;
    private InspectionOptions options;
    private String token;

    GetIssuesRetrofitSpecification(Context context, InspectionOptions options, String token)
    {
        this.context = context;
        this.options = options;
        this.token = token;
    }


    @Override
    public Call<InspectionResponse> toRetrofitCall(Retrofit retrofit)
    {
        IssuesSchema schema = retrofit.create(IssuesSchema.class);
        HashMap<String, String> params = new HashMap<>();
        // Here request_id goes in before the location entries, so addToMap would replace it if it
        // wrote that key. The edit and reinspection specifications use the reverse order.
        params.put("request_id", options.getInspectionId());
        LocationModel.addToMap(context, params, location);
        // true requests inspect/issues/problems; false requests inspect/issues.
        if (options.isIssuesOnly())
        {
            return schema.getInspectionForIssuesOnly(params, this.token);
        }
        else
        {
            return schema.getInspection(params, this.token);
        }
    }

    @Override
    public void setLocation(Location location)
    {
        this.location = location;
    }
}
