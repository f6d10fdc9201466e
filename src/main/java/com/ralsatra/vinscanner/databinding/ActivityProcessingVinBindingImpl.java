/*
 * Concrete binding for the processing layout, with one slot for the root FrameLayout and no
 * binding expressions. Dirty flags track pending work. Construction marks a full rebind and
 * requests it. executeBindings then just clears the flags, since no view depends on the view
 * model.
 */
package com.ralsatra.vinscanner.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralsatra.vinscanner.BR;

public class ActivityProcessingVinBindingImpl extends ActivityProcessingVinBinding  {

    /**
     * Both tables are null because the layout has no included layouts and no id-bearing views
     * beyond the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ActivityProcessingVinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One binding slot: the root container is bindings[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ActivityProcessingVinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[0]
            );
        // The layout tag was only needed by the mapper to pick this class, so it is removed;
        // setRootTag then records this binding on the root view.
        this.frameLayoutProcessingVin.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 alone stands for a full rebind; flag 0 is kept for view-model changes.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other variable id, so callers learn that the layout lacks that
        // variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.ralsatra.vinscanner.screen.processingVin.ProcessingActivityVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.ralsatra.vinscanner.screen.processingVin.ProcessingActivityVM ViewModel) {
        // The layout has no expressions, so the view model is only stored.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.ralsatra.vinscanner.screen.processingVin.ProcessingActivityVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.ralsatra.vinscanner.screen.processingVin.ProcessingActivityVM ViewModel, int fieldId) {
        // Only a whole-object change marks the view model dirty; other property ids return false
        // because no view reads them.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply, so clearing the flags ends the pending rebind and makes
            // hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
