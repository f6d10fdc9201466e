/*
 * Receives the action code that the user guide returns when it finishes with a result.
 */
package com.ralsatra.user_guide;

public interface PressDoneCallback {
    void pressDone(String actionCode);
}
