/*
 * Receives accept or decline decisions for an incoming request, by id.
 */
package com.pelvatia.Activities.Navigation;

public interface IncomingRequestResultCallback {

    void accept(String requestId);

    void decline(String requestId);
}
