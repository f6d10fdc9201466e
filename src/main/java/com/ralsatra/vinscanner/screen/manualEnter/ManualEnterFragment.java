/*
 * A fragment for manual VIN entry that binds ManualEnterFragmentVM to the fragment_manual_enter
 * layout through BaseFragment's template methods. The result callback is stored on the fragment
 * and handed to the view model when BaseFragment creates it. setVinResultCallback must therefore
 * be called before the view model is created, or the view model keeps a null callback.
 */
package com.ralsatra.vinscanner.screen.manualEnter;

import android.os.Bundle;

import com.ralsatra.vinscanner.BR;
import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.databinding.FragmentManualEnterBinding;
import com.ralsatra.vinscanner.screen.base.fragment.BaseFragment;
import com.ralsatra.vinscanner.screen.processingVin.ResultCallback;

public class ManualEnterFragment extends BaseFragment<ManualEnterFragmentVM, FragmentManualEnterBinding> {

    private ResultCallback mResultCallback;

    public static ManualEnterFragment newInstance() {

        // The arguments stay empty; the callback reaches the fragment through setVinResultCallback
        // instead.
        Bundle args = new Bundle();

        ManualEnterFragment fragment = new ManualEnterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ManualEnterFragmentVM onCreateViewModel(FragmentManualEnterBinding mBinding) {
        ManualEnterFragmentVM viewModel = new ManualEnterFragmentVM(this);
        viewModel.setVinResultCallback(mResultCallback);
        return viewModel;
    }

    @Override
    public int getVariable() {
        // BR.viewModel names the layout variable that receives the view model.
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_manual_enter;
    }

    public void setVinResultCallback(ResultCallback callback) {
        mResultCallback = callback;
    }
}
