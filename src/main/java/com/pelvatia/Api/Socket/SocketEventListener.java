/*
 * Receives the name of each socket event together with its extracted data bundle.
 */
package com.pelvatia.Api.Socket;

import android.os.Bundle;

public interface SocketEventListener {
    void onSocketEvent(String event, Bundle bundle);
}
