/*
 * Abstract base of the processing screen's binding. It exposes the FrameLayout root and the bound
 * view model. Its static inflate and bind methods all end in ViewDataBinding, which picks the
 * implementation through the registered mapper. The non-deprecated overloads only add
 * DataBindingUtil's default component.
 */
package com.ralsatra.vinscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.screen.processingVin.ProcessingActivityVM;

/**
 * Holds the views of R.layout.activity_processing_vin: its root is the container the scan and
 * manual-entry fragments are swapped into.
 */
public abstract class ActivityProcessingVinBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayoutProcessingVin;

  /**
   * Written only by the implementation's setViewModel; null until a view model is set.
   */
  @Bindable
  protected ProcessingActivityVM mViewModel;

  /**
   * _localFieldCount is the number of observable slots the implementation tracks, passed as 1.
   */
  protected ActivityProcessingVinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayoutProcessingVin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayoutProcessingVin = frameLayoutProcessingVin;
  }

  public abstract void setViewModel(@Nullable ProcessingActivityVM viewModel);

  @Nullable
  public ProcessingActivityVM getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToParent true the root is added to parent; with false, parent is used only for
   * layout parameters.
   */
  @NonNull
  public static ActivityProcessingVinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProcessingVinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityProcessingVinBinding>inflateInternal(inflater, R.layout.activity_processing_vin, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityProcessingVinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProcessingVinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root gets no layout parameters from a container.
    return ViewDataBinding.<ActivityProcessingVinBinding>inflateInternal(inflater, R.layout.activity_processing_vin, null, false, component);
  }

  @NonNull
  public static ActivityProcessingVinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProcessingVinBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from this layout; the mapper throws when its root tag does not match.
    return (ActivityProcessingVinBinding)bind(component, view, R.layout.activity_processing_vin);
  }
}
