package com.ralsatra.user_guide.base.base_binding;

import androidx.databinding.BaseObservable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Bindable view model that belongs to one fragment; it hears when the fragment's view goes away.
 */
public class FragmentViewModel<F extends Fragment> extends BaseObservable {

    private F fragment;

    public FragmentViewModel(F fragment) {
        this.fragment = fragment;
    }

    public F getFragment() {
        return fragment;
    }

    public FragmentActivity getActivity() {
        return fragment.getActivity();
    }

    public void onDestroyView() {

    }
}
