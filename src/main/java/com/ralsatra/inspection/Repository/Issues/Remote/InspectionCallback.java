/*
 * Receives either the loaded inspection or an error code with its message.
 */
package com.ralsatra.inspection.Repository.Issues.Remote;

import com.ralsatra.inspection.ViewQuestion.Model.Inspection;

public interface InspectionCallback
{
    void onIssuesReady(Inspection inspection);

    void onError(int code, String message);
}
