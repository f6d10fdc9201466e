/*
 * Connects a ScanVinFragmentVM to the VIN-scan layout by watching eleven observable slots and
 * pushing their values into the views through BindingAdapters. setViewModel and each observable's
 * change callback set bits in mDirtyFlags and ask for a rebind. executeBindings later snapshots
 * and clears those bits, re-reads and re-registers each observable whose bit is set, and calls
 * only the adapters whose masks meet the snapshot. Two click paths lead back to the view model: a
 * fixed callback on the flash icon that calls changeStateFlash, and a cached OnClickListenerImpl
 * on the toolbar navigation icon that calls onNavigationIconClicked. Every access to the dirty
 * bits is synchronized on the binding.
 */
package com.ralsatra.vinscanner.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralsatra.vinscanner.BR;
import com.ralsatra.vinscanner.R;

public class FragmentScanVinBindingImpl extends FragmentScanVinBinding implements com.ralsatra.vinscanner.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts; appBarLayout has an id but no expression, so sViewsWithIds
     * alone gives it binding slot 6.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 6);
    }
    // listeners
    private OnClickListenerImpl mViewModelOnNavigationIconClickedAndroidViewViewOnClickListener;
    /**
     * Fixed click listener for the flash icon; it is never rebuilt, and the handler reads
     * mViewModel at click time, so swapping the view model needs no new listener.
     */
    private final android.view.View.OnClickListener mCallback38;

    public FragmentScanVinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 7 view slots, read by the casts below as 0 root layout, 1 toolbar,
        // 2 camera SurfaceView, 3 VIN focus view, 4 darkened focus view, 5 flash icon and 6 app
        // bar layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentScanVinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of observable slots, one per case in onFieldChange; the three
        // Guidelines and tipView get null because none of the 7 mapped slots holds them.
        super(bindingComponent, root, 11
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.ralsatra.vinscanner.helper.vision.darkenedFocus.DarkenedFocusView) bindings[4]
            , null
            , null
            , null
            , (android.widget.ImageView) bindings[5]
            , (android.view.SurfaceView) bindings[2]
            , null
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[3]
            );
        // Clears the tag on each view taken from the bindings array, then the root tag is pointed
        // at this binding.
        this.constraintLayoutVisionDetectedVin.setTag(null);
        this.darkenedFocusView.setTag(null);
        this.imageViewFlash.setTag(null);
        this.textureViewCamera.setTag(null);
        this.toolbar.setTag(null);
        this.viewFocusVinDetected.setTag(null);
        setRootTag(root);
        // listeners
        mCallback38 = new com.ralsatra.vinscanner.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial value of mDirtyFlags with 0x800; since 0x800 is in every
        // mask in executeBindings, the first pass still applies every binding and sets the flash
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x800 rather than ORing it in; bit 11 belongs to no observable and is
                // part of every mask, so it alone forces a full rebind, e.g. 0x800 & 0x901 is
                // nonzero and cameraSource is re-read.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any bit is set, including bits raised by a change that arrived after
            // executeBindings took its snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM ViewModel) {
        // Registers the model in slot 8 so that its own change notifications reach onFieldChange
        // case 8; passing null drops the previous model's registration.
        updateRegistration(8, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x100 is in every observable's mask, so a new model makes executeBindings
            // re-read and re-register all ten properties and rebuild the navigation listener,
            // while the flash listener, guarded by 0x800 only, is left alone.
            mDirtyFlags |= 0x100L;
        }
        // Notifies observers of this binding under BR.viewModel before the rebind is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; each case casts the source to the
        // type registered there and sets that slot's bit, e.g. slot 4 (rectFocus) sets 0x10. A
        // true return is what makes ViewDataBinding schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCameraSource((androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.CameraSource>) object, fieldId);
            case 1 :
                return onChangeViewModelDrawer((androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.Drawer>) object, fieldId);
            case 2 :
                return onChangeViewModelRealViewCallback((androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback>) object, fieldId);
            case 3 :
                return onChangeViewModelAspectRatio((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelRectFocus((androidx.databinding.ObservableField<android.graphics.Rect>) object, fieldId);
            case 5 :
                return onChangeViewModelVisibleFlash((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelPercentWidth((androidx.databinding.ObservableFloat) object, fieldId);
            case 7 :
                return onChangeViewModelPercentHeight((androidx.databinding.ObservableFloat) object, fieldId);
            case 8 :
                return onChangeViewModel((com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM) object, fieldId);
            case 9 :
                return onChangeViewModelDetectViewCallback((androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback>) object, fieldId);
            case 10 :
                return onChangeViewModelTypeDarkView((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCameraSource(androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.CameraSource> ViewModelCameraSource, int fieldId) {
        // A set() on these observables notifies with fieldId BR._all; any other fieldId returns
        // false and marks nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDrawer(androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.Drawer> ViewModelDrawer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRealViewCallback(androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback> ViewModelRealViewCallback, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAspectRatio(androidx.databinding.ObservableField<java.lang.String> ViewModelAspectRatio, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRectFocus(androidx.databinding.ObservableField<android.graphics.Rect> ViewModelRectFocus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibleFlash(androidx.databinding.ObservableBoolean ViewModelVisibleFlash, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPercentWidth(androidx.databinding.ObservableFloat ViewModelPercentWidth, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPercentHeight(androidx.databinding.ObservableFloat ViewModelPercentHeight, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM ViewModel, int fieldId) {
        // Fires when the model object reports a change of all its properties; setting 0x100
        // refreshes every observable binding, the same as a new setViewModel.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDetectViewCallback(androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback> ViewModelDetectViewCallback, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTypeDarkView(androidx.databinding.ObservableField<java.lang.String> ViewModelTypeDarkView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The bits are copied and cleared inside one synchronized block, so a change flagged
            // while this pass runs stays set and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults for a null model or a null observable: null references, false and 0f are then
        // passed to the adapters unchanged.
        java.lang.String viewModelTypeDarkViewGet = null;
        android.graphics.Rect viewModelRectFocusGet = null;
        com.ralsatra.vinscanner.helper.vision.CameraSource viewModelCameraSourceGet = null;
        boolean viewModelVisibleFlashGet = false;
        com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback viewModelRealViewCallbackGet = null;
        java.lang.String viewModelAspectRatioGet = null;
        com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback viewModelDetectViewCallbackGet = null;
        float viewModelPercentHeightGet = 0.0f;
        float viewModelPercentWidthGet = 0.0f;
        com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.Drawer viewModelDrawerGet = null;
        OnClickListenerImpl viewModelOnNavigationIconClickedAndroidViewViewOnClickListener = null;
        com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModel = mViewModel;

        // 0xfff covers all twelve bits; when none is set, nothing below runs.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Each block reads one observable from the current model and re-registers it in its
            // own slot, so a new model moves the listener to the new observable and a null model
            // clears it; the mask is own bit | model bit | full bit, e.g. 0x901 = 0x1 | 0x100 |
            // 0x800.
            if ((dirtyFlags & 0x901L) != 0) {

                    androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.CameraSource> viewModelCameraSource = viewModel != null ? viewModel.cameraSource : null;
                    // Registering during the read keeps the watched observable the same as the one
                    // whose value was last read.
                    updateRegistration(0, viewModelCameraSource);
                    if (viewModelCameraSource != null) {
                        // read viewModel.cameraSource
                        viewModelCameraSourceGet = viewModelCameraSource.get();
                    }
            }
            if ((dirtyFlags & 0x902L) != 0) {

                    androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.Drawer> viewModelDrawer = viewModel != null ? viewModel.drawer : null;
                    updateRegistration(1, viewModelDrawer);
                    if (viewModelDrawer != null) {
                        // read viewModel.drawer
                        viewModelDrawerGet = viewModelDrawer.get();
                    }
            }
            if ((dirtyFlags & 0x904L) != 0) {

                    androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback> viewModelRealViewCallback = viewModel != null ? viewModel.realViewCallback : null;
                    updateRegistration(2, viewModelRealViewCallback);
                    if (viewModelRealViewCallback != null) {
                        // read viewModel.realViewCallback
                        viewModelRealViewCallbackGet = viewModelRealViewCallback.get();
                    }
            }
            if ((dirtyFlags & 0x908L) != 0) {

                    androidx.databinding.ObservableField<java.lang.String> viewModelAspectRatio = viewModel != null ? viewModel.aspectRatio : null;
                    updateRegistration(3, viewModelAspectRatio);
                    if (viewModelAspectRatio != null) {
                        // read viewModel.aspectRatio
                        viewModelAspectRatioGet = viewModelAspectRatio.get();
                    }
            }
            // Example: a rectFocus update alone sets 0x10; 0x10 & 0x910 is nonzero and no other
            // mask contains 0x10, so only this read and setRectFocus run.
            if ((dirtyFlags & 0x910L) != 0) {

                    androidx.databinding.ObservableField<android.graphics.Rect> viewModelRectFocus = viewModel != null ? viewModel.rectFocus : null;
                    updateRegistration(4, viewModelRectFocus);
                    if (viewModelRectFocus != null) {
                        // read viewModel.rectFocus
                        viewModelRectFocusGet = viewModelRectFocus.get();
                    }
            }
            if ((dirtyFlags & 0x920L) != 0) {

                    androidx.databinding.ObservableBoolean viewModelVisibleFlash = viewModel != null ? viewModel.visibleFlash : null;
                    updateRegistration(5, viewModelVisibleFlash);
                    if (viewModelVisibleFlash != null) {
                        // read viewModel.visibleFlash
                        viewModelVisibleFlashGet = viewModelVisibleFlash.get();
                    }
            }
            if ((dirtyFlags & 0x940L) != 0) {

                    androidx.databinding.ObservableFloat viewModelPercentWidth = viewModel != null ? viewModel.percentWidth : null;
                    updateRegistration(6, viewModelPercentWidth);
                    if (viewModelPercentWidth != null) {
                        // read viewModel.percentWidth
                        viewModelPercentWidthGet = viewModelPercentWidth.get();
                    }
            }
            if ((dirtyFlags & 0x980L) != 0) {

                    androidx.databinding.ObservableFloat viewModelPercentHeight = viewModel != null ? viewModel.percentHeight : null;
                    updateRegistration(7, viewModelPercentHeight);
                    if (viewModelPercentHeight != null) {
                        // read viewModel.percentHeight
                        viewModelPercentHeightGet = viewModelPercentHeight.get();
                    }
            }
            // Bits 9 and 10 sit above the model bit, so these masks are 0x200|0x100|0x800 = 0xb00
            // and 0x400|0x100|0x800 = 0xd00.
            if ((dirtyFlags & 0xb00L) != 0) {

                    androidx.databinding.ObservableField<com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback> viewModelDetectViewCallback = viewModel != null ? viewModel.detectViewCallback : null;
                    updateRegistration(9, viewModelDetectViewCallback);
                    if (viewModelDetectViewCallback != null) {
                        // read viewModel.detectViewCallback
                        viewModelDetectViewCallbackGet = viewModelDetectViewCallback.get();
                    }
            }
            if ((dirtyFlags & 0xd00L) != 0) {

                    androidx.databinding.ObservableField<java.lang.String> viewModelTypeDarkView = viewModel != null ? viewModel.typeDarkView : null;
                    updateRegistration(10, viewModelTypeDarkView);
                    if (viewModelTypeDarkView != null) {
                        // read viewModel.typeDarkView
                        viewModelTypeDarkViewGet = viewModelTypeDarkView.get();
                    }
            }
            // The navigation listener depends only on the model, so it is rebuilt on a model
            // change or full rebind; with a null model the local stays null and the toolbar
            // listener is cleared below.
            if ((dirtyFlags & 0x900L) != 0 && viewModel != null) {
                    // reuse the cached listener, pointed at the current view model
                    if (mViewModelOnNavigationIconClickedAndroidViewViewOnClickListener == null) {
                        mViewModelOnNavigationIconClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    viewModelOnNavigationIconClickedAndroidViewViewOnClickListener = mViewModelOnNavigationIconClickedAndroidViewViewOnClickListener.setValue(viewModel);
            }
        }
        // Each adapter call below uses the same mask that loaded its value, so a value is applied
        // only in a pass that read it.
        if ((dirtyFlags & 0xd00L) != 0) {

            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setType(this.darkenedFocusView, viewModelTypeDarkViewGet);
        }
        if ((dirtyFlags & 0x902L) != 0) {

            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setDrawer(this.darkenedFocusView, viewModelDrawerGet);
        }
        if ((dirtyFlags & 0x910L) != 0) {

            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setRectFocus(this.darkenedFocusView, viewModelRectFocusGet);
        }
        if ((dirtyFlags & 0x800L) != 0) {

            // Set only on a full rebind, because mCallback38 never changes and looks up the model
            // on each click.
            this.imageViewFlash.setOnClickListener(mCallback38);
        }
        if ((dirtyFlags & 0x920L) != 0) {

            // BindingConversions turns the boolean into a View visibility value before it is
            // applied.
            this.imageViewFlash.setVisibility(com.ralsatra.vinscanner.screen.binding.BindingConversions.convertBooleanToVisibility(viewModelVisibleFlashGet));
        }
        if ((dirtyFlags & 0x904L) != 0) {

            // The camera surface receives both the realViewCallback and the cameraSource; when
            // both are dirty, the callback adapter runs first.
            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setDetectViewBuild(this.textureViewCamera, viewModelRealViewCallbackGet);
        }
        if ((dirtyFlags & 0x901L) != 0) {

            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setCameraSource(this.textureViewCamera, viewModelCameraSourceGet);
        }
        if ((dirtyFlags & 0x900L) != 0) {

            // Receives null when there is no model, which removes any earlier navigation listener.
            this.toolbar.setNavigationOnClickListener(viewModelOnNavigationIconClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x940L) != 0) {

            // The VIN focus view takes its width and height fractions, aspect ratio and detect
            // callback from four separate observables, each applied only when its own bit, 0x100
            // or 0x800 is set.
            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setPercentWidth(this.viewFocusVinDetected, viewModelPercentWidthGet);
        }
        if ((dirtyFlags & 0x980L) != 0) {

            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setPercentHeight(this.viewFocusVinDetected, viewModelPercentHeightGet);
        }
        if ((dirtyFlags & 0x908L) != 0) {

            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setDimensionRatio(this.viewFocusVinDetected, viewModelAspectRatioGet);
        }
        if ((dirtyFlags & 0xb00L) != 0) {

            com.ralsatra.vinscanner.screen.binding.BindingAdapters.setDetectViewBuild(this.viewFocusVinDetected, viewModelDetectViewCallbackGet);
        }
    }
    /**
     * sourceId is not checked because mCallback38, with id 1, is the only callback here; the model
     * is read at click time, and a click with no model does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.changeStateFlash();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.cameraSource
        flag 1 (0x2L): viewModel.drawer
        flag 2 (0x4L): viewModel.realViewCallback
        flag 3 (0x8L): viewModel.aspectRatio
        flag 4 (0x10L): viewModel.rectFocus
        flag 5 (0x20L): viewModel.visibleFlash
        flag 6 (0x40L): viewModel.percentWidth
        flag 7 (0x80L): viewModel.percentHeight
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): viewModel.detectViewCallback
        flag 10 (0x400L): viewModel.typeDarkView
        flag 11 (0x800L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that the next navigation click is forwarded to; executeBindings sets it
         * through setValue.
         */
        private com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM value;
        /**
         * Returns this for a non-null value and null otherwise, so the result can go straight to
         * setNavigationOnClickListener.
         */
        public OnClickListenerImpl setValue(com.ralsatra.vinscanner.screen.scanVin.ScanVinFragmentVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on; executeBindings only installs this listener after
            // calling setValue with a non-null model.
            this.value.onNavigationIconClicked(arg0);
        }
    }
}
