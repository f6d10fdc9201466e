/*
 * Binds a context and a screen key so callers name only the object; each method puts the current
 * screenKey first and delegates to Firebase. If no screen key has been set, the joined event names
 * begin with "null".
 */
package com.pelvatia.Helper.Analytics.firebase;

import android.content.Context;
import android.os.Bundle;

public class FirebaseUtils {
    private Context context;
    private String screenKey;

    public FirebaseUtils(Context context) {
        this.context = context;
    }

    public void setScreenKey(String screenKey) {
        this.screenKey = screenKey;
    }

    /**
     * With screen key "cart", event("pay") logs "cart_pay" and then "event".
     */
    public void event(String key) {
        Firebase.event(context, screenKey, key);
    }

    public void event(Bundle bundle, String key) {
        Firebase.event(context, bundle, screenKey, key);
    }

    /**
     * Resolves to the single-name overload, so the key is logged as is, with no screen prefix and
     * no second event.
     */
    public void eventWithoutScreen(String key) {
        Firebase.event(context, key);
    }

    public void eventFail(String key, String error) {
        Firebase.eventFail(context, error, screenKey, key);
    }

    public void click(String key) {
        Firebase.click(context, screenKey, key);
    }

    public void click(String key, Bundle bundle) {
        Firebase.click(context, bundle, screenKey, key);
    }

    public void clickFail(String key, String error) {
        Firebase.clickFail(context, key, screenKey, error);
    }

    public void input(String key) {
        Firebase.input(context,screenKey,key);
    }

    public void input(String key,Bundle bundle) {
        Firebase.input(context,bundle,screenKey,key);
    }

    public void inputFail(String key,String error) {
        Firebase.inputFail(context,error,screenKey,key);
    }
}
