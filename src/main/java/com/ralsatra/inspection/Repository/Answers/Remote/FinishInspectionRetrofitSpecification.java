/*
 * Describes an inspection finish request. It keeps the inspection id, the issues-only flag, the
 * answers and the token, and chooses the provider or consumer POST endpoint from its destination.
 * Like the upload specification, it builds the body only inside toRetrofitCall, so the location
 * set just before by RetrofitRepository is included. Unlike the upload, the body carries the
 * issues flag and no uuid or visit logs.
 */
package com.ralsatra.inspection.Repository.Answers.Remote;

import android.location.Location;

import com.ralsatra.inspection.Repository.Destination;
import com.ralsatra.inspection.Repository.Specification.RetrofitSpecification;
import com.ralsatra.inspection.Retrofit.BaseResponse;
import com.ralsatra.inspection.Utils.AnswersUtils;
import com.ralsatra.inspection.ViewQuestion.Model.Answer;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class FinishInspectionRetrofitSpecification implements RetrofitSpecification<BaseResponse<ResponseBody>> {
    private String inspectionId;
    /**
     * Sent as is_issues; the repository takes it from InspectionOptions.isIssuesOnly().
     */
    private boolean isIssues;
    private Map<String, Answer> answers;
    private String token;
    private String destination;
    private Location location;

    FinishInspectionRetrofitSpecification(String inspectionId, boolean isIssues, Map<String, Answer> answers, String token, @Destination String destination) {
        this.inspectionId = inspectionId;
        this.isIssues = isIssues;
        this.answers = answers;
        this.token = token;
        this.destination = destination;
    }

    @Override
    public Call<BaseResponse<ResponseBody>> toRetrofitCall(Retrofit retrofit) {
        AnswersSchema schema = retrofit.create(AnswersSchema.class);
        switch (destination) {
            case Destination.PROVIDER:
                return schema.finishInspectionProvider(prepareAnswersBody(), token);
            case Destination.CONSUMER:
            // Unknown destinations fall through to the consumer endpoint.
            default:
                return schema.finishInspectionConsumer(prepareAnswersBody(), token);
        }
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
