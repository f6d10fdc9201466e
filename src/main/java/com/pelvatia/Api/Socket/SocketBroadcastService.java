/*
 * Runs socket setup as background work and relays socket events to the app as package-restricted
 * broadcasts. enqueueWork queues an Intent carrying the API token. onHandleWork then starts the
 * shared SocketAdapter with that token and registers this service as its listener. onSocketEvent
 * turns each event into a broadcast whose action depends on the event name, and onDestroy
 * disconnects the shared adapter.
 */
package com.pelvatia.Api.Socket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.JobIntentService;

public class SocketBroadcastService extends JobIntentService implements SocketEventListener {
    public static final String API_TOKEN = "token";
    /**
     * Fixed id that JobIntentService uses for this service's work; it must stay the same for every
     * enqueue of this class.
     */
    private static final int JOB_ID = 1435;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        Log.e("Service","enqueueWork");
        enqueueWork(context, SocketBroadcastService.class, JOB_ID, work);
    }

    @Override
    public void onDestroy() {
        // Disconnecting clears the shared adapter only if its socket is connected; otherwise the
        // instance and its listener stay in place.
        if (SocketAdapter.getInstance() != null) {
            SocketAdapter.getInstance().disconnect();
        }
        super.onDestroy();
        Log.e("Service","onDestroy: ");
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.e("Service","onHandleWork");
        if (intent != null) {
            String token = intent.getStringExtra(API_TOKEN);
            // Work that carries no token is ignored.
            if (token != null) {
                initSocket(token);
            }
        }
    }

    private void initSocket(String token) {
        // An existing adapter that is not connected is reused as it is, keeping the token it was
        // built with; only its listener is replaced.
        if(!SocketAdapter.isConnected()) {
            SocketAdapter.build(this.getBaseContext(), token).setEventListener(this).connect();
        }
    }

    @Override
    public void onSocketEvent(String event, Bundle bundle) {
        Intent intent = null;
        switch (event) {
            case SocketEvent.EVENT_STATUS_CHANGED:
                intent = new Intent("com.ralsatra.inspection.change_service_status");
                break;
            case SocketEvent.EVENT_PROVIDER_STATUS_CHANGED:
                intent = new Intent("com.ralsatra.inspection.change_provider_status");
                break;
            case SocketEvent.EVENT_NEW_INCOMING_REQUEST:
                intent = new Intent("com.ralsatra.inspection.show_incoming_service");
                break;
            case SocketEvent.EVENT_CONSUMER_POSITION_UPDATE:
                intent = new Intent("com.ralsatra.inspection.update_client_position");
                break;
            case SocketEvent.EVENT_AVAILABILITY_CHANGED:
                intent = new Intent("com.ralsatra.inspection.change_availability");
                break;
            case SocketEvent.EVENT_REQUEST_DECLINED:
                intent = new Intent("com.ralsatra.inspection.hide_incoming_service");
                break;
            default:
                intent = new Intent("com.ralsatra.inspection.handle_socket_internal_event");
        }

        intent.putExtras(bundle);
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(this.getPackageName());
        this.sendBroadcast(intent);
    }
}
