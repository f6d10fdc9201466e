/*
 * Base fragment that hands navigation, alert dialogs, token lookup and result reporting to its
 * host through OnFragmentActionListener. onAttach rejects any host that does not implement it. It
 * can also hold a parent BaseActivity, set from outside, which serves as a fallback context. It
 * stores a bottom-navigation callback for subclasses. Analytics calls go to a FirebaseUtils built
 * in onCreate, and each onStart logs a screen-tracking event for the concrete class.
 */
package com.pelvatia.Fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelvatia.Activities.BaseActivity;
import com.pelvatia.Activities.Navigation.StateBottomNavigationCallback;
import com.pelvatia.Helper.Analytics.Analytics;
import com.pelvatia.Helper.Analytics.firebase.AnalyticsCallback;
import com.pelvatia.Helper.Analytics.firebase.FirebaseUtils;
import com.pelvatia.OnFragmentActionListener;

public class BaseFragment extends Fragment implements AnalyticsCallback {
    private OnFragmentActionListener listener;
    private BaseActivity activity;
    private FirebaseUtils firebaseUtils;
    private StateBottomNavigationCallback bottomNavigationCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so the attached context is used here instead of the
        // parent-activity fallback.
        firebaseUtils = new FirebaseUtils(getContext());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a message naming the host, instead of failing later at the
        // first delegated call.
        if (!(context instanceof OnFragmentActionListener))
            throw new RuntimeException(context.toString() + " must implement OnFragmentActionListener");
        setOnFragmentActionListener((OnFragmentActionListener) context);
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.screenTracking(getContext(), this.getClass());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Both references are dropped on detach, so the delegating methods below throw if called
        // afterwards.
        activity = null;
    }

    @Override
    public Context getContext() {
        // When the fragment has no attached context, the parent activity from setParentActivity is
        // returned instead; the result is null if neither is available.
        return super.getContext() == null ? getParentActivity() : super.getContext();
    }

    public OnFragmentActionListener getOnFragmentActionListener() {
        return listener;
    }

    private void setOnFragmentActionListener(OnFragmentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Like the other delegating methods, this needs an attached listener; detached or before
     * onAttach, it throws NullPointerException.
     */
    public String getToken() {
        return listener.getToken();
    }

    public void setFragmentActionDone(int action, Bundle data) {
        listener.onFragmentAction(action, data);
    }

    public void addFragment(BaseFragment fragment) {
        listener.addFragment(fragment);
    }

    public void replaceFragment(BaseFragment fragment) {
        listener.replaceFragment(fragment);
    }

    public void removeFragment(BaseFragment fragment) {
        listener.removeFragment(fragment);
    }

    public void removeFragment() {
        listener.removeFragment();
    }

    public void showAlertDialog(String title, String message) {
        listener.showAlertDialog(title, message);
    }

    /**
     * Returns false, meaning the fragment does not take the back press; subclasses override this
     * to handle it themselves.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void setParentActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public BaseActivity getParentActivity() {
        return activity;
    }


    @Override
    public void screenKey(String screenName) {
            // Until onCreate has built firebaseUtils, the analytics methods silently do nothing.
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
    /**
     * Only stored here; this class reads it back solely through getBottomNavigationCallback.
     */
    public void setStateBottomNavigation(StateBottomNavigationCallback bottomNavigationCallback) {
        this.bottomNavigationCallback = bottomNavigationCallback;
    }

    public StateBottomNavigationCallback getBottomNavigationCallback() {
        return bottomNavigationCallback;
    }
}
