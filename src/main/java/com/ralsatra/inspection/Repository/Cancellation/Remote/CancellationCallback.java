/*
 * Receives the outcome of a cancellation request: success, or a failure message.
 */
package com.ralsatra.inspection.Repository.Cancellation.Remote;

public interface CancellationCallback
{
    void onInspectionCanceled();

    void onFailure(String message);
}
