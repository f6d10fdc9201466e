/*
 * Base dialog for screens that report a user's choice to the hosting activity. A subclass picks an
 * action code and fills the shared Bundle. A button click then passes both to the host's
 * OnDialogActionListener, which the host must implement because onAttach casts to it. Analytics
 * calls are forwarded to a FirebaseUtils created in onCreate, and each onStart logs a
 * screen-tracking event for the concrete class.
 */
package com.pelvatia.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.pelvatia.Helper.Analytics.Analytics;
import com.pelvatia.Helper.Analytics.firebase.AnalyticsCallback;
import com.pelvatia.Helper.Analytics.firebase.FirebaseUtils;
import com.pelvatia.OnDialogActionListener;
import com.pelvatia.R;

public class BaseDialogFragment extends DialogFragment implements DialogInterface.OnClickListener, AnalyticsCallback {

    /**
     * Action reported when no subclass has chosen one; onCreate resets the action to this value.
     */
    public static final int DEFAULT_ACTION = -1;
    private OnDialogActionListener listener;
    private int action;
    /**
     * Bundle handed to the listener with every action; subclasses add their data through
     * getBundle().
     */
    private Bundle bundle;
    private FirebaseUtils firebaseUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
        // The bundle only exists from onCreate onward, so getBundle() returns null before that.
        bundle = new Bundle();
        firebaseUtils = new FirebaseUtils(getContext());
        action = DEFAULT_ACTION;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnDialogActionListener fails here with a
        // ClassCastException.
        listener = (OnDialogActionListener) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.screenTracking(getContext(), this.getClass());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, onDialogActionDone and getToken have no listener, so they must only be
        // called while attached.
        listener = null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored action is reported whichever button was pressed, so subclasses must call
        // setAction before this runs.
        onDialogActionDone(action);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Sends the given code with the shared bundle, so subclasses can bypass the stored action.
     */
    public void onDialogActionDone(int action) {
        listener.onActionDone(action, bundle);
    }

    public String getToken() {
        return listener.getToken();
    }


    @Override
    public void screenKey(String screenName) {
        // Analytics calls made before onCreate are dropped silently, because firebaseUtils is
        // still null then.
        if (firebaseUtils != null) {
            firebaseUtils.setScreenKey(screenName);
        }
    }

    @Override
    public void event(String key) {
        if (firebaseUtils != null) {
            firebaseUtils.event(key);
        }
    }

    @Override
    public void eventWithoutScreen(String key) {
        if (firebaseUtils != null) {
            firebaseUtils.eventWithoutScreen(key);
        }
    }

    @Override
    public void event(Bundle params, String key) {
        if (firebaseUtils != null) {
            firebaseUtils.event(params, key);
        }
    }

    @Override
    public void eventFail(String key, String reason) {
        if (firebaseUtils != null) {
            firebaseUtils.eventFail(key, reason);
        }
    }

    @Override
    public void click(String key) {
        if (firebaseUtils != null) {
            firebaseUtils.click(key);
        }
    }

    @Override
    public void click(String key, Bundle params) {
        if (firebaseUtils != null) {
            firebaseUtils.click(key, params);
        }
    }

    @Override
    public void clickFail(String key, String reason) {
        if (firebaseUtils != null) {
            firebaseUtils.clickFail(key, reason);
        }
    }

    @Override
    public void input(String key) {
        if (firebaseUtils != null) {
            firebaseUtils.input(key);
        }
    }

    @Override
    public void input(String key, Bundle params) {
        if (firebaseUtils != null) {
            firebaseUtils.input(key, params);
        }
    }

    @Override
    public void inputFail(String key, String reason) {
        if (firebaseUtils != null) {
            firebaseUtils.inputFail(key, reason);
        }
    }
}
