/*
 * Receives the parsed deep-link parameters, keyed by name, from DeeplinkUtils.
 */
package com.pelvatia.Helper.Analytics.deeplink;

import java.util.HashMap;

public interface DeeplinkActionCallback {

    void deeplinkAction(HashMap<String, String> deeplinkData);
}
