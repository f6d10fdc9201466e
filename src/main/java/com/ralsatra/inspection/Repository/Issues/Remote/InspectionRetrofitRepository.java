/*
 * Starts, resumes, re-inspects or edits an inspection over Retrofit and delivers the result
 * through an InspectionCallback. Each entry point stores the callback, then hands a matching
 * specification to the parent's get(). On success, onResponse copies the server's identity fields
 * into the shared InspectionOptions and attaches that same object to the returned Inspection.
 * Later calls built from getOptions() therefore use the server's id.
 */
package com.ralsatra.inspection.Repository.Issues.Remote;

import android.content.Context;

import com.ralsatra.inspection.Repository.RetrofitRepository;
import com.ralsatra.inspection.Retrofit.InspectionResponse;
import com.ralsatra.inspection.ViewQuestion.Model.Inspection;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;

import retrofit2.Call;
import retrofit2.Response;

public class InspectionRetrofitRepository extends RetrofitRepository<InspectionResponse>
{
    /**
     * Only one callback is held at a time; each entry point replaces it, so overlapping requests
     * report to the latest caller.
     */
    private InspectionCallback callback;

    public InspectionRetrofitRepository(Context context, InspectionOptions options)
    {
        super(context, options);
    }

    public void startInspection(VehicleInfoBody body, InspectionCallback callback)
    {
        this.callback = callback;
        // Suffixes other than userApi and providerApi send no request, so the callback is never
        // called.
        switch (getOptions().getNetworkOptions().getDomainSuffix())
        {
            case "userApi":
                get(new StartInspectionRetrofitSpecification(getContext(), body, getToken(), "consumer"));
                break;
            case "providerApi":
                get(new StartInspectionRetrofitSpecification(getContext(), body, getToken(), "provider"));
                break;
        }
    }

    public void resumeInspection(InspectionCallback callback)
    {
        this.callback = callback;
        get(new GetIssuesRetrofitSpecification(getContext(), getOptions(), getToken()));
    }

    public void startReinspection(InspectionCallback callback)
    {
        this.callback = callback;
        get(new ReinspectionRetrofitSpecification(getContext(), getOptions().getInspectionId(), getOptions().isIssuesOnly(), getToken()));
    }

    public void editInspection(InspectionCallback callback)
    {
        this.callback = callback;
        get(new EditInspectionRetrofitSpecification(getContext(), getOptions().getInspectionId(), getOptions().isIssuesOnly(), getToken()));
    }

    @Override
    public void onResponse(Call<InspectionResponse> call, Response<InspectionResponse> response)
    {
        super.onResponse(call, response);
        if (response.isSuccessful())
        {
            if (response.body().isSuccess())
            {
                Inspection inspection = response.body().getData();
                InspectionOptions responseOptions = inspection.getOptions();
                // The server's values overwrite the local ones. For example, an inspection id
                // returned by start becomes the id used by later resume, reinspect or edit calls.
                getOptions().setInspectionId(responseOptions.getInspectionId());
                getOptions().setInspectionName(responseOptions.getInspectionName());
                // A missing type defaults to vin.
                getOptions().setType(responseOptions.getType() != null ? responseOptions.getType() : "vin");
                getOptions().setVehicle(responseOptions.getVehicle());
                getOptions().setSelf(responseOptions.isSelf());
                getOptions().setGalleryDisabled(responseOptions.isGalleryDisabled());
                // The inspection gets the repository's own options object in place of the parsed
                // copy.
                inspection.setOptions(getOptions());
                if (callback != null) callback.onIssuesReady(inspection);
            }
            else
            {
                callback.onError(response.body().getErrorCode(), response.body().getErrorMessage());
            }
        }
        else
        {
            // Reports the HTTP status and its reason phrase, e.g. 500 with "Internal Server
            // Error".
            callback.onError(response.code(), response.message());
        }
    }

    @Override
    public void onFailure(Call<InspectionResponse> call, Throwable t)
    {
        super.onFailure(call, t);
        if (callback != null)
        {
            // Negative codes mark outcomes on the client side: -2 when the call was cancelled, and
            // -1 with the exception message for any other failure.
            if (call.isCanceled())
                callback.onError(-2, "Request canceled");
            else
                callback.onError(-1, t.getMessage());
        }
    }
}
