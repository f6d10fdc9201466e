/*
 * Builds the call that starts a reinspection of an existing inspection, sending its id and
 * location data as query parameters.
 */
package com.ralsatra.inspection.Repository.Issues.Remote;

import android.content.Context;
import android.location.Location;

import com.ralsatra.inspection.Location.Communication.LocationModel;
import com.ralsatra.inspection.Repository.Specification.RetrofitSpecification;
import com.ralsatra.inspection.Retrofit.InspectionResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Retrofit;

class ReinspectionRetrofitSpecification implements RetrofitSpecification<InspectionResponse>
{
    private Context context;
    private Location location;
    private String inspectionId;
    private boolean issuesOnly;
    private String token;

    ReinspectionRetrofitSpecification(Context context, String inspectionId, boolean issuesOnly, String token)
    {
        this.context = context;
        this.inspectionId = inspectionId;
        this.issuesOnly = issuesOnly;
        this.token = token;
    }

    @Override
    public Call<InspectionResponse> toRetrofitCall(Retrofit retrofit)
    {
        IssuesSchema schema = retrofit.create(IssuesSchema.class);
        HashMap<String, String> params = new HashMap<>();
        // Location entries go in first and request_id after, so the id wins if the keys clash.
        // location stays null unless setLocation was called before the call is built.
        LocationModel.addToMap(context, params, location);
        params.put("request_id", inspectionId);
        // true calls reinspect/problems; false calls reinspect.
        if (issuesOnly)
        {
            return schema.startReinspectionIssuesOnly(params, token);
        }
        else
        {
            return schema.startReinspection(params, token);
        }
    }

    @Override
    public void setLocation(Location location)
    {
        this.location = location;
    }
}
