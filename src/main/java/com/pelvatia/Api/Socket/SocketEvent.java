/*
 * Names the socket.io event strings that the adapter subscribes to and that the service maps to
 * broadcast actions; the annotation itself is kept only in source.
 */
package com.pelvatia.Api.Socket;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SocketEvent {
    String EVENT_STATUS_CHANGED = "request_change_status";
    String EVENT_PROVIDER_STATUS_CHANGED = "request_provider_status";
    String EVENT_NEW_INCOMING_REQUEST = "request_new_incoming";
    String EVENT_CONSUMER_POSITION_UPDATE = "customer_sync_position";
    String EVENT_AVAILABILITY_CHANGED = "available_sync";
    String EVENT_REQUEST_DECLINED = "request_declined";
}
