/*
 * Base binding for the user guide activity layout. It holds the five views the layout exposes and
 * the bound UserGuideActivityVM, while ActivityUserGuideBindingImpl supplies setViewModel and the
 * refresh logic. Every static inflate and bind method ends in ViewDataBinding with
 * R.layout.activity_user_guide, using the default DataBindingComponent unless a component is
 * passed in.
 */
package com.ralsatra.user_guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ralsatra.user_guide.R;
import com.ralsatra.user_guide.dot.DotPagerView;
import com.ralsatra.user_guide.guide.launch.UserGuideActivityVM;

public abstract class ActivityUserGuideBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonUserGuideNext;

  @NonNull
  public final Button buttonUserGuideSkip;

  @NonNull
  public final ConstraintLayout constraintLayoutUserGuide;

  @NonNull
  public final DotPagerView dotPagerView;

  @NonNull
  public final ViewPager viewPagerUserGuide;

  @Bindable
  protected UserGuideActivityVM mViewModel;

  /**
   * _localFieldCount is the number of observables the subclass can watch at once. The view
   * arguments arrive in a fixed order taken from the inflated layout.
   */
  protected ActivityUserGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonUserGuideNext, Button buttonUserGuideSkip,
      ConstraintLayout constraintLayoutUserGuide, DotPagerView dotPagerView,
      ViewPager viewPagerUserGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonUserGuideNext = buttonUserGuideNext;
    this.buttonUserGuideSkip = buttonUserGuideSkip;
    this.constraintLayoutUserGuide = constraintLayoutUserGuide;
    this.dotPagerView = dotPagerView;
    this.viewPagerUserGuide = viewPagerUserGuide;
  }

  public abstract void setViewModel(@Nullable UserGuideActivityVM viewModel);

  @Nullable
  public UserGuideActivityVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityUserGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds the matching binding, and it attaches the
    // view to root only when attachToRoot is true.
    return ViewDataBinding.<ActivityUserGuideBinding>inflateInternal(inflater, R.layout.activity_user_guide, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root view's layout params don't come from a container.
    return ViewDataBinding.<ActivityUserGuideBinding>inflateInternal(inflater, R.layout.activity_user_guide, null, false, component);
  }

  public static ActivityUserGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id. The cast relies on the mapper returning this
    // binding type for R.layout.activity_user_guide, which DataBinderMapperImpl does.
    return (ActivityUserGuideBinding)bind(component, view, R.layout.activity_user_guide);
  }
}
