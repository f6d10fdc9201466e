/*
 * Sends answer uploads and inspection or reinspection finish requests, and reports each result
 * through an AnswersUploadCallback. Each public method stores the callback, picks consumer or
 * provider endpoints from the network options' domain suffix, and hands a specification to the
 * inherited get, which may wait for a location before enqueuing. Retrofit then calls onResponse or
 * onFailure here, and these turn the HTTP status and body into one callback call.
 */
package com.ralsatra.inspection.Repository.Answers.Remote;

import android.content.Context;

import com.ralsatra.inspection.Repository.Destination;
import com.ralsatra.inspection.Repository.RetrofitRepository;
import com.ralsatra.inspection.Retrofit.BaseResponse;
import com.ralsatra.inspection.ViewQuestion.Model.Answer;
import com.ralsatra.inspection.ViewQuestion.Model.ElementLog;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class AnswersRetrofitRepository extends RetrofitRepository<BaseResponse<ResponseBody>> {
    public AnswersRetrofitRepository(Context context, InspectionOptions options) {
        super(context, options);
    }

    /**
     * Shared by all three requests; each call replaces it, so if two requests overlap on one
     * instance, both results go to the latest callback.
     */
    private AnswersUploadCallback callback;

    public void uploadAnswers(String answersId, Map<String, Answer> answers, List<ElementLog> logs, AnswersUploadCallback callback) {
        this.callback = callback;
        // Only userApi and providerApi are handled; with any other suffix no request is made and
        // the stored callback is never called.
        switch (getOptions().getNetworkOptions().getDomainSuffix()) {
            case "userApi":
                get(new AnswersRetrofitSpecification(getOptions().getInspectionId(), answersId, answers, logs, getToken(), Destination.CONSUMER));
                break;
            case "providerApi":
                get(new AnswersRetrofitSpecification(getOptions().getInspectionId(), answersId, answers, logs, getToken(), Destination.PROVIDER));
                break;
        }
    }


    public void finishInspection(Map<String, Answer> answers, AnswersUploadCallback callback) {
        this.callback = callback;
        switch (getOptions().getNetworkOptions().getDomainSuffix()) {
            case "userApi":
                get(new FinishInspectionRetrofitSpecification(
                        getOptions().getInspectionId(),
                        getOptions().isIssuesOnly(),
                        answers, getToken(),
                        Destination.CONSUMER
                ));
                break;
            case "providerApi":
                get(new FinishInspectionRetrofitSpecification(
                        getOptions().getInspectionId(),
                        getOptions().isIssuesOnly(),
                        answers, getToken(),
                        Destination.PROVIDER
                ));
                break;
        }
    }

    /**
     * Reinspection has a single endpoint, so no destination is chosen here.
     */
    public void finishReinspection(Map<String, Answer> answers, AnswersUploadCallback callback) {
        this.callback = callback;
        get(new FinishReinspectionRetrofitSpecification(
                getOptions().getInspectionId(),
                getOptions().isIssuesOnly(),
                answers, getToken()
        ));
    }

    @Override
    public void onResponse(Call<BaseResponse<ResponseBody>> call, Response<BaseResponse<ResponseBody>> response) {
        super.onResponse(call, response);
        if (response.isSuccessful()) {
            // An HTTP success can still carry a failed BaseResponse; that case reports the body's
            // error message instead of success.
            if (response.body().isSuccess() && callback != null) {
                callback.onAnswersUploaded();
            } else if (callback != null) {
                callback.onFailure(response.body().getErrorMessage());
            }
        } else if (callback != null) {
            // For a non-2xx status, Retrofit does not parse the body into BaseResponse, so the
            // HTTP status message is reported instead.
            callback.onFailure(response.message());
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<ResponseBody>> call, Throwable t) {
        super.onFailure(call, t);
        if (callback != null) {
            // The throwable's message may be null, and the callback then receives null.
            callback.onFailure(t.getMessage());
        }
    }
}
