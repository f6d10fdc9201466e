/*
 * Declares the base holder for the fragment_scan_vin layout: it exposes the layout's views as
 * public final fields and keeps the bound ScanVinFragmentVM in a @Bindable field that subclasses
 * write through setViewModel. The static inflate and bind overloads are the entry points. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated variants. Those hand R.layout.fragment_scan_vin to ViewDataBinding, which builds the
 * concrete binding and fills these fields through the protected constructor.
 */
package com.ralsatra.vinscanner.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.helper.vision.darkenedFocus.DarkenedFocusView;
import com.ralsatra.vinscanner.helper.vision.tip.TipView;
import com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentScanVinBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayoutVisionDetectedVin;

  @NonNull
  public final DarkenedFocusView darkenedFocusView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTip;

  @NonNull
  public final ImageView imageViewFlash;

  @NonNull
  public final SurfaceView textureViewCamera;

  @NonNull
  public final TipView tipView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewFocusVinDetected;

  @Bindable
  protected ScanVinFragmentVM mViewModel;

  protected FragmentScanVinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, androidx.constraintlayout.widget.ConstraintLayout constraintLayoutVisionDetectedVin,
      DarkenedFocusView darkenedFocusView, Guideline guidelineEnd, Guideline guidelineStart,
      Guideline guidelineTip, ImageView imageViewFlash, SurfaceView textureViewCamera,
      TipView tipView, Toolbar toolbar, View viewFocusVinDetected) {
    // _localFieldCount tells ViewDataBinding how many observable slots to track for this layout;
    // the view arguments are then stored exactly as passed.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.constraintLayoutVisionDetectedVin = constraintLayoutVisionDetectedVin;
    this.darkenedFocusView = darkenedFocusView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTip = guidelineTip;
    this.imageViewFlash = imageViewFlash;
    this.textureViewCamera = textureViewCamera;
    this.tipView = tipView;
    this.toolbar = toolbar;
    this.viewFocusVinDetected = viewFocusVinDetected;
  }

  /**
   * Implementations store the model and decide how its observables are registered and when a
   * rebind is requested.
   */
  public abstract void setViewModel(@Nullable ScanVinFragmentVM viewModel);

  @Nullable
  public ScanVinFragmentVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentScanVinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the inflated root and, when attachToParent is true, also
    // receives the root as a child.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanVinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // Delegates to ViewDataBinding with this layout id, which picks the matching concrete binding
    // for the inflated view tree.
    return ViewDataBinding.<FragmentScanVinBinding>inflateInternal(inflater, R.layout.fragment_scan_vin, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentScanVinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanVinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentScanVinBinding>inflateInternal(inflater, R.layout.fragment_scan_vin, null, false, component);
  }

  @NonNull
  public static FragmentScanVinBinding bind(@NonNull View view) {
    // Used when the view tree already exists, for example one inflated by a fragment, instead of
    // inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScanVinBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an already inflated view; the cast assumes that view was inflated from
    // fragment_scan_vin.
    return (FragmentScanVinBinding)bind(component, view, R.layout.fragment_scan_vin);
  }
}
