/*
 * Binds the manual-entry layout, whose only mapped view is the root ConstraintLayout, to a
 * ManualEnterFragmentVM. The constructor maps the root into a one-slot array, clears its tag, sets
 * the root tag and calls invalidateAll, which marks flag 0x2 and asks for a rebind.
 * executeBindings later only clears the flags, because no view reads from the view model.
 * setVariable routes the BR.viewModel id to setViewModel, and onFieldChange turns a whole-object
 * change on local field 0 into dirty flag 0x1.
 */
package com.ralsatra.vinscanner.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralsatra.vinscanner.BR;

public class FragmentManualEnterBindingImpl extends FragmentManualEnterBinding  {

    /**
     * Both lookups stay null because the layout has no included layouts and no extra id-only
     * views, so mapBindings fills just slot 0 with the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentManualEnterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns an array of size 1, and the private constructor
        // reads slot 0 from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentManualEnterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes local-field count 1, which is slot 0 for the view model, and null for each of the
        // base class's remaining constructor arguments.
        super(bindingComponent, root, 1, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so an earlier 0x1 is dropped; any nonzero value still
                // makes hasPendingBindings true.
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
        if (BR.viewModel == variableId) {
            setViewModel((com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM ViewModel) {
        // Stores the reference only, with no listener registration, dirty flag or rebind request,
        // which fits executeBindings having nothing to update.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.ralsatra.vinscanner.screen.manualEnter.ManualEnterFragmentVM ViewModel, int fieldId) {
        // Only BR._all, a change of the whole object, dirties flag 0x1; a change of one named
        // property returns false.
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
            // There are no values to apply, so the pass only resets the flags, and
            // hasPendingBindings stays false until the next invalidation.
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
