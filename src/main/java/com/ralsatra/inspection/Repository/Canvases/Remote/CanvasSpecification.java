/*
 * Turns a canvas URL into a GET call. Unlike the other specifications here, it sends no token and
 * no location.
 */
package com.ralsatra.inspection.Repository.Canvases.Remote;

import android.location.Location;

import com.ralsatra.inspection.Repository.Specification.RetrofitSpecification;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class CanvasSpecification implements RetrofitSpecification<ResponseBody>
{
    private String url;

    public CanvasSpecification(String url)
    {
        this.url = url;
    }

    @Override
    public Call<ResponseBody> toRetrofitCall(Retrofit retrofit)
    {
        CanvasSchema schema = retrofit.create(CanvasSchema.class);
        // With @Url, an absolute url replaces the base URL, and a relative one is resolved against
        // it.
        return schema.getCanvas(url);
    }

    @Override
    public void setLocation(Location location)
    {
        // No Need For Location
    }
}
