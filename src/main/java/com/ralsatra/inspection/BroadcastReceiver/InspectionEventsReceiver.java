/*
 * Hands each received broadcast to a ReceiverCallback as its action string plus its extras bundle.
 * It does no filtering of its own: which actions arrive depends on the IntentFilter it is
 * registered with. The public action constants give senders and filters one shared set of strings.
 */
package com.ralsatra.inspection.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InspectionEventsReceiver extends BroadcastReceiver {
    public static final String ACTION_CHANGE_SERVICE_STATUS = "com.ralsatra.inspection.change_service_status";
    public static final String ACTION_CHANGE_AVAILABILIY = "com.ralsatra.inspection.change_availability";
    public static final String ACTION_SHOW_INCOMING_SERVICE = "com.ralsatra.inspection.show_incoming_service";
    public static final String ACTION_HIDE_INCOMING_SERVICE = "com.ralsatra.inspection.hide_incoming_service";
    public static final String ACTION_HANDLE_SOCKET_INTERNAL_EVENT = "com.ralsatra.inspection.handle_socket_internal_event";
    public static final String ACTION_UPDATE_CLIENT_POSITION = "com.ralsatra.inspection.update_client_position";
    public static final String ACTION_CHANGE_PROVIDER_STATUS = "com.ralsatra.inspection.change_provider_status";

    /**
     * May be null, in which case every broadcast is dropped.
     */
    private ReceiverCallback callback;

    public InspectionEventsReceiver(ReceiverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast is silently ignored when the callback or the intent is null. getExtras()
        // returns null for an intent without extras, so callbacks must handle a null Bundle.
        if (callback != null && intent != null)
            callback.onEventReceived(intent.getAction(), intent.getExtras());
    }
}
