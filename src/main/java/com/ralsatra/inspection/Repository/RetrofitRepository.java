/*
 * Base for network repositories: it builds a Retrofit instance from RetrofitClient and, on get,
 * turns a RetrofitSpecification into a Call that it enqueues with itself as the callback. For
 * providers with a location callback set, the request waits for a location lookup and is then sent
 * with or without the result. The last built call is kept so cancel can replace it with a fresh
 * clone and repeat can enqueue that clone. Subclasses override onResponse and onFailure to read
 * results.
 */
package com.ralsatra.inspection.Repository;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.ralsatra.inspection.Location.Communication.LocationRequestCallback;
import com.ralsatra.inspection.Location.Communication.LocationResponseCallback;
import com.ralsatra.inspection.Repository.Specification.RetrofitSpecification;
import com.ralsatra.inspection.Repository.Specification.Specification;
import com.ralsatra.inspection.Retrofit.RetrofitClient;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.ralsatra.inspection.ViewQuestion.Model.NetworkOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class RetrofitRepository<Data> implements Repository<Data>, Callback<Data> {

    private Context context;
    private Retrofit retrofit;
    private Call<Data> call;
    private InspectionOptions options;
    private LocationRequestCallback locationRequestCallback;

    protected RetrofitRepository(Context context, InspectionOptions options) {
        this.context = context;
        this.options = options;
        this.retrofit = RetrofitClient.getInstance(context, options.getNetworkOptions());
    }

    /**
     * simple selects RetrofitClient's simple client instead of the shared instance.
     */
    protected RetrofitRepository(Context context, InspectionOptions options, boolean simple) {
        this.context = context;
        this.options = options;
        NetworkOptions networkOptions = options.getNetworkOptions();
        if (simple) {
            this.retrofit = RetrofitClient.getSimpleRetrofitClient(context, networkOptions);
        } else {
            this.retrofit = RetrofitClient.getInstance(context, networkOptions);
        }
    }

    /**
     * Only the shared client is destroyed; this repository keeps the Retrofit it already holds.
     */
    public void invalidate() {
        RetrofitClient.destroyInstance();
    }

    @Override
    public Data get(Specification specification) {
        // A location is requested only for providers, and only after setLocationRequestCallback;
        // otherwise the request goes out at once without a location. When waiting, the request is
        // sent only once the location callback reports a result or a failure.
        if (locationRequestCallback != null && options.isProvider()) {
            locationRequestCallback.locationRequest(new LocationResponseCallback() {
                @Override
                public void onResult(Location location) {
                    RetrofitRepository.this.createRetrofitEnqueue(specification, location);
                }

                @Override
                public void onFailure(Exception error) {
                    RetrofitRepository.this.createRetrofitEnqueue(specification);
                }
            });
        } else {
            createRetrofitEnqueue(specification);
        }

        // Results arrive asynchronously through onResponse or onFailure, so get always returns
        // null.
        return null;
    }

    private void createRetrofitEnqueue(Specification specification) {
        createRetrofitEnqueue(specification, null);
    }

    private void createRetrofitEnqueue(Specification specification, Location location) {
        // Anything that is not a RetrofitSpecification throws ClassCastException here.
        RetrofitSpecification<Data> retrofitSpecification = (RetrofitSpecification<Data>) specification;
        // The location must be set before toRetrofitCall, because the specifications build their
        // body there.
        retrofitSpecification.setLocation(location);
        call = retrofitSpecification.toRetrofitCall(retrofit);
        Log.e("RetrofitRepository", "get: " + call.request().toString());
        call.enqueue(this);
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
            // A Retrofit Call can run only once, so the cancelled call is swapped for an
            // unexecuted clone that repeat can send.
            call = call.clone();
        }
    }

    public void repeat() {
        // An enqueued call counts as executed, so this does nothing until cancel has replaced it
        // with a clone.
        if (call != null && !call.isExecuted()) {
            call.enqueue(this);
        }
    }

    @Override
    public void onFailure(Call<Data> call, Throwable t) {
        t.printStackTrace();
    }

    public String getToken() {
        return options.getNetworkOptions().getApiToken();
    }

    public InspectionOptions getOptions() {
        return options;
    }

    /**
     * Replacing options changes the token and options read later, but not the Retrofit built in
     * the constructor.
     */
    public void setOptions(InspectionOptions options) {
        this.options = options;
    }

    public void setLocationRequestCallback(LocationRequestCallback locationRequestCallback) {
        this.locationRequestCallback = locationRequestCallback;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Empty so subclasses can call super first, as AnswersRetrofitRepository does.
     */
    @Override
    public void onResponse(Call<Data> call, Response<Data> response) {
    }
}
