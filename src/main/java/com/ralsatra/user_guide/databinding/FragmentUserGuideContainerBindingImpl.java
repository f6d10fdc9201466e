/*
 * Keeps the container screen's title, description, demo button and click handling in step with
 * UserGuideContainerFragmentVM. Observable changes arrive in onFieldChange, which ORs one bit into
 * mDirtyFlags; setViewModel and invalidateAll also set bits and request a rebind. executeBindings
 * then takes and clears those bits, re-reads only the view-model values whose masks they hit,
 * re-registers listeners on the observables it reads, and writes the results to the views. The
 * flag map at the end of the class names each bit.
 */
package com.ralsatra.user_guide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralsatra.user_guide.BR;
import com.ralsatra.user_guide.R;
import com.ralsatra.user_guide.guide.container.UserGuideContainerFragmentVM;

public class FragmentUserGuideContainerBindingImpl extends FragmentUserGuideContainerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound expressions get binding slots 4 to 7; slots 0 to 3 hold
        // the root and the three views that take bound values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_view_gif, 4);
        sViewsWithIds.put(R.id.guideline_start, 5);
        sViewsWithIds.put(R.id.guideline_end, 6);
        sViewsWithIds.put(R.id.guideline_top, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;

    public FragmentUserGuideContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the highest index used, 7, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentUserGuideContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable slots: title, description, isClickable, the view model itself and
        // titleSpannable, with the same ids used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Tags used to locate the bound views are cleared once the views have been mapped.
        this.buttonGetDemo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewDescription.setTag(null);
        this.textViewTitle.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to set every bound view, even while the view model is
        // still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: bit 0x20 is in every mask executeBindings
                // tests, so this one bit refreshes everything and replaces any partial bits.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, means a change has not yet been
            // consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable belongs to this layout; any other id returns false and
        // changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((UserGuideContainerFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable UserGuideContainerFragmentVM ViewModel) {
        // Registering at slot 3 listens on the new view model and drops the listener on the old
        // one, so whole-object notifications reach onChangeViewModel.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in all five masks, so a new view model re-reads every field, re-registers
            // every observable and re-sets the click listener.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the slot index given to updateRegistration; an unknown index reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDescription((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIsClickable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModel((com.ralsatra.user_guide.guide.container.UserGuideContainerFragmentVM) object, fieldId);
            case 4 :
                return onChangeViewModelTitleSpannable((androidx.databinding.ObservableField<android.text.Spannable>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        // Only the whole-object notification BR._all counts; any other field id is ignored and
        // returns false, so no rebind is scheduled for it.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescription(androidx.databinding.ObservableField<java.lang.String> ViewModelDescription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsClickable(androidx.databinding.ObservableBoolean ViewModelIsClickable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.ralsatra.user_guide.guide.container.UserGuideContainerFragmentVM ViewModel, int fieldId) {
        // For the view model, a notification about one named property does not mark anything
        // dirty; only BR._all sets bit 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleSpannable(androidx.databinding.ObservableField<android.text.Spannable> ViewModelTitleSpannable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means changes that arrive during this
            // pass set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleGet = null;
        int ViewModelIsClickableViewVISIBLEViewGONE = 0;
        java.lang.String viewModelDescriptionGet = null;
        // Read once into a local, so every step of this pass works on the same view model
        // reference.
        com.ralsatra.user_guide.guide.container.UserGuideContainerFragmentVM viewModel = mViewModel;
        boolean viewModelIsClickableGet = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        android.text.Spannable viewModelTitleSpannableGetViewModelTitleSpannableGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelDescription = null;
        androidx.databinding.ObservableBoolean viewModelIsClickable = null;
        androidx.databinding.ObservableField<android.text.Spannable> viewModelTitleSpannable = null;
        OnClickListenerImpl viewModelOnClickAndroidViewViewOnClickListener = null;

        // Each block below runs only when its own bit, the view-model bit 0x8 or the full-refresh
        // bit 0x20 is set.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: after setViewModel, dirtyFlags is 0x8, and 0x8 & 0x28 is non-zero, so the
            // listener is repointed; a title-only change (0x1) skips this block.
            if ((dirtyFlags & 0x28L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    if (mViewModelOnClickAndroidViewViewOnClickListener == null) {
                        mViewModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // Inside this branch the view model is non-null, so setValue returns the
                    // listener itself; with a null view model the local stays null and the
                    // button's listener is cleared below.
                    viewModelOnClickAndroidViewViewOnClickListener = mViewModelOnClickAndroidViewViewOnClickListener.setValue(viewModel);
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {



                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModelTitle = viewModel.title;
                }
                // Runs even when viewModelTitle is null, which removes any listener left on the
                // previous view model's title field.
                updateRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x2aL) != 0) {



                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModelDescription = viewModel.description;
                }
                updateRegistration(1, viewModelDescription);


                if (viewModelDescription != null) {
                    // read viewModel.description.get()
                    viewModelDescriptionGet = viewModelDescription.get();
                }
            }
            // With a null view model, isClickable reads as false, so the button and the
            // description become GONE.
            if ((dirtyFlags & 0x2cL) != 0) {



                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModelIsClickable = viewModel.isClickable;
                }
                updateRegistration(2, viewModelIsClickable);


                if (viewModelIsClickable != null) {
                    // read viewModel.isClickable.get()
                    viewModelIsClickableGet = viewModelIsClickable.get();
                }
                if((dirtyFlags & 0x2cL) != 0) {
                    if(viewModelIsClickableGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModel.isClickable.get() ? View.VISIBLE : View.GONE
                    ViewModelIsClickableViewVISIBLEViewGONE = ((viewModelIsClickableGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x38L) != 0) {



                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModelTitleSpannable = viewModel.titleSpannable;
                }
                updateRegistration(4, viewModelTitleSpannable);


                if (viewModelTitleSpannable != null) {
                    // read viewModel.titleSpannable.get()
                    viewModelTitleSpannableGetViewModelTitleSpannableGet = viewModelTitleSpannable.get();
                }
            }
        }
        // Each view is written only under the same mask that read its value above, so views whose
        // inputs did not change are not rewritten.
        if ((dirtyFlags & 0x28L) != 0) {

            this.buttonGetDemo.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // One value drives both views: VISIBLE when isClickable is true, GONE otherwise.
            this.buttonGetDemo.setVisibility(ViewModelIsClickableViewVISIBLEViewGONE);
            this.textViewDescription.setVisibility(ViewModelIsClickableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // A null string, from a null view model or a field holding null, is passed straight to
            // the adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewDescription, viewModelDescriptionGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTitle, viewModelTitleGet);
        }
        // Both title writes target textViewTitle; this one runs after the plain-text write, so
        // when both masks hit, for example after setViewModel or invalidateAll, the spannable
        // adapter is called last.
        if ((dirtyFlags & 0x38L) != 0) {

            com.ralsatra.user_guide.binding.BindingAdapters.setTextSpannable(this.textViewTitle, viewModelTitleSpannableGetViewModelTitleSpannableGet);
        }
    }
    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * View model that clicks are forwarded to; it is replaced on each binding pass through
         * setValue.
         */
        private com.ralsatra.user_guide.guide.container.UserGuideContainerFragmentVM value;
        public OnClickListenerImpl setValue(com.ralsatra.user_guide.guide.container.UserGuideContainerFragmentVM value) {
            this.value = value;
            // Returning null for a null view model lets executeBindings install no listener at
            // all.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the view model's onClick; value is whatever setValue last
            // stored.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel.description
        flag 2 (0x4L): viewModel.isClickable
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): viewModel.titleSpannable
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.isClickable.get() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.isClickable.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
