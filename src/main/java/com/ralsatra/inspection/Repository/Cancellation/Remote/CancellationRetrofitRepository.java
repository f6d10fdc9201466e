/*
 * Sends the cancellation request for the inspection in the current options and reports the result
 * to a CancellationCallback. cancelInspection picks the consumer or provider endpoint from the
 * domain suffix. The Retrofit callbacks below run the parent's handling first, then turn the
 * response into either success or a failure message.
 */
package com.ralsatra.inspection.Repository.Cancellation.Remote;

import android.content.Context;

import com.ralsatra.inspection.Repository.RetrofitRepository;
import com.ralsatra.inspection.Retrofit.BaseResponse;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;

import retrofit2.Call;
import retrofit2.Response;

public class CancellationRetrofitRepository extends RetrofitRepository<BaseResponse>
{
    /**
     * Holds only the latest caller's callback, so a second cancelInspection before the first reply
     * replaces it.
     */
    private CancellationCallback callback;

    public CancellationRetrofitRepository(Context context, InspectionOptions options)
    {
        super(context, options);
    }

    public void cancelInspection(CancellationCallback callback)
    {
        this.callback = callback;
        // Any suffix other than userApi or providerApi sends no request, so the callback is never
        // called.
        switch (getOptions().getNetworkOptions().getDomainSuffix())
        {
            case "userApi":
                get(new CancellationRetrofitSpecification(getOptions().getInspectionId(), getToken(), "consumer"));
                break;
            case "providerApi":
                get(new CancellationRetrofitSpecification(getOptions().getInspectionId(), getToken(), "provider"));
                break;
        }
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
    {
        super.onResponse(call, response);
        // Success needs both a 2xx status and the body's own success flag.
        if (response.isSuccessful() && response.body().isSuccess())
        {
            if (this.callback != null) {
                callback.onInspectionCanceled();
            }
        }
        else
        {
            if (this.callback != null) {
                // Without a body, this falls back to the HTTP status message, e.g. "Not Found" for
                // a 404.
                if (response.body() != null) callback.onFailure(response.body().getErrorMessage());
                else callback.onFailure(response.message());
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t)
    {
        super.onFailure(call, t);
        if (this.callback != null)
        {
            callback.onFailure(t.getMessage());
        }
    }
}
