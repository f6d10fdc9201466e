/*
 * Receives the single outcome of an answers upload or finish request.
 */
package com.ralsatra.inspection.Repository.Answers.Remote;

public interface AnswersUploadCallback {
    void onAnswersUploaded();

    void onFailure(String message);
}
