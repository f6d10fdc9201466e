/*
 * Gets each broadcast's action and its extras, which may be null.
 */
package com.ralsatra.inspection.BroadcastReceiver;

import android.os.Bundle;

public interface ReceiverCallback {
    void onEventReceived(String action, Bundle data);
}
