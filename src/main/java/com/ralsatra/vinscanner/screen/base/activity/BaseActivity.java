package com.ralsatra.vinscanner.screen.base.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binds getLayoutId() to the view model returned by onCreate() under getVariable(), and forwards
 * resume and options-menu callbacks to that view model. The menu shows in the support action bar,
 * which BaseFragment sets from the shown fragment's toolbar.
 */
public abstract class BaseActivity<B extends ViewDataBinding, VM extends BaseActivityViewModel> extends AppCompatActivity {

    private B binding;
    private VM viewModel;

    /**
     * Creates the view model; runs inside onCreate(Bundle), before the layout is bound.
     */
    public abstract VM onCreate();

    public abstract int getVariable();

    public abstract int getLayoutId();

    public boolean isEnableHome() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = onCreate();
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        binding.setVariable(getVariable(), viewModel);
        binding.executePendingBindings();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isEnableHome());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        viewModel.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        viewModel.onPrepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        viewModel.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    public void setTitleScreen(@StringRes int title) {
        setTitle(title);
    }

    public B getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }
}
