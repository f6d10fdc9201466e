/*
 * Carries the JSON body Gson builds for answer upload and finish requests, adding request and
 * answer fields to the location fields inherited from LocationModel. Each field has
 * @SerializedName for its JSON key and @Expose so Gson includes it when told to serialize only
 * exposed fields. Fields no specification sets keep Java defaults (null or false).
 */
package com.ralsatra.inspection.Repository.Answers.Remote;

import com.ralsatra.inspection.Location.Communication.LocationModel;
import com.ralsatra.inspection.ViewQuestion.Model.ElementLog;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class AnswersBody extends LocationModel {
    @SerializedName("request_id")
    @Expose
    private String requestId;
    @SerializedName("answers")
    @Expose
    private Map<String, ServerAnswer> answers;
    /**
     * Filled from InspectionOptions.isIssuesOnly() by both finish specifications; the upload
     * specification leaves it false.
     */
    @SerializedName("is_issues")
    @Expose
    private boolean isIssues;
    /**
     * Sent under the key uuid; only the upload specification sets it, and the finish
     * specifications leave it null.
     */
    @SerializedName("uuid")
    @Expose
    private String answerId;
    @SerializedName("visit_logs")
    @Expose
    private List<ElementLog> logs;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Map<String, ServerAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(Map<String, ServerAnswer> answers) {
        this.answers = answers;
    }

    public boolean isIssues() {
        return isIssues;
    }

    public void setIssues(boolean issues) {
        isIssues = issues;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public List<ElementLog> getLogs() {
        return logs;
    }

    public void setLogs(List<ElementLog> logs) {
        this.logs = logs;
    }
}
