/*
 * A request description that yields a Retrofit Call from a given Retrofit instance and accepts a
 * location.
 */
package com.ralsatra.inspection.Repository.Specification;

import android.location.Location;

import retrofit2.Call;
import retrofit2.Retrofit;

public interface RetrofitSpecification<Data> extends Specification {
    Call<Data> toRetrofitCall(Retrofit retrofit);
    void setLocation(Location location);
}
