/*
 * Gives data-bound fragments one shared setup. Subclasses supply the layout id, the binding
 * variable id and a view-model factory, and the base keeps the binding and the view model for
 * later access. On view teardown the view model is notified before the fragment's own teardown
 * runs.
 */
package com.ralsatra.user_guide.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.ralsatra.user_guide.base.base_binding.FragmentViewModel;

/**
 * Inflates getLayoutId() with data binding, then creates the view model (the binding is already
 * available through getBinding()) and binds it under getVariable().
 */
public abstract class BaseFragment<B extends ViewDataBinding, VM extends FragmentViewModel> extends Fragment {

    private B binding;
    private VM viewModel;

    protected abstract VM onCreateViewModel(B binding);

    public abstract int getVariable();

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        viewModel = onCreateViewModel(binding);
        binding.setVariable(getVariable(), viewModel);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (viewModel != null) {
            viewModel.onDestroyView();
        }
        super.onDestroyView();
    }

    /**
     * Null before onCreateView. The field is not cleared in onDestroyView, so it still holds the
     * last binding afterwards.
     */
    public B getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }
}
