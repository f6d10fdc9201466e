/*
 * Notified by the ApproveUtils process methods after an approval is rolled back.
 */
package com.ralsatra.inspection.Utils.ApproveUtils;

public interface CancelApproveCallback {
    void cancelApprove();
}
