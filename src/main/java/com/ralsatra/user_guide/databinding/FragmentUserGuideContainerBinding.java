/*
 * Holds the views of the user-guide container layout and the view model bound to it, and offers
 * static ways to create the binding, either by inflating the layout or by attaching to a view
 * already inflated from it. Each inflate and bind overload without a component passes
 * DataBindingUtil.getDefaultComponent() to its component-taking counterpart, which hands the
 * layout id to ViewDataBinding. A subclass supplies setViewModel and fills the final view fields
 * through the protected constructor.
 */
package com.ralsatra.user_guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsatra.user_guide.R;
import com.ralsatra.user_guide.guide.container.UserGuideContainerFragmentVM;

public abstract class FragmentUserGuideContainerBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonGetDemo;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView imageViewGif;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Last view model handed to setViewModel; getViewModel returns it, or null before any view model
   * has been set.
   */
  @Bindable
  protected UserGuideContainerFragmentVM mViewModel;

  /**
   * Receives views already looked up from the inflated layout, and passes the observable slot
   * count on to ViewDataBinding; the fields then stay fixed for the life of the binding.
   */
  protected FragmentUserGuideContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonGetDemo, Guideline guidelineEnd, Guideline guidelineStart, Guideline guidelineTop,
      ImageView imageViewGif, TextView textViewDescription, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGetDemo = buttonGetDemo;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.imageViewGif = imageViewGif;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
  }

  public abstract void setViewModel(@Nullable UserGuideContainerFragmentVM viewModel);

  @Nullable
  public UserGuideContainerFragmentVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentUserGuideContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserGuideContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserGuideContainerBinding>inflateInternal(inflater, R.layout.fragment_user_guide_container, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserGuideContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserGuideContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUserGuideContainerBinding>inflateInternal(inflater, R.layout.fragment_user_guide_container, null, false, component);
  }

  public static FragmentUserGuideContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserGuideContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from this layout; the cast depends on ViewDataBinding
    // returning the binding type registered for that layout id.
    return (FragmentUserGuideContainerBinding)bind(component, view, R.layout.fragment_user_guide_container);
  }
}
