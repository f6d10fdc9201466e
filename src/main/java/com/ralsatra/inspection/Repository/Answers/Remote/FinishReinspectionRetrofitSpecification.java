/*
 * Describes a reinspection finish request sent to a single POST endpoint, so no destination is
 * kept. Its body matches the inspection finish body: inspection id, issues flag, converted answers
 * and the location that RetrofitRepository sets before toRetrofitCall builds the body.
 */
package com.ralsatra.inspection.Repository.Answers.Remote;

import android.location.Location;

import com.ralsatra.inspection.Repository.Specification.RetrofitSpecification;
import com.ralsatra.inspection.Retrofit.BaseResponse;
import com.ralsatra.inspection.Utils.AnswersUtils;
import com.ralsatra.inspection.ViewQuestion.Model.Answer;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class FinishReinspectionRetrofitSpecification implements RetrofitSpecification<BaseResponse<ResponseBody>> {

    private String inspectionId;
    private boolean isIssues;
    private Location location;
    private Map<String, Answer> answers;
    private String token;

    FinishReinspectionRetrofitSpecification(String inspectionId, boolean isIssues, Map<String, Answer> answers, String token) {
        this.inspectionId = inspectionId;
        this.isIssues = isIssues;
        this.answers = answers;
        this.token = token;
    }

    @Override
    public Call<BaseResponse<ResponseBody>> toRetrofitCall(Retrofit retrofit) {
        // A new schema proxy is created per call, and the body is built here so it picks up the
        // latest location.
        return retrofit.create(AnswersSchema.class).finishReinspection(prepareAnswersBody(), token);
    }

    @Override
    public void setLocation(Location location) {
        this.location = location;
    }

    private AnswersBody prepareAnswersBody() {
        AnswersBody answersBody = new AnswersBody();
        answersBody.setRequestId(inspectionId);
        answersBody.setIssues(isIssues);
        answersBody.setAnswers(AnswersUtils.convertAnswersToServerAnswers(answers));
        answersBody.setLocation(location);
        return answersBody;
    }
}
