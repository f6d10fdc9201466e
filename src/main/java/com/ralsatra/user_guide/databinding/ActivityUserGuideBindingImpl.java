/*
 * Binds UserGuideActivityVM to the user guide views using dirty flags. Setting the view model, or
 * a change in one of its observables, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits, re-reads only the view model fields they
 * cover, re-registers observers on those fields, and pushes the values into the buttons, the dot
 * view and the ViewPager. Clicks on skip and next go through two numbered click callbacks into
 * _internalCallbackOnClick, which calls the view model.
 */
package com.ralsatra.user_guide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralsatra.user_guide.BR;

public class ActivityUserGuideBindingImpl extends ActivityUserGuideBinding implements com.ralsatra.user_guide.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Bit map: 0x1 is the configuration field, 0x2 message, 0x4 countDot, 0x8 the configuration
     * object itself, 0x10 viewModel, 0x20 currentDotPosition and 0x40 full refresh. It starts at
     * -1, so every bit is set until the constructor's invalidateAll narrows it to 0x40.
     */
    private long mDirtyFlags = -1L;
    /**
     * Callback for the skip button, with source id 1; the next button uses mCallback2 with id 2.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final android.view.View.OnClickListener mCallback2;

    public ActivityUserGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the five views into an array, which the private constructor reads by
        // index: 0 layout, 1 pager, 2 skip, 3 next, 4 dots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityUserGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields, one for each observer slot 0 to 5 that onFieldChange handles.
        super(bindingComponent, root, 6
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.ralsatra.user_guide.dot.DotPagerView) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            );
        // Clears the per-view tags that mapBindings read to find these views.
        this.buttonUserGuideNext.setTag(null);
        this.buttonUserGuideSkip.setTag(null);
        this.constraintLayoutUserGuide.setTag(null);
        this.dotPagerView.setTag(null);
        this.viewPagerUserGuide.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ralsatra.user_guide.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.ralsatra.user_guide.generated.callback.OnClickListener(this, 2);
        // Marks a full refresh, so the first executeBindings sets the click listeners and reads
        // every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than OR-ing. 0x40 is part of every mask tested in
                // executeBindings, so this bit alone triggers all the work.
                mDirtyFlags = 0x40L;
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
        // Only BR.viewModel is accepted. Any other id returns false, which tells the caller the
        // variable doesn't belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.ralsatra.user_guide.guide.launch.UserGuideActivityVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.ralsatra.user_guide.guide.launch.UserGuideActivityVM ViewModel) {
        // Watches the view model itself in slot 4, which moves the observer off any previous view
        // model.
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in every field mask, so a new view model re-reads all four of its fields,
            // but the click listeners are not set again.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number picks the handler. Each handler marks its bit only on a BR._all
        // notification and returns false for a single property id, so that id causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelConfiguration((androidx.databinding.ObservableField<com.ralsatra.user_guide.guide.launch.ViewPagerConfiguration>) object, fieldId);
            case 1 :
                return onChangeViewModelMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCountDot((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelConfigurationGet((com.ralsatra.user_guide.guide.launch.ViewPagerConfiguration) object, fieldId);
            case 4 :
                return onChangeViewModel((com.ralsatra.user_guide.guide.launch.UserGuideActivityVM) object, fieldId);
            case 5 :
                return onChangeViewModelCurrentDotPosition((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelConfiguration(androidx.databinding.ObservableField<com.ralsatra.user_guide.guide.launch.ViewPagerConfiguration> ViewModelConfiguration, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountDot(androidx.databinding.ObservableInt ViewModelCountDot, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Fires when the ViewPagerConfiguration object itself notifies, as opposed to the field that
     * holds it being replaced, which is 0x1.
     */
    private boolean onChangeViewModelConfigurationGet(com.ralsatra.user_guide.guide.launch.ViewPagerConfiguration ViewModelConfigurationGet, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.ralsatra.user_guide.guide.launch.UserGuideActivityVM ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentDotPosition(androidx.databinding.ObservableInt ViewModelCurrentDotPosition, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMessageGet = null;
        androidx.databinding.ObservableField<com.ralsatra.user_guide.guide.launch.ViewPagerConfiguration> viewModelConfiguration = null;
        com.ralsatra.user_guide.guide.launch.ViewPagerConfiguration viewModelConfigurationGet = null;
        int viewModelCurrentDotPositionGet = 0;
        androidx.databinding.ObservableInt viewModelCountDot = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMessage = null;
        androidx.databinding.ObservableInt viewModelCurrentDotPosition = null;
        int viewModelCurrentDotPositionGetInt1 = 0;
        com.ralsatra.user_guide.guide.launch.UserGuideActivityVM viewModel = mViewModel;
        int viewModelCountDotGet = 0;

        // 0x7f covers all seven bits. When none is set, nothing is read and every view update
        // below is skipped.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x59 = 0x40|0x10|0x8|0x1: this reruns on a full refresh, a new view model, a change
            // inside the configuration, or a new configuration in the field.
            if ((dirtyFlags & 0x59L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.configuration
                        viewModelConfiguration = viewModel.configuration;
                    }
                    // Registering again on every pass moves the observer to whatever field the
                    // current view model holds, or drops it when the view model is null.
                    updateRegistration(0, viewModelConfiguration);


                    if (viewModelConfiguration != null) {
                        // read viewModel.configuration.get()
                        viewModelConfigurationGet = viewModelConfiguration.get();
                    }

                    // The ViewPagerConfiguration value gets its own observer in slot 3, so its
                    // change notifications trigger this block through 0x8.
                    updateRegistration(3, viewModelConfigurationGet);
            }
            // 0x52 = 0x40|0x10|0x2: the message text for the next button.
            if ((dirtyFlags & 0x52L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.message
                        viewModelMessage = viewModel.message;
                    }
                    updateRegistration(1, viewModelMessage);


                    if (viewModelMessage != null) {
                        // read viewModel.message.get()
                        viewModelMessageGet = viewModelMessage.get();
                    }
            }
            // 0x54 = 0x40|0x10|0x4: the dot count.
            if ((dirtyFlags & 0x54L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.countDot
                        viewModelCountDot = viewModel.countDot;
                    }
                    updateRegistration(2, viewModelCountDot);


                    if (viewModelCountDot != null) {
                        // read viewModel.countDot.get()
                        viewModelCountDotGet = viewModelCountDot.get();
                    }
            }
            // 0x70 = 0x40|0x20|0x10: the current dot, used by both the dot view and the pager. The
            // pager item is one less than the dot position, so dot 3 selects item 2.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentDotPosition
                        viewModelCurrentDotPosition = viewModel.currentDotPosition;
                    }
                    updateRegistration(5, viewModelCurrentDotPosition);


                    if (viewModelCurrentDotPosition != null) {
                        // read viewModel.currentDotPosition.get()
                        viewModelCurrentDotPositionGet = viewModelCurrentDotPosition.get();
                    }


                    // read viewModel.currentDotPosition.get() - 1
                    viewModelCurrentDotPositionGetInt1 = (viewModelCurrentDotPositionGet) - (1);
            }
        }
        // Click listeners are attached only on a full refresh, and it is always the same two
        // listener objects.
        if ((dirtyFlags & 0x40L) != 0) {

            this.buttonUserGuideNext.setOnClickListener(mCallback2);
            this.buttonUserGuideSkip.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            // The next button's label comes from viewModel.message.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buttonUserGuideNext, viewModelMessageGet);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            this.dotPagerView.setCountDot(viewModelCountDotGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // Values are 0 when the view model or its field is null, because the locals start at
            // 0.
            this.dotPagerView.setCurrentDot(viewModelCurrentDotPositionGet);
            this.viewPagerUserGuide.setCurrentItem(viewModelCurrentDotPositionGetInt1);
        }
        if ((dirtyFlags & 0x59L) != 0) {

            // setViewPagerAdapter is called with position 0, so each time this block runs the
            // pager goes back to item 0, after the dot-position update above has run.
            com.ralsatra.user_guide.binding.BindingAdapters.setViewPagerAdapter(this.viewPagerUserGuide, viewModelConfigurationGet, 0);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source 1 is the skip button, which calls pressDone with an empty action code; source 2
        // is the next button. When no view model is set, a click does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel
                com.ralsatra.user_guide.guide.launch.UserGuideActivityVM viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.pressDone("");
                }
                break;
            }
            case 2: {
                // viewModel
                com.ralsatra.user_guide.guide.launch.UserGuideActivityVM viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.pressNext();
                }
                break;
            }
        }
    }

}
