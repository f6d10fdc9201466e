/*
 * Downloads a canvas from a given URL and passes the raw body to a CanvasLoadCallback.
 */
package com.ralsatra.inspection.Repository.Canvases.Remote;

import android.content.Context;

import com.ralsatra.inspection.Repository.RetrofitRepository;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CanvasRepository extends RetrofitRepository<ResponseBody>
{
    private CanvasLoadCallback callback;

    public CanvasRepository(Context context, InspectionOptions options)
    {
        super(context, options, true);
    }


    public void loadCanvas(String canvasUrl, CanvasLoadCallback callback)
    {
        this.callback=callback;
        get(new CanvasSpecification(canvasUrl));
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
    {
        super.onResponse(call, response);
        if(callback!=null){
            // Runs for any status code; Retrofit gives a null body for non-2xx replies, so the
            // callback may receive null. Network failures are not forwarded to this callback.
            callback.onUpload(response.body());
        }
    }
}
