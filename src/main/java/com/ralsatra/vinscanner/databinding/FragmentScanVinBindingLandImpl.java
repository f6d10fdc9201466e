/*
 * Keeps the views of the VIN scan screen in step with a ScanVinFragmentVM: the camera surface, the
 * darkened focus overlay, the detected-VIN focus view, the tip view, the flash image and the
 * toolbar. A new view model, or a change in one of its twelve observable fields, sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * instance lock, re-reads only the fields whose bits are set, re-registers observers on them and
 * pushes the values to the views through BindingAdapters and BindingConversions. Bit 13 (0x2000)
 * is part of every group mask, so invalidateAll forces a full pass. Flash-image clicks reach the
 * view model through mCallback1 and _internalCallbackOnClick, while toolbar navigation clicks go
 * through one reused OnClickListenerImpl.
 */
package com.ralsatra.vinscanner.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralsatra.vinscanner.BR;
import com.ralsatra.vinscanner.R;

/**
 * Implements the callback Listener so that the OnClickListener built with this as its target can
 * call _internalCallbackOnClick when the flash image is tapped.
 */
public class FragmentScanVinBindingLandImpl extends FragmentScanVinBinding implements com.ralsatra.vinscanner.generated.callback.OnClickListener.Listener {

    /**
     * Null tells mapBindings that this layout has no included layouts to map into the bindings
     * array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds views that receive no bound value but must still be reachable as fields, keyed by view
     * id with the bindings-array slot they go into.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 7 to 10 hold the app bar and the three guidelines, after slots 0 to 6, which the
        // root and the bound views use; the constructor reads these slots back by the same
        // numbers, so the two must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 7);
        sViewsWithIds.put(R.id.guidelineTip, 8);
        sViewsWithIds.put(R.id.guidelineStart, 9);
        sViewsWithIds.put(R.id.guidelineEnd, 10);
    }
    // callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // listeners
    private OnClickListenerImpl mViewModelOnNavigationIconClickedAndroidViewViewOnClickListener;

    /**
     * Maps the root's view tree into an 11-slot array, indices 0 to 10, which matches the highest
     * slot used below, and hands it to the private constructor.
     */
    public FragmentScanVinBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentScanVinBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of local observable ids this binding can register, 0 to 12, matching
        // the cases in onFieldChange. Each slot is cast to the type the superclass field expects,
        // so a layout whose view in a slot has another type fails here with a ClassCastException.
        super(bindingComponent, root, 13
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.ralsatra.vinscanner.helper.vision.darkenedFocus.DarkenedFocusView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.view.SurfaceView) bindings[2]
            , (com.ralsatra.vinscanner.helper.vision.tip.TipView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[3]
            );
        // The bound views are now held in fields, so the tags that located them while mapping are
        // reset to null.
        this.constraintLayoutVisionDetectedVin.setTag(null);
        this.darkenedFocusView.setTag(null);
        this.imageViewFlash.setTag(null);
        this.textureViewCamera.setTag(null);
        this.tipView.setTag(null);
        this.toolbar.setTag(null);
        this.viewFocusVinDetected.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback1 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 1);
        // Runs last, after every field including mCallback1 is assigned, so the first pass sees a
        // complete object. It replaces the all-ones initial value of mDirtyFlags with only bit 13.
        invalidateAll();
    }

    /**
     * Setting only 0x2000 is enough for a full pass because every mask tested in executeBindings
     * includes that bit; for example, 0x2401 is 0x2000 | 0x400 | 0x1. Plain assignment drops any
     * other pending bits, and a full pass covers them anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        // Called outside the lock; the base class schedules the executeBindings pass rather than
        // running it while this monitor is held.
        requestRebind();
    }

    /**
     * Reports true from a change until the executeBindings pass that clears the flags, and false
     * when no bit is set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted. For any other id nothing changes and false is returned,
     * telling the caller that this layout has no such variable. A value that is not a
     * ScanVinFragmentVM throws ClassCastException at the cast, while null passes and unsets the
     * model.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration(10, ...) moves the observer for local id 10 onto the new model, and null
     * only drops the old one. Later BR._all notifications from the model then reach
     * onChangeViewModel. Bit 10 is in every group mask, so a new model causes all twelve fields to
     * be re-read and their observers moved.
     */
    @Override
    public void setViewModel(@Nullable com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM ViewModel) {
        updateRegistration(10, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Tells observers of this binding itself that viewModel changed; super.requestRebind then
        // asks for the pass that reads the new model.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the id that was passed to updateRegistration. Each case casts the object to
     * the type registered under that id, so these ids and those in executeBindings must stay in
     * step. An unknown id returns false and marks nothing dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCameraSource((androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.CameraSource>) object, fieldId);
            case 1 :
                return onChangeViewModelVisibleTip((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelOnTouchListener((androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.tip.TouchableListener>) object, fieldId);
            case 3 :
                return onChangeViewModelDrawer((androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.Drawer>) object, fieldId);
            case 4 :
                return onChangeViewModelRealViewCallback((androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback>) object, fieldId);
            case 5 :
                return onChangeViewModelAspectRatio((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelRectFocus((androidx.databinding.ObservableField<android.graphics.Rect>) object, fieldId);
            case 7 :
                return onChangeViewModelVisibleFlash((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelPercentWidth((androidx.databinding.ObservableFloat) object, fieldId);
            case 9 :
                return onChangeViewModelPercentHeight((androidx.databinding.ObservableFloat) object, fieldId);
            case 10 :
                return onChangeViewModel((com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM) object, fieldId);
            case 11 :
                return onChangeViewModelDetectViewCallback((androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback>) object, fieldId);
            case 12 :
                return onChangeViewModelTypeDarkView((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to BR._all, which an ObservableField, ObservableBoolean or ObservableFloat
     * reports when its value is set. It marks bit 0 and returns true so the change counts against
     * this binding; any other property id returns false and leaves the flags alone.
     */
    private boolean onChangeViewModelCameraSource(androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.CameraSource> ViewModelCameraSource, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * The same pattern applies to visibleTip under bit 1 (0x2), which the 0x2402 read group and
     * the tipView visibility step test.
     */
    private boolean onChangeViewModelVisibleTip(androidx.databinding.ObservableBoolean ViewModelVisibleTip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Uses bit 2 (0x4) for onTouchListener; only constraintLayoutVisionDetectedVin is updated when
     * this bit alone is set.
     */
    private boolean onChangeViewModelOnTouchListener(androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.tip.TouchableListener> ViewModelOnTouchListener, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Uses bit 3 (0x8) for drawer; only the drawer of darkenedFocusView is re-applied, not its
     * rectangle or type.
     */
    private boolean onChangeViewModelDrawer(androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.Drawer> ViewModelDrawer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Uses bit 4 (0x10) for realViewCallback, which is applied to textureViewCamera.
     */
    private boolean onChangeViewModelRealViewCallback(androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback> ViewModelRealViewCallback, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Uses bit 5 (0x20) for aspectRatio, which is applied to viewFocusVinDetected as a dimension
     * ratio.
     */
    private boolean onChangeViewModelAspectRatio(androidx.databinding.ObservableField<java.lang.String> ViewModelAspectRatio, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Uses bit 6 (0x40) for rectFocus, which is applied to darkenedFocusView.
     */
    private boolean onChangeViewModelRectFocus(androidx.databinding.ObservableField<android.graphics.Rect> ViewModelRectFocus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Uses bit 7 (0x80) for visibleFlash, which drives the visibility of imageViewFlash.
     */
    private boolean onChangeViewModelVisibleFlash(androidx.databinding.ObservableBoolean ViewModelVisibleFlash, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Uses bit 8 (0x100) for percentWidth; width and height use separate bits, so one does not
     * re-apply the other.
     */
    private boolean onChangeViewModelPercentWidth(androidx.databinding.ObservableFloat ViewModelPercentWidth, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Uses bit 9 (0x200) for percentHeight of viewFocusVinDetected.
     */
    private boolean onChangeViewModelPercentHeight(androidx.databinding.ObservableFloat ViewModelPercentHeight, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * A BR._all notification from the model itself sets bit 10, which, as with setViewModel,
     * re-runs every read group below. A notification naming a single property of the model returns
     * false and is ignored here.
     */
    private boolean onChangeViewModel(com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Uses bit 11 (0x800) for detectViewCallback, which is applied to viewFocusVinDetected and
     * kept apart from realViewCallback on bit 4.
     */
    private boolean onChangeViewModelDetectViewCallback(androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback> ViewModelDetectViewCallback, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Uses bit 12 (0x1000) for typeDarkView, the string passed to BindingAdapters.setType on
     * darkenedFocusView.
     */
    private boolean onChangeViewModelTypeDarkView(androidx.databinding.ObservableField<java.lang.String> ViewModelTypeDarkView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases. The read phase takes the values of the dirty groups and re-registers
     * their observers; the apply phase then updates only the views whose group bits were set,
     * testing the same masks so that a value is never applied without having been read in this
     * pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change arriving during the pass sets fresh
        // bits for the next pass instead of being lost or cleared unread.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // These defaults stay in place when the model or a field is null, so views then receive
        // null, false or 0f.
        float androidxDatabindingViewDataBindingSafeUnboxViewModelPercentHeightGet = 0;
        float androidxDatabindingViewDataBindingSafeUnboxViewModelPercentWidthGet = 0;
        com.ralsatra.vinscanner.helper.vision.CameraSource viewModelCameraSourceGet = null;
        java.lang.String viewModelTypeDarkViewGet = null;
        java.lang.String ViewModelAspectRatioGet = null;
        com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback viewModelDetectViewCallbackGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleTipGet = false;
        com.ralsatra.vinscanner.helper.vision.tip.TouchableListener viewModelOnTouchListenerGet = null;
        // The model is read once into a local, so the whole pass works on one model even if
        // setViewModel runs meanwhile.
        com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModel = mViewModel;
        com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.Drawer viewModelDrawerGet = null;
        android.graphics.Rect viewModelRectFocusGet = null;
        com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback viewModelRealViewCallbackGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleFlashGet = false;
        android.view.View.OnClickListener viewModelOnNavigationIconClickedAndroidViewViewOnClickListener = null;

        // 0x3fff covers bits 0 to 13. When none is set, nothing is read, and the apply steps,
        // which test subsets of these bits, skip as well.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // 0x2401 is a full pass (0x2000), a new model (0x400) or a cameraSource change (0x1).
            if ((dirtyFlags & 0x2401L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel.cameraSource
                    androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.CameraSource> viewModelCameraSource = null;
                    com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModelCameraSourceJavaLangObjectNullViewModel = viewModel;


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        viewModelCameraSource = viewModelCameraSourceJavaLangObjectNullViewModel.cameraSource;
                    }
                    // Called even with null, so a missing model or field stops being observed
                    // under id 0 instead of leaving an observer on a stale field.
                    updateRegistration(0, viewModelCameraSource);


                    if (viewModelCameraSource != null) {
                        viewModelCameraSourceGet = viewModelCameraSource.get();
                    }
            }
            // 0x2402 is a full pass, a new model or a visibleTip change; with no model the tip
            // visibility is computed from false.
            if ((dirtyFlags & 0x2402L) != 0) {

                    // read viewModel.visibleTip
                    androidx.databinding.ObservableBoolean viewModelVisibleTip = null;
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel
                    com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModelVisibleTipJavaLangObjectNullViewModel = viewModel;


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        viewModelVisibleTip = viewModelVisibleTipJavaLangObjectNullViewModel.visibleTip;
                    }
                    // Moves the observer for id 1; if the field is null, the observer is removed
                    // and the value stays false.
                    updateRegistration(1, viewModelVisibleTip);


                    if (viewModelVisibleTip != null) {
                        androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleTipGet = viewModelVisibleTip.get();
                    }
            }
            // 0x2404 is a full pass, a new model or an onTouchListener change; with no model a
            // null listener is applied.
            if ((dirtyFlags & 0x2404L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel.onTouchListener
                    androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.tip.TouchableListener> viewModelOnTouchListener = null;
                    // read viewModel
                    com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModelOnTouchListenerJavaLangObjectNullViewModel = viewModel;


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        viewModelOnTouchListener = viewModelOnTouchListenerJavaLangObjectNullViewModel.onTouchListener;
                    }
                    // Moves the observer for id 2 to the current onTouchListener field, or removes
                    // it if there is none.
                    updateRegistration(2, viewModelOnTouchListener);


                    if (viewModelOnTouchListener != null) {
                        viewModelOnTouchListenerGet = viewModelOnTouchListener.get();
                    }
            }
            // 0x2408 is a full pass, a new model or a drawer change.
            if ((dirtyFlags & 0x2408L) != 0) {

                    // read viewModel.drawer
                    androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.Drawer> viewModelDrawer = null;
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel
                    com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModelDrawerJavaLangObjectNullViewModel = viewModel;


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        viewModelDrawer = viewModelDrawerJavaLangObjectNullViewModel.drawer;
                    }
                    // Moves the observer for id 3 to the current drawer field, or removes it.
                    updateRegistration(3, viewModelDrawer);


                    if (viewModelDrawer != null) {
                        viewModelDrawerGet = viewModelDrawer.get();
                    }
            }
            // 0x2410 is a full pass, a new model or a realViewCallback change.
            if ((dirtyFlags & 0x2410L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel.realViewCallback
                    androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback> viewModelRealViewCallback = null;
                    // read viewModel
                    com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModelRealViewCallbackJavaLangObjectNullViewModel = viewModel;


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        viewModelRealViewCallback = viewModelRealViewCallbackJavaLangObjectNullViewModel.realViewCallback;
                    }
                    // Moves the observer for id 4 to the current realViewCallback field, or
                    // removes it.
                    updateRegistration(4, viewModelRealViewCallback);


                    if (viewModelRealViewCallback != null) {
                        viewModelRealViewCallbackGet = viewModelRealViewCallback.get();
                    }
            }
            // 0x2420 is a full pass, a new model or an aspectRatio change; the string stays null
            // when either the model or the field is missing.
            if ((dirtyFlags & 0x2420L) != 0) {

                    // read viewModel.aspectRatio
                    androidx.databinding.ObservableField<java.lang.String> viewModelAspectRatio = null;
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel
                    com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModelAspectRatioJavaLangObjectNullViewModel = viewModel;


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        viewModelAspectRatio = viewModelAspectRatioJavaLangObjectNullViewModel.aspectRatio;
                    }
                    // Moves the observer for id 5 to the current aspectRatio field, or removes it.
                    updateRegistration(5, viewModelAspectRatio);


                    if (viewModelAspectRatio != null) {
                        ViewModelAspectRatioGet = viewModelAspectRatio.get();
                    }
            }
            // 0x2440 is a full pass, a new model or a rectFocus change; a missing model gives a
            // null Rect to setRectFocus.
            if ((dirtyFlags & 0x2440L) != 0) {

                    // read viewModel.rectFocus
                    androidx.databinding.ObservableField<android.graphics.Rect> viewModelRectFocus = null;
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel
                    com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModelRectFocusJavaLangObjectNullViewModel = viewModel;


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        viewModelRectFocus = viewModelRectFocusJavaLangObjectNullViewModel.rectFocus;
                    }
                    // Moves the observer for id 6 to the current rectFocus field, or removes it.
                    updateRegistration(6, viewModelRectFocus);


                    if (viewModelRectFocus != null) {
                        viewModelRectFocusGet = viewModelRectFocus.get();
                    }
            }
            // 0x2480 is a full pass, a new model or a visibleFlash change.
            if ((dirtyFlags & 0x2480L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel.visibleFlash
                    androidx.databinding.ObservableBoolean viewModelVisibleFlash = null;
                    // read viewModel
                    com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModelVisibleFlashJavaLangObjectNullViewModel = viewModel;


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        viewModelVisibleFlash = viewModelVisibleFlashJavaLangObjectNullViewModel.visibleFlash;
                    }
                    // Moves the observer for id 7 to the current visibleFlash field, or removes
                    // it.
                    updateRegistration(7, viewModelVisibleFlash);


                    if (viewModelVisibleFlash != null) {
                        androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleFlashGet = viewModelVisibleFlash.get();
                    }
            }
            // 0x2500 is a full pass, a new model or a percentWidth change.
            if ((dirtyFlags & 0x2500L) != 0) {

                    // read viewModel.percentWidth
                    androidx.databinding.ObservableFloat viewModelPercentWidth = null;
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel
                    com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModelPercentWidthJavaLangObjectNullViewModel = viewModel;
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.percentWidth.get())
                    float androidxDatabindingViewDataBindingSafeUnboxViewModelPercentWidth1 = 0f;
                    // read viewModel.percentWidth.get()
                    float viewModelPercentWidthGet = 0f;


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        viewModelPercentWidth = viewModelPercentWidthJavaLangObjectNullViewModel.percentWidth;
                    }
                    // Moves the observer for id 8 to the current percentWidth field, or removes
                    // it.
                    updateRegistration(8, viewModelPercentWidth);


                    if (viewModelPercentWidth != null) {

                        viewModelPercentWidthGet = viewModelPercentWidth.get();
                    }

                    // safeUnbox on a primitive float returns it unchanged, so with no model or
                    // field the width passed on is 0f.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelPercentWidth1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPercentWidthGet);

                    androidxDatabindingViewDataBindingSafeUnboxViewModelPercentWidthGet = androidxDatabindingViewDataBindingSafeUnboxViewModelPercentWidth1;
            }
            // 0x2600 is a full pass, a new model or a percentHeight change.
            if ((dirtyFlags & 0x2600L) != 0) {

                    // read viewModel.percentHeight
                    androidx.databinding.ObservableFloat viewModelPercentHeight = null;
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel
                    com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModelPercentHeightJavaLangObjectNullViewModel = viewModel;
                    // read viewModel.percentHeight.get()
                    float viewModelPercentHeightGet = 0f;
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.percentHeight.get())
                    float androidxDatabindingViewDataBindingSafeUnboxViewModelPercentHeight1 = 0f;


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        viewModelPercentHeight = viewModelPercentHeightJavaLangObjectNullViewModel.percentHeight;
                    }
                    // Moves the observer for id 9 to the current percentHeight field, or removes
                    // it.
                    updateRegistration(9, viewModelPercentHeight);


                    if (viewModelPercentHeight != null) {

                        viewModelPercentHeightGet = viewModelPercentHeight.get();

                        // The value is unboxed only when the field exists; otherwise the local
                        // stays 0f and that is what setPercentHeight receives.
                        androidxDatabindingViewDataBindingSafeUnboxViewModelPercentHeight1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPercentHeightGet);
                    }

                    androidxDatabindingViewDataBindingSafeUnboxViewModelPercentHeightGet = androidxDatabindingViewDataBindingSafeUnboxViewModelPercentHeight1;
            }
            // 0x2c00 is a full pass (0x2000), a new model (0x400) or a detectViewCallback change
            // (0x800).
            if ((dirtyFlags & 0x2c00L) != 0) {

                    // read viewModel.detectViewCallback
                    androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback> viewModelDetectViewCallback = null;
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel
                    com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModelDetectViewCallbackJavaLangObjectNullViewModel = viewModel;


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        viewModelDetectViewCallback = viewModelDetectViewCallbackJavaLangObjectNullViewModel.detectViewCallback;
                    }
                    // Moves the observer for id 11 to the current detectViewCallback field, or
                    // removes it.
                    updateRegistration(11, viewModelDetectViewCallback);


                    if (viewModelDetectViewCallback != null) {
                        viewModelDetectViewCallbackGet = viewModelDetectViewCallback.get();
                    }
            }
            // 0x3400 is a full pass (0x2000), a new model (0x400) or a typeDarkView change
            // (0x1000).
            if ((dirtyFlags & 0x3400L) != 0) {

                    // read viewModel.typeDarkView
                    androidx.databinding.ObservableField<java.lang.String> viewModelTypeDarkView = null;
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel
                    com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModelTypeDarkViewJavaLangObjectNullViewModel = viewModel;


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        viewModelTypeDarkView = viewModelTypeDarkViewJavaLangObjectNullViewModel.typeDarkView;
                    }
                    // Moves the observer for id 12 to the current typeDarkView field, or removes
                    // it.
                    updateRegistration(12, viewModelTypeDarkView);


                    if (viewModelTypeDarkView != null) {
                        viewModelTypeDarkViewGet = viewModelTypeDarkView.get();
                    }
            }
            // The navigation listener depends only on the model itself, so only a full pass or a
            // new model rebuilds it.
            if ((dirtyFlags & 0x2400L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read (viewModel) != (null) ? viewModel::onNavigationIconClicked : null
                    android.view.View.OnClickListener viewModelOnNavigationIconClickedAndroidViewViewOnClickListenerValue = null;
                    // read viewModel
                    com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModelOnNavigationIconClickedAndroidViewViewOnClickListenerJavaLangObjectNullViewModel = viewModel;


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        // One OnClickListenerImpl is created on first need and reused afterwards;
                        // setValue points it at the current model and returns it. With a null
                        // model this branch is skipped, the local stays null and the toolbar's
                        // navigation listener is cleared.
                        viewModelOnNavigationIconClickedAndroidViewViewOnClickListenerValue = (((mViewModelOnNavigationIconClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnNavigationIconClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnNavigationIconClickedAndroidViewViewOnClickListener).setValue(viewModelOnNavigationIconClickedAndroidViewViewOnClickListenerJavaLangObjectNullViewModel));
                    }

                    viewModelOnNavigationIconClickedAndroidViewViewOnClickListener = viewModelOnNavigationIconClickedAndroidViewViewOnClickListenerValue;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x2404L) != 0) {

            // Each apply step below uses the same mask as its read block, so it runs exactly when
            // that value was refreshed in this pass.
            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setOnTouchListener(this.constraintLayoutVisionDetectedVin, viewModelOnTouchListenerGet);
        }
        if ((dirtyFlags & 0x2408L) != 0) {

            // darkenedFocusView takes its drawer, focus rectangle and type from three separate
            // groups, so a change to one does not re-apply the other two.
            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setDrawer(this.darkenedFocusView, viewModelDrawerGet);
        }
        if ((dirtyFlags & 0x2440L) != 0) {

            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setRectFocus(this.darkenedFocusView, viewModelRectFocusGet);
        }
        if ((dirtyFlags & 0x3400L) != 0) {

            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setType(this.darkenedFocusView, viewModelTypeDarkViewGet);
        }
        if ((dirtyFlags & 0x2000L) != 0) {

            // Set only on a full pass. mCallback1 reads mViewModel at click time, so a new model
            // needs no re-registration of the listener here.
            this.imageViewFlash.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x2480L) != 0) {

            // The boolean goes through convertBooleanToVisibility; with no model or field, false
            // is what gets converted.
            this.imageViewFlash.setVisibility(com.ralsatra.vinscanner.screen.binding.BindingConversions.convertBooleanToVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleFlashGet));
        }
        if ((dirtyFlags & 0x2401L) != 0) {

            // The camera surface receives the current CameraSource, or null when the model or the
            // field is missing.
            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setCameraSource(this.textureViewCamera, viewModelCameraSourceGet);
        }
        if ((dirtyFlags & 0x2410L) != 0) {

            // The same adapter also serves viewFocusVinDetected, but each view is fed from its own
            // field and bit.
            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setDetectViewBuild(this.textureViewCamera, viewModelRealViewCallbackGet);
        }
        if ((dirtyFlags & 0x2402L) != 0) {

            // The tip view's visibility follows visibleTip through the same conversion used for
            // the flash image.
            this.tipView.setVisibility(com.ralsatra.vinscanner.screen.binding.BindingConversions.convertBooleanToVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleTipGet));
        }
        if ((dirtyFlags & 0x2400L) != 0) {

            // A null listener from the read phase removes any earlier navigation click handling.
            this.toolbar.setNavigationOnClickListener(viewModelOnNavigationIconClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2c00L) != 0) {

            // Fed from detectViewCallback on bit 11, while textureViewCamera is fed from
            // realViewCallback on bit 4.
            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setDetectViewBuild(this.viewFocusVinDetected, viewModelDetectViewCallbackGet);
        }
        if ((dirtyFlags & 0x2420L) != 0) {

            // The aspect ratio string is passed through unchanged, and is null when the model or
            // the field is missing.
            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setDimensionRatio(this.viewFocusVinDetected, ViewModelAspectRatioGet);
        }
        if ((dirtyFlags & 0x2600L) != 0) {

            // Receives 0f when the model or percentHeight is missing.
            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setPercentHeight(this.viewFocusVinDetected, androidxDatabindingViewDataBindingSafeUnboxViewModelPercentHeightGet);
        }
        if ((dirtyFlags & 0x2500L) != 0) {

            // Receives 0f when the model or percentWidth is missing.
            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setPercentWidth(this.viewFocusVinDetected, androidxDatabindingViewDataBindingSafeUnboxViewModelPercentWidthGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModel = mViewModel;

        // sourceId is not checked because mCallback1, created with id 1, is the only callback
        // routed here. The model is read once into a local, and a click while no model is set does
        // nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // Each flash-image click is forwarded to the model's changeStateFlash.
            viewModel.changeStateFlash();
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that navigation clicks are sent to; executeBindings points it at the current
         * model through setValue.
         */
        private com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM value;
        /**
         * Returns null for a null model, so the result can go straight to
         * setNavigationOnClickListener and clear the listener instead of keeping one with no
         * target.
         */
        public OnClickListenerImpl setValue(com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Passes the clicked view on to the stored model's onNavigationIconClicked.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onNavigationIconClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.cameraSource
        flag 1 (0x2L): viewModel.visibleTip
        flag 2 (0x4L): viewModel.onTouchListener
        flag 3 (0x8L): viewModel.drawer
        flag 4 (0x10L): viewModel.realViewCallback
        flag 5 (0x20L): viewModel.aspectRatio
        flag 6 (0x40L): viewModel.rectFocus
        flag 7 (0x80L): viewModel.visibleFlash
        flag 8 (0x100L): viewModel.percentWidth
        flag 9 (0x200L): viewModel.percentHeight
        flag 10 (0x400L): viewModel
        flag 11 (0x800L): viewModel.detectViewCallback
        flag 12 (0x1000L): viewModel.typeDarkView
        flag 13 (0x2000L): null
    flag mapping end*/
}
