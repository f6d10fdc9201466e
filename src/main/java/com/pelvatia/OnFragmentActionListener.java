package com.pelvatia;

import android.os.Bundle;

import com.pelvatia.Fragments.BaseFragment;

/**
 * Host of a BaseFragment: gives the auth token, receives the fragment's action codes and shows,
 * swaps or removes fragments and alerts on its behalf.
 */
public interface OnFragmentActionListener {

    String getToken();

    void onFragmentAction(int action, Bundle data);

    void addFragment(BaseFragment fragment);

    void replaceFragment(BaseFragment fragment);

    void removeFragment(BaseFragment fragment);

    void removeFragment();

    void showAlertDialog(String title, String message);
}
