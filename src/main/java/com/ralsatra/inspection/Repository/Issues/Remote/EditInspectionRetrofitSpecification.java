/*
 * Builds the call that opens an existing inspection for editing. It sends the inspection id and
 * location data as query parameters and chooses the issues-only or the full revise endpoint.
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

class EditInspectionRetrofitSpecification implements RetrofitSpecification<InspectionResponse>
{
    /**
     * Used only as an argument to LocationModel.addToMap.
     */
    private Context context;
    private Location location;
    private String inspectionId;
    private boolean issuesOnly;
    private String token;

    EditInspectionRetrofitSpecification(Context context, String id, boolean issuesOnly, String token)
    {
        this.context = context;
        this.inspectionId = id;
        this.issuesOnly = issuesOnly;
        this.token = token;
    }

    @Override
    public Call<InspectionResponse> toRetrofitCall(Retrofit retrofit)
    {
        IssuesSchema schema = retrofit.create(IssuesSchema.class);
        HashMap<String, String> params = new HashMap<>();
        // request_id is put after the location entries, so it overrides any value addToMap wrote
        // under the same key. location stays null unless setLocation ran first.
        LocationModel.addToMap(context, params, location);
        params.put("request_id", inspectionId);
        // true calls revise/problems; false calls revise.
        if (issuesOnly)
        {
            return schema.editInspectionIssues(params, token);
        }
        else
        {
            return schema.editFullInspection(params, token);
        }
    }

    @Override
    public void setLocation(Location location)
    {
        this.location = location;
    }
}
