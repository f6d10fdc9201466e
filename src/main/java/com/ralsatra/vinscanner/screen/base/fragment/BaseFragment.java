package com.ralsatra.vinscanner.screen.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.screen.base.activity.BaseActivity;

/**
 * Inflates getLayoutId() with data binding, then creates the view model from the binding and binds
 * it under getVariable(). The view model hears onViewCreated and onDestroy. A toolbar in the layout
 * becomes the host activity's action bar, so the activity's title, up button and menu show on it;
 * the host therefore needs a theme without a window action bar.
 */
public abstract class BaseFragment<VM extends BaseFragmentViewModel, B extends ViewDataBinding> extends Fragment {

    private B binding;
    private VM viewModel;

    protected abstract VM onCreateViewModel(B binding);

    public abstract int getVariable();

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        viewModel = onCreateViewModel(binding);
        binding.setVariable(getVariable(), viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar(view);
        if (viewModel != null) {
            viewModel.onViewCreated();
        }
    }

    @Override
    public void onDestroy() {
        if (viewModel != null) {
            viewModel.onDestroy();
            viewModel = null;
        }
        super.onDestroy();
    }

    private void setUpToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (toolbar != null && getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(activity.isEnableHome());
            }
        }
    }

    public B getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }
}
