/*
 * Receives AnswerDataManager's requests to ask for permissions and to launch a capture intent with
 * its request code.
 */
package com.ralsatra.inspection.ViewQuestion.Data;

import android.content.Intent;

public interface DataManagerCallback {
    void requestPermission(int requestCode, String[] permissions);
    void startPhoto(int requestCode, Intent intent);
}
