/*
 * Wraps one socket.io connection shared across the app. build creates the single instance from a
 * context and token, and connect attaches the event handlers and opens the socket. Each handler
 * then turns an incoming event into a Bundle and passes it to the one registered listener. The
 * static instance field is the shared state: getInstance and isConnected read it, and disconnect
 * clears it so the next build starts a fresh connection. Events that arrive while no listener is
 * set are only logged.
 */
package com.pelvatia.Api.Socket;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.pelvatia.Api.SelfSigningClientBuilder;
import com.pelvatia.Helper.Utils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

import java.net.URISyntaxException;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class SocketAdapter {

    /**
     * Scheme prefix that is joined to the server host from Utils to form the socket URL.
     */
    private static final String SERVER_IP = "https://";
    private static final String TAG = SocketAdapter.class.getSimpleName();


    /**
     * Single shared instance; it is null until build runs and again after a connected socket is
     * disconnected.
     */
    private static SocketAdapter adapter;
    private Socket socket;
    private SocketEventListener listener;
    /**
     * Stops the handlers from being attached twice, because socket.on adds another handler on each
     * call instead of replacing the existing one.
     */
    private boolean listenersRegistered;

    /**
     * Creates the adapter only on the first call; later calls return the existing one and ignore
     * the context and token they are given.
     */
    public static SocketAdapter build(Context context, String token) {
        if (adapter == null) {
            adapter = new SocketAdapter(context, token);
        }
        return adapter;
    }

    public static SocketAdapter getInstance() {
        return adapter;
    }

    /**
     * True only when an adapter exists, its socket was created, and socket.io reports that socket
     * as connected.
     */
    public static boolean isConnected() {
        return adapter != null && adapter.socket != null && adapter.socket.connected();
    }

    /**
     * With a null token nothing is set up and socket stays null, so connect and disconnect then do
     * nothing.
     */
    private SocketAdapter(Context context, String token) {
        if (token != null) {
            OkHttpClient client = SelfSigningClientBuilder.createClient(context);
            // These calls set process-wide defaults in the socket.io client, so the OkHttp client
            // from SelfSigningClientBuilder serves both the WebSocket and the HTTP calls.
            IO.setDefaultOkHttpWebSocketFactory(client);
            IO.setDefaultOkHttpCallFactory(client);
            IO.Options options = new IO.Options();
            // forceNew asks for a new manager instead of reusing a cached one for the same URL.
            // Only the WebSocket transport is listed, so there is no polling fallback.
            options.forceNew = true;
            options.reconnection = true;
            options.secure = true;
            options.hostname = SERVER_IP+ Utils.getServer(context);
            options.transports = new String[]
                    {
                            WebSocket.NAME
                    };
            // The token is sent as a query parameter without its "Bearer " prefix; for example,
            // "Bearer abc" becomes "token=abc".
            options.query = "token=" + token.replace("Bearer ","");

            try {
                this.socket = IO.socket(SERVER_IP+Utils.getServer(context), options);
                Log.d(TAG, "socket created "+"https://"+Utils.getServer(context));
            } catch (URISyntaxException e) {
                Log.d(TAG, "socket create failed "+"https://"+Utils.getServer(context));
                e.printStackTrace();
            }
        }
    }

    /**
     * Handlers are registered before connecting so that no early connect or error event is missed.
     * The method does nothing if there is no socket or it is already connected, and it returns the
     * static instance rather than this.
     */
    public SocketAdapter connect() {
        if (this.socket != null && !this.socket.connected()) {
            if (!listenersRegistered) {
                registerListeners();
                listenersRegistered = true;
            }
            this.socket.connect();
        }
        return adapter;
    }
    /**
     * Only a connected socket is torn down, after which the listener and the shared instance are
     * cleared so a later build makes a new adapter. If the socket is not connected, nothing is
     * cleared.
     */
    public void disconnect() {
        if (this.socket != null && this.socket.connected()) {
            this.socket.disconnect();
            this.listener = null;
            adapter = null;
        }
    }


    /**
     * Each handler logs the event, copies what it needs into a Bundle, and passes it on only if a
     * listener is set at that moment. The connection events carry empty bundles. The other
     * handlers read fields with optString and optInt, which give an empty string or 0 when a key
     * is absent.
     */
    private SocketAdapter registerListeners() {
        this.socket.on(Socket.EVENT_CONNECT, args -> {
            Log.e(TAG, "socket connected");
            if (listener != null) {
                listener.onSocketEvent(Socket.EVENT_CONNECT, new Bundle());
            }
        }).on(Socket.EVENT_CONNECTING, args -> {
            Log.e(TAG, "socket connecting");
            if (listener != null) {
                listener.onSocketEvent(Socket.EVENT_CONNECTING, new Bundle());
            }
        }).on(Socket.EVENT_CONNECT_ERROR, args -> {
            Exception error = ((Exception) args[0]);
            Log.e(TAG, "socket connect error: " + error.getMessage());
            if (listener != null) {
                listener.onSocketEvent(Socket.EVENT_CONNECT_ERROR, new Bundle());
            }
        }).on(Socket.EVENT_CONNECT_TIMEOUT, args -> {
            long timeout = ((long) args[0]);
            Log.e(TAG, "socket connect timeout: " + timeout);
            if (listener != null) {
                listener.onSocketEvent(Socket.EVENT_CONNECT_TIMEOUT, new Bundle());
            }
        }).on(Socket.EVENT_ERROR, args -> {
            // The "error" entry holds either the message string or the exception itself; any other
            // payload type leaves the bundle empty.
            Bundle bundle = new Bundle();
            if (args[0] instanceof String) {
                String error = (String) args[0];
                bundle.putSerializable("error", error);
                Log.e(TAG, "socket error: " + error);
            } else if (args[0] instanceof Exception) {
                Exception e = (Exception) args[0];
                bundle.putSerializable("error", e);
                Log.e(TAG, "socket error: " + e.getMessage());
            }
            if (listener != null) {
                listener.onSocketEvent(Socket.EVENT_ERROR, bundle);
            }
        }).on(SocketEvent.EVENT_STATUS_CHANGED, args -> {
            JSONObject data = ((JSONObject) args[0]);
            Log.e(TAG, "socket status changed: " + data.toString());
            Bundle bundle = new Bundle();
            bundle.putString("request_id", data.optString("request_id"));
            bundle.putInt("status", data.optInt("status"));
            bundle.putString("subject", data.optString("subject"));
            bundle.putString("message", data.optString("message"));
            bundle.putString("device_uid", data.optString("device_uid"));
            if (listener != null) {
                listener.onSocketEvent(SocketEvent.EVENT_STATUS_CHANGED, bundle);
            }
        }).on(SocketEvent.EVENT_PROVIDER_STATUS_CHANGED, args -> {
            JSONObject data = ((JSONObject) args[0]);
            Log.e(TAG, "socket provider status changed: " + data.toString());
            Bundle bundle = new Bundle();
            bundle.putString("request_id", data.optString("request_id"));
            bundle.putInt("provider_status", data.optInt("provider_status"));
            bundle.putInt("orig_provider_status", data.optInt("orig_provider_status"));
            bundle.putString("subject", data.optString("subject"));
            bundle.putString("message", data.optString("message"));
            bundle.putString("device_uid", data.optString("device_uid"));
            if (listener != null) {
                listener.onSocketEvent(SocketEvent.EVENT_PROVIDER_STATUS_CHANGED, bundle);
            }
        }).on(SocketEvent.EVENT_NEW_INCOMING_REQUEST, args -> {
            JSONObject data = ((JSONObject) args[0]);
            Log.e(TAG, "socket ralsatra_new incoming request: " + data.toString());
            Bundle bundle = new Bundle();
            bundle.putString("request_id", data.optString("request_id"));
            if (listener != null) {
                listener.onSocketEvent(SocketEvent.EVENT_NEW_INCOMING_REQUEST, bundle);
            }
        }).on(SocketEvent.EVENT_CONSUMER_POSITION_UPDATE, args -> {
            JSONObject data = ((JSONObject) args[0]);
            Log.e(TAG, "socket consumer location updated: " + data.toString());
            Bundle bundle = new Bundle();
            bundle.putString("request_id", data.optString("request_id"));
            bundle.putString("latitude", data.optString("latitude"));
            bundle.putString("longitude", data.optString("longitude"));
            bundle.putString("device_uid", data.optString("device_uid"));
            if (listener != null) {
                listener.onSocketEvent(SocketEvent.EVENT_CONSUMER_POSITION_UPDATE, bundle);
            }
        }).on(SocketEvent.EVENT_AVAILABILITY_CHANGED, args -> {
            JSONObject data = ((JSONObject) args[0]);
            Log.e(TAG, "socket availability changed: " + data.toString());
            Bundle bundle = new Bundle();
            // Converts the integer flag to a boolean: 1 gives true, while 0, a missing key or any
            // other number such as 2 gives false.
            bundle.putBoolean("available", data.optInt("available", 0) == 1);
            if (listener != null) {
                listener.onSocketEvent(SocketEvent.EVENT_AVAILABILITY_CHANGED, bundle);
            }
        }).on(SocketEvent.EVENT_REQUEST_DECLINED, args -> {
            JSONObject data = ((JSONObject) args[0]);
            Log.e(TAG, "socket request rejected: " + data.toString());
            Bundle bundle = new Bundle();
            bundle.putString("request_id", data.optString("request_id"));
            if (listener != null) {
                listener.onSocketEvent(SocketEvent.EVENT_REQUEST_DECLINED, bundle);
            }
        });
        return adapter;
    }

    /**
     * The listener is read at event time, so it can be replaced after connecting. Returns this so
     * the call can be chained with connect.
     */
    public SocketAdapter setEventListener(SocketEventListener listener) {
        this.listener = listener;
        return this;
    }
}
