/*
 * Describes one answers upload as a Retrofit call. It keeps the inspection id, answer uuid,
 * answers, visit logs and token given at construction, plus a location set later.
 * RetrofitRepository calls setLocation before toRetrofitCall, and the body is built inside
 * toRetrofitCall, so the location held at that moment is the one sent. Answers are converted to
 * server form with AnswersUtils when the body is built.
 */
package com.ralsatra.inspection.Repository.Answers.Remote;

import android.location.Location;

import com.ralsatra.inspection.Repository.Destination;
import com.ralsatra.inspection.Repository.Specification.RetrofitSpecification;
import com.ralsatra.inspection.Retrofit.BaseResponse;
import com.ralsatra.inspection.Utils.AnswersUtils;
import com.ralsatra.inspection.ViewQuestion.Model.Answer;
import com.ralsatra.inspection.ViewQuestion.Model.ElementLog;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class AnswersRetrofitSpecification implements RetrofitSpecification<BaseResponse<ResponseBody>> {
    private String inspectionId;
    private Map<String, Answer> answers;
    private String token;
    private String uuid;
    private List<ElementLog> logs;
    private String destination;
    /**
     * Null when no location was obtained; RetrofitRepository passes null in that case.
     */
    private Location location;

    AnswersRetrofitSpecification(String inspectionId, String uuid, Map<String, Answer> answers, List<ElementLog> logs, String token, @Destination String destination) {
        this.inspectionId = inspectionId;
        this.answers = answers;
        this.logs = logs;
        this.token = token;
        this.uuid = uuid;
        this.destination = destination;
    }

    @Override
    public Call<BaseResponse<ResponseBody>> toRetrofitCall(Retrofit retrofit) {
        AnswersSchema schema = retrofit.create(AnswersSchema.class);
        switch (destination) {
            case Destination.PROVIDER:
                return schema.uploadAnswersProvider(prepareAnswersBody(), token);
            case Destination.CONSUMER:
            // Any destination other than PROVIDER, including an unexpected string, goes to the
            // consumer endpoint.
            default:
                return schema.uploadAnswersConsumer(prepareAnswersBody(), token);
        }
    }

    @Override
    public void setLocation(Location location) {
        this.location = location;
    }

    private AnswersBody prepareAnswersBody() {
        AnswersBody answersBody = new AnswersBody();
        answersBody.setAnswerId(uuid);
        answersBody.setRequestId(inspectionId);
        answersBody.setAnswers(AnswersUtils.convertAnswersToServerAnswers(answers));
        answersBody.setLocation(location);
        answersBody.setLogs(logs);
        return answersBody;
    }
}
