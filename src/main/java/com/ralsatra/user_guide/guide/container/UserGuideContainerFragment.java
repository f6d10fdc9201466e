/*
 * Shows a single guide page and forwards that page's action codes to the hosting Activity.
 * newInstance stores the position and page in the arguments Bundle, which the view model reads
 * once it is created by the base fragment. The listener exists only between onAttach and onDetach,
 * so any action raised outside that window is dropped.
 */
package com.ralsatra.user_guide.guide.container;

import android.content.Context;
import android.os.Bundle;

import com.ralsatra.user_guide.BR;
import com.ralsatra.user_guide.R;
import com.ralsatra.user_guide.base.BaseFragment;
import com.ralsatra.user_guide.databinding.FragmentUserGuideContainerBinding;
import com.ralsatra.user_guide.guide.page.GuidePage;

public class UserGuideContainerFragment extends BaseFragment<FragmentUserGuideContainerBinding, UserGuideContainerFragmentVM> {

    public static final String BUNDLE_POSITION_PAGE = "bundle_position_page";
    public static final String BUNDLE_GUIDE_PAGE = "bundle_guide_page";

    private OnContainerActionListener listener;

    private UserGuideContainerFragmentVM viewModel;

    /**
     * Arguments survive fragment recreation, so the page is passed as a Parcelable rather than
     * kept in a field.
     */
    public static UserGuideContainerFragment newInstance(int position, GuidePage page) {
        UserGuideContainerFragment f = new UserGuideContainerFragment();
        Bundle b = new Bundle();
        b.putInt(BUNDLE_POSITION_PAGE, position);
        b.putParcelable(BUNDLE_GUIDE_PAGE, page);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Activity must implement OnContainerActionListener, or this cast throws
        // ClassCastException when the fragment is attached.
        listener = (OnContainerActionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    protected UserGuideContainerFragmentVM onCreateViewModel(FragmentUserGuideContainerBinding binding) {
        viewModel = new UserGuideContainerFragmentVM(this);
        return viewModel;
    }

    @Override
    public int getVariable() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_guide_container;
    }

    /**
     * Called by the view model's click handler; the code may be null when the page is not
     * clickable.
     */
    public void onPageAction(String actionCode) {
        if(listener != null) {
            listener.onContainerAction(actionCode);
        }
    }

}
