package com.ralsatra.vinscanner.screen.base.fragment;

import androidx.databinding.BaseObservable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * View model of a BaseFragment. It lives from the fragment's view creation until the fragment is
 * destroyed.
 */
public class BaseFragmentViewModel<F extends Fragment> extends BaseObservable {

    private F fragment;

    public BaseFragmentViewModel(F fragment) {
        this.fragment = fragment;
    }

    public F getFragment() {
        return fragment;
    }

    public FragmentActivity getActivity() {
        return fragment.getActivity();
    }

    public void onViewCreated() {

    }

    public void onDestroy() {

    }
}
