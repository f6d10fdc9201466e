/*
 * Declares screen-scoped analytics hooks: setting a screen key, plus event, click and input
 * reports with optional bundles and failure variants carrying an error.
 */
package com.pelvatia.Helper.Analytics.firebase;

import android.os.Bundle;

public interface AnalyticsCallback {

    void screenKey(String key);

    void event(String name);

    void event(Bundle bundle, String name);

    void eventWithoutScreen(String name);

    void eventFail(String name, String error);

    void click(String name);

    void click(String name, Bundle bundle);

    void clickFail(String name, String error);

    void input(String name);

    void input(String name, Bundle bundle);

    void inputFail(String name, String error);
}
