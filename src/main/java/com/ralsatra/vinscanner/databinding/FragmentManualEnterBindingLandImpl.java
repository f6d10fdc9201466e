/*
 * Connects a landscape manual-entry screen to a ManualEnterFragmentVM. It maps the inflated
 * layout's views, sends every keypad click and the delete long-click back to the view model by
 * numeric source id, and copies the view model's observable vin text, Go flag and validation
 * result onto the views. All methods share one long of dirty bits, guarded by synchronizing on
 * this. setViewModel and the onChange handlers set bits and ask for a rebind; executeBindings
 * takes and clears the bits, then writes only the views whose bits were set.
 */
package com.ralsatra.vinscanner.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsatra.vinscanner.BR;
import com.ralsatra.vinscanner.R;

/**
 * Implements both callback Listener interfaces so that the numbered click and long-click listeners
 * built in the constructor report back into this binding through _internalCallbackOnClick and
 * _internalCallbackOnLongClick.
 */
public class FragmentManualEnterBindingLandImpl extends FragmentManualEnterBinding implements com.ralsatra.vinscanner.generated.callback.OnClickListener.Listener, com.ralsatra.vinscanner.generated.callback.OnLongClickListener.Listener {

    /**
     * No layouts are included, so mapBindings receives null for includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no bound value or listener, placed in binding slots 39 to 48. Bound
     * views take slots 0 to 38, which gives the 49 slots requested in the public constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 39);
        sViewsWithIds.put(R.id.text_view_vin_title, 40);
        sViewsWithIds.put(R.id.text_view_help, 41);
        sViewsWithIds.put(R.id.barrier4, 42);
        sViewsWithIds.put(R.id.view_keyboard_background, 43);
        sViewsWithIds.put(R.id.barrier3, 44);
        sViewsWithIds.put(R.id.barrier2, 45);
        sViewsWithIds.put(R.id.barrier, 46);
        sViewsWithIds.put(R.id.guideline_left, 47);
        sViewsWithIds.put(R.id.guideline_right, 48);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    @Nullable
    private OnClickListenerImpl navigationIconListenerImpl;
    /**
     * Like navigationIconListenerImpl, this is created the first time executeBindings needs it and
     * then reused. setValue points it at whichever view model is current.
     */
    @Nullable
    private OnListenerTextChangedImpl textChangedListenerImpl;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    /**
     * There is one listener per keypad source id, and the number in each field name is the id it
     * was built with. executeBindings decides which button gets which listener, so the numbering
     * does not follow the keypad layout: mCallback10 goes to button0 and mCallback11 to buttonW.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback18;
    /**
     * The only long-click listener, attached to buttonDelete alongside that button's ordinary
     * click listener mCallback18.
     */
    private final android.view.View.OnLongClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback22;
    private final android.view.View.OnClickListener mCallback23;
    private final android.view.View.OnClickListener mCallback24;
    private final android.view.View.OnClickListener mCallback25;
    private final android.view.View.OnClickListener mCallback26;
    private final android.view.View.OnClickListener mCallback27;
    private final android.view.View.OnClickListener mCallback28;
    private final android.view.View.OnClickListener mCallback29;
    private final android.view.View.OnClickListener mCallback30;
    private final android.view.View.OnClickListener mCallback31;
    private final android.view.View.OnClickListener mCallback32;
    private final android.view.View.OnClickListener mCallback33;
    private final android.view.View.OnClickListener mCallback34;
    private final android.view.View.OnClickListener mCallback35;
    /**
     * Attached to buttonGo. Whether that button is enabled is tied separately to
     * viewModel.enableGo in executeBindings.
     */
    private final android.view.View.OnClickListener mCallback36;
    // General
    private long dirtyFlags = -1L;

