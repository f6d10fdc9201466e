/*
 * Gives typed access to the views of the fragment_manual_enter layout and to the
 * ManualEnterFragmentVM shown in them. The static inflate and bind methods all end in
 * ViewDataBinding's inflateInternal or bind with R.layout.fragment_manual_enter. Those calls
 * return a concrete subclass, which passes the layout's views to the protected constructor. The
 * view model lives in mViewModel: getViewModel reads it, and writing it through setViewModel is
 * left to that subclass.
 */
package com.ralsatra.vinscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the views of R.layout.fragment_manual_enter and the ManualEnterFragmentVM they show.
 * FragmentManualEnterBindingImpl (portrait) passes null for every view; the landscape variant
 * fills them all.
 */
public abstract class FragmentManualEnterBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final Barrier barrier3;

  @NonNull
  public final Barrier barrier4;

  /**
   * The character keys cover the digits 0 to 9 and the letters A to Z except I, O and Q. These are
   * the same characters that Utils.validationVinCode accepts, so a VIN typed only on these keys
   * passes the character check. buttonDelete and buttonGo fall among them only because the fields
   * are in alphabetical order.
   */
  @NonNull
  public final Button button0;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final Button button9;

  @NonNull
  public final Button buttonA;

  @NonNull
  public final Button buttonB;

  @NonNull
  public final Button buttonC;

  @NonNull
  public final Button buttonD;

  /**
   * An ImageButton, unlike every other key, so it shows an image rather than text.
   */
  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final Button buttonE;

  @NonNull
  public final Button buttonF;

  @NonNull
  public final Button buttonG;

  @NonNull
  public final Button buttonGo;

  @NonNull
  public final Button buttonH;

  @NonNull
  public final Button buttonJ;

  @NonNull
  public final Button buttonK;

  @NonNull
  public final Button buttonL;

  @NonNull
  public final Button buttonM;

  @NonNull
  public final Button buttonN;

  @NonNull
  public final Button buttonP;

  @NonNull
  public final Button buttonR;

  @NonNull
  public final Button buttonS;

  @NonNull
  public final Button buttonT;

  @NonNull
  public final Button buttonU;

  @NonNull
  public final Button buttonV;

  @NonNull
  public final Button buttonW;

  @NonNull
  public final Button buttonX;

  @NonNull
  public final Button buttonY;

  @NonNull
  public final Button buttonZ;

  /**
   * The two guidelines and the four barriers are ConstraintLayout helpers that only position other
   * views and hold no content.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final TextView textViewHelp;

  @NonNull
  public final TextView textViewVin;

  @NonNull
  public final TextView textViewVinError;

  @NonNull
  public final TextView textViewVinTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewKeyboardBackground;

  /**
   * Written by the subclass's setViewModel and returned as is by getViewModel. It stays null until
   * a model is set.
   */
  @Bindable
  protected ManualEnterFragmentVM mViewModel;

  /**
   * The first three arguments go straight to ViewDataBinding. The view arguments come in the same
   * order as the fields and are stored unchanged, so adding or removing a view means changing this
   * list, the assignments and every subclass call together.
   */
  protected FragmentManualEnterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout,
      Barrier barrier,
      Barrier barrier2,
      Barrier barrier3,
      Barrier barrier4,
      Button button0,
      Button button1,
      Button button2,
      Button button3,
      Button button4,
      Button button5,
      Button button6,
      Button button7,
      Button button8,
      Button button9,
      Button buttonA,
      Button buttonB,
      Button buttonC,
      Button buttonD,
      ImageButton buttonDelete,
      Button buttonE,
      Button buttonF,
      Button buttonG,
      Button buttonGo,
      Button buttonH,
      Button buttonJ,
      Button buttonK,
      Button buttonL,
      Button buttonM,
      Button buttonN,
      Button buttonP,
      Button buttonR,
      Button buttonS,
      Button buttonT,
      Button buttonU,
      Button buttonV,
      Button buttonW,
      Button buttonX,
      Button buttonY,
      Button buttonZ,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      TextView textViewHelp,
      TextView textViewVin,
      TextView textViewVinError,
      TextView textViewVinTitle,
      Toolbar toolbar,
      View viewKeyboardBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.barrier3 = barrier3;
    this.barrier4 = barrier4;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonA = buttonA;
    this.buttonB = buttonB;
    this.buttonC = buttonC;
    this.buttonD = buttonD;
    this.buttonDelete = buttonDelete;
    this.buttonE = buttonE;
    this.buttonF = buttonF;
    this.buttonG = buttonG;
    this.buttonGo = buttonGo;
    this.buttonH = buttonH;
    this.buttonJ = buttonJ;
    this.buttonK = buttonK;
    this.buttonL = buttonL;
    this.buttonM = buttonM;
    this.buttonN = buttonN;
    this.buttonP = buttonP;
    this.buttonR = buttonR;
    this.buttonS = buttonS;
    this.buttonT = buttonT;
    this.buttonU = buttonU;
    this.buttonV = buttonV;
    this.buttonW = buttonW;
    this.buttonX = buttonX;
    this.buttonY = buttonY;
    this.buttonZ = buttonZ;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.textViewHelp = textViewHelp;
    this.textViewVin = textViewVin;
    this.textViewVinError = textViewVinError;
    this.textViewVinTitle = textViewVinTitle;
    this.toolbar = toolbar;
    this.viewKeyboardBackground = viewKeyboardBackground;
  }

  public abstract void setViewModel(@Nullable ManualEnterFragmentVM viewModel);

  @Nullable
  public ManualEnterFragmentVM getViewModel() {
    return mViewModel;
  }

  /**
   * Same as the four-argument overload with DataBindingUtil.getDefaultComponent(). When
   * attachToParent is true, LayoutInflater adds the root to parent. When it is false, parent only
   * supplies the layout params for the root.
   */
  @NonNull
  public static FragmentManualEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManualEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_manual_enter and returns its binding, cast to
    // this type by the explicit type argument.
    return ViewDataBinding.<FragmentManualEnterBinding>inflateInternal(inflater, R.layout.fragment_manual_enter, parent, attachToParent, component);
  }

  /**
   * With no parent, the root is neither attached nor given layout params from a parent.
   */
  @NonNull
  public static FragmentManualEnterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManualEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, which gives the parentless inflation described for the
    // one-argument overload.
    return ViewDataBinding.<FragmentManualEnterBinding>inflateInternal(inflater, R.layout.fragment_manual_enter, null, false, component);
  }

  /**
   * view should be the root inflated from fragment_manual_enter, since the binding is built for
   * that layout id.
   */
  @NonNull
  public static FragmentManualEnterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentManualEnterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the base type.
    return (FragmentManualEnterBinding)bind(component, view, R.layout.fragment_manual_enter);
  }
}