    /**
     * Finds the views for all 49 binding slots under root, using sViewsWithIds for the ids-only
     * views, and passes the resulting array to the private constructor.
     */
    public FragmentManualEnterBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 4 as the count of locally observed fields, matching ids 0 to 3 used by
     * updateRegistration and onFieldChange. Each slot is cast to its expected view type, so a
     * layout whose slot holds a different view class throws ClassCastException here.
     */
    private FragmentManualEnterBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (com.google.android.material.appbar.AppBarLayout) bindings[39]
            , (androidx.constraintlayout.widget.Barrier) bindings[46]
            , (androidx.constraintlayout.widget.Barrier) bindings[45]
            , (androidx.constraintlayout.widget.Barrier) bindings[44]
            , (androidx.constraintlayout.widget.Barrier) bindings[42]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[35]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[24]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[25]
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[38]
            , (android.widget.Button) bindings[27]
            , (android.widget.Button) bindings[28]
            , (android.widget.Button) bindings[29]
            , (android.widget.Button) bindings[30]
            , (android.widget.Button) bindings[37]
            , (android.widget.Button) bindings[36]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[32]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[31]
            , (androidx.constraintlayout.widget.Guideline) bindings[47]
            , (androidx.constraintlayout.widget.Guideline) bindings[48]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[40]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[43]
            );
        // The bound views located by mapBindings have their tags reset to null. The ids-only views
        // from sViewsWithIds are not touched.
        this.button0.setTag(null);
        this.button1.setTag(null);
        this.button2.setTag(null);
        this.button3.setTag(null);
        this.button4.setTag(null);
        this.button5.setTag(null);
        this.button6.setTag(null);
        this.button7.setTag(null);
        this.button8.setTag(null);
        this.button9.setTag(null);
        this.buttonA.setTag(null);
        this.buttonB.setTag(null);
        this.buttonC.setTag(null);
        this.buttonD.setTag(null);
        this.buttonDelete.setTag(null);
        this.buttonE.setTag(null);
        this.buttonF.setTag(null);
        this.buttonG.setTag(null);
        this.buttonGo.setTag(null);
        this.buttonH.setTag(null);
        this.buttonJ.setTag(null);
        this.buttonK.setTag(null);
        this.buttonL.setTag(null);
        this.buttonM.setTag(null);
        this.buttonN.setTag(null);
        this.buttonP.setTag(null);
        this.buttonR.setTag(null);
        this.buttonS.setTag(null);
        this.buttonT.setTag(null);
        this.buttonU.setTag(null);
        this.buttonV.setTag(null);
        this.buttonW.setTag(null);
        this.buttonX.setTag(null);
        this.buttonY.setTag(null);
        this.buttonZ.setTag(null);
        // Slot 0 holds the root ConstraintLayout. It is stored only in this class, because the
        // superclass constructor takes no parameter for it.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textViewVin.setTag(null);
        this.textViewVinError.setTag(null);
        this.toolbar.setTag(null);
        // Associates root with this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback24 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 24);
        // Each listener carries this binding and the source id that _internalCallbackOnClick
        // switches on. The order of construction has no effect; only the id matters.
        mCallback30 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 30);
        mCallback7 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 7);
        mCallback20 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 20);
        mCallback34 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 34);
        mCallback23 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 23);
        mCallback32 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 32);
        mCallback8 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 8);
        mCallback13 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 13);
        mCallback14 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 14);
        mCallback5 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 5);
        mCallback18 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 18);
        mCallback31 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 31);
        mCallback6 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 6);
        mCallback35 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 35);
        mCallback25 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 25);
        mCallback17 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 17);
        mCallback2 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 2);
        mCallback29 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 29);
        mCallback26 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 26);
        mCallback1 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 1);
        mCallback9 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 9);
        mCallback21 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 21);
        mCallback36 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 36);
        mCallback28 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 28);
        mCallback4 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 4);
        mCallback15 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 15);
        mCallback16 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 16);
        // Built as a long-click listener, unlike all the others; its press reaches
        // _internalCallbackOnLongClick.
        mCallback19 = new com.ralsatra.vinscanner.generated.callback.OnLongClickListener(this, 19);
        mCallback27 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 27);
        mCallback22 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 22);
        mCallback33 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 33);
        mCallback3 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 3);
        mCallback10 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 10);
        mCallback11 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 11);
        mCallback12 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 12);
        // Runs after every final listener field is assigned. The 0x10 bit it sets turns the first
        // rebind into a full pass, and that pass attaches all of these listeners.
        invalidateAll();
    }

    /**
     * Dirty bits are 0x1 for enableGo, 0x2 for vin, 0x4 for validVin, 0x8 for the view model and
     * 0x10 for a full pass. Assigning 0x10 instead of OR-ing replaces the -1L start value. Every
     * mask tested in executeBindings (0x19, 0x1a, 0x1c, 0x18, 0x10) includes 0x10, so this single
     * bit refreshes every view and also attaches the keypad listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x10L;
        }
        // The bit is stored under the lock before the rebind is requested, so the scheduled pass
        // sees it.
        requestRebind();
    }

    /**
     * Returns true while any bit is set. That includes the -1L start value and the gap between a
     * change and the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted; any other id returns false and changes nothing. A value of
     * the wrong type throws ClassCastException at the cast, while null is passed through and
     * unbinds the view model.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Order matters here. updateRegistration(3, …) moves the change observer from the old view
     * model to the new one, or drops it on null, before the field is replaced. Bit 0x8 is in the
     * 0x19, 0x1a, 0x1c and 0x18 masks, so a new view model refreshes the Go state, vin text, error
     * view and both listeners. It does not rewire the keypad, which does not depend on the view
     * model.
     */
    @Override
    public void setViewModel(@Nullable com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM ViewModel) {
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        // Tells any observer of this binding that its viewModel property changed; the rebind
        // request follows.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Dispatches on the local id given to updateRegistration: 0 is enableGo, 1 is vin, 2 is
     * validVin and 3 is the view model itself. The return value reports whether anything was
     * marked dirty, and unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEnableGo((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelVin((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelValidVin((androidx.databinding.ObservableField<com.ralsatra.vinscanner.model.ValidVinCodeModel>) object, fieldId);
            case 3 :
                return onChangeViewModel((com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) sets bit 0x1; any other field id is ignored and returns
     * false. Example: starting from dirtyFlags 0, this leaves 0x1. In executeBindings only the
     * 0x19 mask matches 0x1, so the pass reads enableGo and calls only buttonGo.setEnabled.
     */
    private boolean onChangeViewModelEnableGo(androidx.databinding.ObservableBoolean ViewModelEnableGo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2 on a BR._all change. The resulting pass matches only the 0x1a mask, so only
     * textViewVin's text is rewritten.
     */
    private boolean onChangeViewModelVin(androidx.databinding.ObservableField<java.lang.String> ViewModelVin, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4 on a BR._all change, so the error message and the error view's visibility are
     * recomputed from the new ValidVinCodeModel.
     */
    private boolean onChangeViewModelValidVin(androidx.databinding.ObservableField<com.ralsatra.vinscanner.model.ValidVinCodeModel> ViewModelValidVin, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * A BR._all change on the view model marks bit 0x8, which refreshes the same views as setting
     * a new view model. A change announced for a single property id is not acted on here.
     */
    private boolean onChangeViewModel(com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases. First it reads the values of each dirty group into locals, then it
     * writes them to the views, so each write uses one snapshot. Example: after invalidateAll the
     * bits are 0x10, every mask matches, all three observables are registered and read, and every
     * view is written, including the one-time keypad setup.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared together under the lock. A change arriving during the
        // pass sets new bits and leads to another pass instead of being erased.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults are what the views receive when the view model or an observable is null:
        // no vin text, Go disabled, no error text, and the not-successful state for the error
        // view.
        java.lang.String viewModelValidVinErrorMessage = null;
        java.lang.String viewModelVinGet = null;
        boolean viewModelValidVinSuccessfulNot = false;
        boolean viewModelValidVinSuccessful = false;
        androidx.databinding.ObservableBoolean viewModelEnableGo = null;
        boolean viewModelEnableGoGet = false;
        com.ralsatra.vinscanner.model.ValidVinCodeModel viewModelValidVinGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelVin = null;
        androidx.databinding.ObservableField<com.ralsatra.vinscanner.model.ValidVinCodeModel> viewModelValidVin = null;
        // Read once, so the whole pass binds against a single view model even if setViewModel runs
        // meanwhile.
        com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel = mViewModel;
        com.ralsatra.vinscanner.helper.validator.OnListenerTextChanged viewModelAndroidxDatabindingInverseAdapterTextViewListener = null;
        android.view.View.OnClickListener viewModelOnNavigationIconClickedAndroidViewViewOnClickListener = null;

        // 0x1f covers all five bits, so the read phase is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 combines enableGo (0x1), the view model (0x8) and the full pass (0x10).
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enableGo
                        viewModelEnableGo = viewModel.enableGo;
                    }
                    // Registration runs even when the observable is null. A missing enableGo, or
                    // no view model at all, therefore drops the observer left from an earlier
                    // pass.
                    updateRegistration(0, viewModelEnableGo);
                    if (viewModelEnableGo != null) {
                        // read viewModel.enableGo.get()
                        viewModelEnableGoGet = viewModelEnableGo.get();
                    }
            }
            // 0x1c combines validVin (0x4), the view model and the full pass; id 2 is registered
            // the same way as id 0.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.validVin
                        viewModelValidVin = viewModel.validVin;
                    }
                    updateRegistration(2, viewModelValidVin);
                    if (viewModelValidVin != null) {
                        // read viewModel.validVin.get()
                        viewModelValidVinGet = viewModelValidVin.get();
                    }


                    // A null ValidVinCodeModel leaves the message null and successful false. The
                    // negated flag is then true, so the error view's visibility is computed from
                    // true.
                    if (viewModelValidVinGet != null) {
                        // read viewModel.validVin.get().getErrorMessage()
                        viewModelValidVinErrorMessage = viewModelValidVinGet.getErrorMessage();
                        // read viewModel.validVin.get().isSuccessful()
                        viewModelValidVinSuccessful = viewModelValidVinGet.isSuccessful();
                    }


                    // read !viewModel.validVin.get().isSuccessful()
                    viewModelValidVinSuccessfulNot = !viewModelValidVinSuccessful;
            }
            // 0x1a combines vin (0x2), the view model and the full pass; id 1 is registered even
            // when vin is null.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.vin
                        viewModelVin = viewModel.vin;
                    }
                    updateRegistration(1, viewModelVin);
                    if (viewModelVin != null) {
                        // read viewModel.vin.get()
                        viewModelVinGet = viewModelVin.get();
                    }
            }
            // 0x18 is the view model plus the full pass. The two listeners depend only on which
            // view model is bound, not on its observables.
            if ((dirtyFlags & 0x18L) != 0) {



                // Each adapter object is created once and re-pointed with setValue, so later
                // passes reuse the same instance. With a null view model this block is skipped,
                // both listener locals stay null, and the views below receive null listeners.
                if (viewModel != null) {
                    // read viewModel::onNavigationIconClicked
                    viewModelOnNavigationIconClickedAndroidViewViewOnClickListener = (((navigationIconListenerImpl == null) ? (navigationIconListenerImpl = new OnClickListenerImpl()) : navigationIconListenerImpl).setValue(viewModel));
                    // read viewModel::verifyVinCode
                    viewModelAndroidxDatabindingInverseAdapterTextViewListener = (((textChangedListenerImpl == null) ? (textChangedListenerImpl = new OnListenerTextChangedImpl()) : textChangedListenerImpl).setValue(viewModel));
                }
            }
        }
        // The keypad wiring and the text view setup do not depend on the view model, so only the
        // full-pass bit runs them. Digits use ids 10 and 1 to 9, letters use 11 to 17 and 20 to
        // 35, buttonDelete uses 18 for click and 19 for long click, and buttonGo uses 36. There
        // are no I, O or Q keys.
        if ((dirtyFlags & 0x10L) != 0) {

            this.button0.setOnClickListener(mCallback10);
            this.button1.setOnClickListener(mCallback1);
            this.button2.setOnClickListener(mCallback2);
            this.button3.setOnClickListener(mCallback3);
            this.button4.setOnClickListener(mCallback4);
            this.button5.setOnClickListener(mCallback5);
            this.button6.setOnClickListener(mCallback6);
            this.button7.setOnClickListener(mCallback7);
            this.button8.setOnClickListener(mCallback8);
            this.button9.setOnClickListener(mCallback9);
            this.buttonA.setOnClickListener(mCallback20);
            this.buttonB.setOnClickListener(mCallback33);
            this.buttonC.setOnClickListener(mCallback31);
            this.buttonD.setOnClickListener(mCallback22);
            this.buttonDelete.setOnClickListener(mCallback18);
            this.buttonDelete.setOnLongClickListener(mCallback19);
            this.buttonE.setOnClickListener(mCallback12);
            this.buttonF.setOnClickListener(mCallback23);
            this.buttonG.setOnClickListener(mCallback24);
            this.buttonGo.setOnClickListener(mCallback36);
            this.buttonH.setOnClickListener(mCallback25);
            this.buttonJ.setOnClickListener(mCallback26);
            this.buttonK.setOnClickListener(mCallback27);
            this.buttonL.setOnClickListener(mCallback28);
            this.buttonM.setOnClickListener(mCallback35);
            this.buttonN.setOnClickListener(mCallback34);
            this.buttonP.setOnClickListener(mCallback17);
            this.buttonR.setOnClickListener(mCallback13);
            this.buttonS.setOnClickListener(mCallback21);
            this.buttonT.setOnClickListener(mCallback14);
            this.buttonU.setOnClickListener(mCallback16);
            this.buttonV.setOnClickListener(mCallback32);
            this.buttonW.setOnClickListener(mCallback11);
            this.buttonX.setOnClickListener(mCallback30);
            this.buttonY.setOnClickListener(mCallback15);
            this.buttonZ.setOnClickListener(mCallback29);
            // setCapsAndMaxSize is called with 17 as its size argument and false as its last
            // argument. It runs only on the full pass, so later view-model changes never reapply
            // it.
            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setCapsAndMaxSize(this.textViewVin, 17, false);
        }
        // Go is enabled exactly when enableGo.get() is true; a null view model or a null enableGo
        // gives false.
        if ((dirtyFlags & 0x19L) != 0) {

            this.buttonGo.setEnabled(viewModelEnableGoGet);
        }
        // Writes null text when vin or the view model is null.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewVin, viewModelVinGet);
        }
        // Both listeners are replaced together. A null view model gives null for both, which
        // detaches them from the views.
        if ((dirtyFlags & 0x18L) != 0) {

            // Passes the OnListenerTextChangedImpl, whose onTextChanged calls verifyVinCode on the
            // bound view model.
            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setEditTextListener(this.textViewVin, viewModelAndroidxDatabindingInverseAdapterTextViewListener);
            this.toolbar.setNavigationOnClickListener(viewModelOnNavigationIconClickedAndroidViewViewOnClickListener);
        }
        // The message and the visibility come from the same ValidVinCodeModel read, so they always
        // reflect one result. Visibility is convertBooleanToVisibility applied to the negated
        // success flag.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewVinError, viewModelValidVinErrorMessage);
            this.textViewVinError.setVisibility(com.ralsatra.vinscanner.screen.binding.BindingConversions.convertBooleanToVisibility(viewModelValidVinSuccessfulNot));
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Adapter that turns a toolbar navigation click into
         * viewModel.onNavigationIconClicked(view). value is the view model it forwards to.
         */
        private com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM value;
        /**
         * Returns null for a null value, so the caller attaches no listener rather than one that
         * would throw on click. The field is overwritten either way.
         */
        public OnClickListenerImpl setValue(com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM value) {
            this.value = value;
            return value == null ? null : this;}
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on value being non-null. executeBindings attaches this instance only after a
            // setValue call with a non-null view model.
            this.value.onNavigationIconClicked(arg0); 
        }
    }
    /**
     * Same pattern for text changes: onTextChanged calls verifyVinCode on the stored view model,
     * which receives no arguments.
     */
    public static class OnListenerTextChangedImpl implements com.ralsatra.vinscanner.helper.validator.OnListenerTextChanged{
        private com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM value;
        /**
         * Null in, null out, as in OnClickListenerImpl.setValue.
         */
        public OnListenerTextChangedImpl setValue(com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM value) {
            this.value = value;
            return value == null ? null : this;}
        @Override
        public void onTextChanged() {
            value.verifyVinCode(); 
        }
    }
    // internal functions ----------------------------------------------------------
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number the listener was built with. All 35 click ids, covering digits,
        // letters, buttonDelete and buttonGo, call the same clickButton with the clicked View, so
        // the View is the only thing that tells keys apart. With no view model bound a click does
        // nothing, and an id with no case falls through the switch without effect.
        switch(sourceId) {
            // Source 24 is attached to buttonG.
            case 24: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_1 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_1 = mViewModel;



                viewModelJavaLangObjectNull_1 = (viewModel_1) != (null);
                if (viewModelJavaLangObjectNull_1) {




                    viewModel_1.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 30 is buttonX.
            case 30: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_2 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_2 = mViewModel;



                viewModelJavaLangObjectNull_2 = (viewModel_2) != (null);
                if (viewModelJavaLangObjectNull_2) {




                    viewModel_2.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 7 is button7.
            case 7: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_3 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_3 = mViewModel;



                viewModelJavaLangObjectNull_3 = (viewModel_3) != (null);
                if (viewModelJavaLangObjectNull_3) {




                    viewModel_3.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 20 belongs to buttonA, the first key of the letter range that starts at 20.
            case 20: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_4 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_4 = mViewModel;



                viewModelJavaLangObjectNull_4 = (viewModel_4) != (null);
                if (viewModelJavaLangObjectNull_4) {




                    viewModel_4.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 34 is buttonN.
            case 34: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_5 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_5 = mViewModel;



                viewModelJavaLangObjectNull_5 = (viewModel_5) != (null);
                if (viewModelJavaLangObjectNull_5) {




                    viewModel_5.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 23 is buttonF.
            case 23: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_6 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_6 = mViewModel;



                viewModelJavaLangObjectNull_6 = (viewModel_6) != (null);
                if (viewModelJavaLangObjectNull_6) {




                    viewModel_6.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 32 is buttonV.
            case 32: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_7 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_7 = mViewModel;



                viewModelJavaLangObjectNull_7 = (viewModel_7) != (null);
                if (viewModelJavaLangObjectNull_7) {




                    viewModel_7.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 8 is button8.
            case 8: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_8 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_8 = mViewModel;



                viewModelJavaLangObjectNull_8 = (viewModel_8) != (null);
                if (viewModelJavaLangObjectNull_8) {




                    viewModel_8.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 13 is buttonR.
            case 13: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_9 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_9 = mViewModel;



                viewModelJavaLangObjectNull_9 = (viewModel_9) != (null);
                if (viewModelJavaLangObjectNull_9) {




                    viewModel_9.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 14 is buttonT.
            case 14: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_10 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_10 = mViewModel;



                viewModelJavaLangObjectNull_10 = (viewModel_10) != (null);
                if (viewModelJavaLangObjectNull_10) {




                    viewModel_10.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 5 is button5.
            case 5: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_11 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_11 = mViewModel;



                viewModelJavaLangObjectNull_11 = (viewModel_11) != (null);
                if (viewModelJavaLangObjectNull_11) {




                    viewModel_11.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 18 is the ordinary click on buttonDelete. It goes to clickButton like any
            // key; only the long press (source 19) goes to deleteVin.
            case 18: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_12 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_12 = mViewModel;



                viewModelJavaLangObjectNull_12 = (viewModel_12) != (null);
                if (viewModelJavaLangObjectNull_12) {




                    viewModel_12.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 31 is buttonC.
            case 31: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_13 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_13 = mViewModel;



                viewModelJavaLangObjectNull_13 = (viewModel_13) != (null);
                if (viewModelJavaLangObjectNull_13) {




                    viewModel_13.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 6 is button6.
            case 6: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_14 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_14 = mViewModel;



                viewModelJavaLangObjectNull_14 = (viewModel_14) != (null);
                if (viewModelJavaLangObjectNull_14) {




                    viewModel_14.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 35 is buttonM, the highest letter id.
            case 35: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_15 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_15 = mViewModel;



                viewModelJavaLangObjectNull_15 = (viewModel_15) != (null);
                if (viewModelJavaLangObjectNull_15) {




                    viewModel_15.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 25 is buttonH.
            case 25: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_16 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_16 = mViewModel;



                viewModelJavaLangObjectNull_16 = (viewModel_16) != (null);
                if (viewModelJavaLangObjectNull_16) {




                    viewModel_16.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 17 is buttonP, the last id before the delete pair 18 and 19.
            case 17: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_17 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_17 = mViewModel;



                viewModelJavaLangObjectNull_17 = (viewModel_17) != (null);
                if (viewModelJavaLangObjectNull_17) {




                    viewModel_17.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 2 is button2.
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_18 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_18 = mViewModel;



                viewModelJavaLangObjectNull_18 = (viewModel_18) != (null);
                if (viewModelJavaLangObjectNull_18) {




                    viewModel_18.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 29 is buttonZ.
            case 29: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_19 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_19 = mViewModel;



                viewModelJavaLangObjectNull_19 = (viewModel_19) != (null);
                if (viewModelJavaLangObjectNull_19) {




                    viewModel_19.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 26 is buttonJ.
            case 26: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_20 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_20 = mViewModel;



                viewModelJavaLangObjectNull_20 = (viewModel_20) != (null);
                if (viewModelJavaLangObjectNull_20) {




                    viewModel_20.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 1 is button1; digit ids 1 to 9 match the digit on the key.
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_21 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_21 = mViewModel;



                viewModelJavaLangObjectNull_21 = (viewModel_21) != (null);
                if (viewModelJavaLangObjectNull_21) {




                    viewModel_21.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 9 is button9.
            case 9: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_22 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_22 = mViewModel;



                viewModelJavaLangObjectNull_22 = (viewModel_22) != (null);
                if (viewModelJavaLangObjectNull_22) {




                    viewModel_22.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 21 is buttonS.
            case 21: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_23 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_23 = mViewModel;



                viewModelJavaLangObjectNull_23 = (viewModel_23) != (null);
                if (viewModelJavaLangObjectNull_23) {




                    viewModel_23.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 36 is buttonGo. It also calls clickButton with the clicked View; its enabled
            // state, set from enableGo, decides whether it can be clicked at all.
            case 36: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_24 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_24 = mViewModel;



                viewModelJavaLangObjectNull_24 = (viewModel_24) != (null);
                if (viewModelJavaLangObjectNull_24) {




                    viewModel_24.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 28 is buttonL.
            case 28: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_25 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_25 = mViewModel;



                viewModelJavaLangObjectNull_25 = (viewModel_25) != (null);
                if (viewModelJavaLangObjectNull_25) {




                    viewModel_25.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 4 is button4.
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_26 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_26 = mViewModel;



                viewModelJavaLangObjectNull_26 = (viewModel_26) != (null);
                if (viewModelJavaLangObjectNull_26) {




                    viewModel_26.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 15 is buttonY.
            case 15: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_27 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_27 = mViewModel;



                viewModelJavaLangObjectNull_27 = (viewModel_27) != (null);
                if (viewModelJavaLangObjectNull_27) {




                    viewModel_27.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 16 is buttonU.
            case 16: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_28 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_28 = mViewModel;



                viewModelJavaLangObjectNull_28 = (viewModel_28) != (null);
                if (viewModelJavaLangObjectNull_28) {




                    viewModel_28.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 27 is buttonK.
            case 27: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_29 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_29 = mViewModel;



                viewModelJavaLangObjectNull_29 = (viewModel_29) != (null);
                if (viewModelJavaLangObjectNull_29) {




                    viewModel_29.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 22 is buttonD.
            case 22: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_30 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_30 = mViewModel;



                viewModelJavaLangObjectNull_30 = (viewModel_30) != (null);
                if (viewModelJavaLangObjectNull_30) {




                    viewModel_30.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 33 is buttonB.
            case 33: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_31 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_31 = mViewModel;



                viewModelJavaLangObjectNull_31 = (viewModel_31) != (null);
                if (viewModelJavaLangObjectNull_31) {




                    viewModel_31.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 3 is button3.
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_32 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_32 = mViewModel;



                viewModelJavaLangObjectNull_32 = (viewModel_32) != (null);
                if (viewModelJavaLangObjectNull_32) {




                    viewModel_32.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 10 is button0, which does not follow the digit-equals-id pattern of button1
            // to button9.
            case 10: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_33 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_33 = mViewModel;



                viewModelJavaLangObjectNull_33 = (viewModel_33) != (null);
                if (viewModelJavaLangObjectNull_33) {




                    viewModel_33.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 11 is buttonW, the first of the letter ids that start at 11.
            case 11: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_34 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_34 = mViewModel;



                viewModelJavaLangObjectNull_34 = (viewModel_34) != (null);
                if (viewModelJavaLangObjectNull_34) {




                    viewModel_34.clickButton(callbackArg_0);
                }
                break;
            }
            // Source 12 is buttonE.
            case 12: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_35 = false;
                // viewModel
                com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel_35 = mViewModel;



                viewModelJavaLangObjectNull_35 = (viewModel_35) != (null);
                if (viewModelJavaLangObjectNull_35) {




                    viewModel_35.clickButton(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Only buttonDelete has a long-click listener, so sourceId is not checked. The method returns
     * deleteVin's boolean, or false when no view model is bound.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // A long press calls deleteVin, while a short click on the same button (source 18)
            // calls clickButton.
            return viewModel.deleteVin();
        }
        return false;
    }
}
