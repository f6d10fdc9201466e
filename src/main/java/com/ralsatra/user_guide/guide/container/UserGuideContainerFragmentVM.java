/*
 * Binds one GuidePage to a fragment layout, exposing its title, styled title, description and
 * clickability as observables and loading its image with Glide. The constructor reads the page
 * from the fragment arguments and fills the fields through setCurrentPage. A click passes the
 * stored action code back to the fragment, and Glide requests and the memory cache are cleared
 * when the view is destroyed.
 */
package com.ralsatra.user_guide.guide.container;

import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralsatra.user_guide.base.base_binding.FragmentViewModel;
import com.ralsatra.user_guide.databinding.FragmentUserGuideContainerBinding;
import com.ralsatra.user_guide.guide.page.ClickableGuidePage;
import com.ralsatra.user_guide.guide.page.GuidePage;
import com.ralsatra.user_guide.utils.Utils;

public class UserGuideContainerFragmentVM extends FragmentViewModel<UserGuideContainerFragment> {

    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<Spannable> titleSpannable = new ObservableField<>();
    public final ObservableField<String> description = new ObservableField<>();
    public final ObservableBoolean isClickable = new ObservableBoolean(false);

    private final ImageView imageView;
    private final RequestManager requests;
    private String actionCode;

    /**
     * The fragment's binding must already exist here, because the image view and the Glide request
     * manager are taken from it.
     */
    public UserGuideContainerFragmentVM(UserGuideContainerFragment fragment) {
        super(fragment);
        imageView = ((FragmentUserGuideContainerBinding) fragment.getBinding()).imageViewGif;
        requests = Glide.with(imageView.getContext());

        int position = fragment.getArguments().getInt(UserGuideContainerFragment.BUNDLE_POSITION_PAGE);
        GuidePage page = fragment.getArguments().getParcelable(UserGuideContainerFragment.BUNDLE_GUIDE_PAGE);
        // With no page in the arguments, every observable keeps its default and nothing is loaded.
        if(page != null) {
            setCurrentPage(page);
        }
    }

    /**
     * A clickable page is built with titleRes 0, so the plain title is skipped and only
     * titleSpannable is filled for it.
     */
    public void setCurrentPage(GuidePage page) {
        if (page.getTitleRes() != 0) {
            setCurrentTitle(page.getTitleRes());
        }

        // The drawable type is matched against the DrawableType strings; "none", or any other
        // value, loads no image.
        if(page.getDrawableType().equals("gif")) {
            setCurrentGif(page.getDrawableRes());
        } else if(page.getDrawableType().equals("png")) {
            setCurrentImage(page.getDrawableRes());
        }

        if(page.isClickable()) {
            // The cast holds only because ClickableGuidePage is the type here whose isClickable
            // returns true.
            ClickableGuidePage clickablePage = (ClickableGuidePage) page;
            setCurrentTitle(clickablePage.getSpannableTitle());
            isClickable.set(clickablePage.isClickable());
            if(clickablePage.getDescriptionRes() != 0) {
                setCurrentDescription(clickablePage.getDescriptionRes());
            }

            // For a plain page actionCode stays null, so a click then forwards null.
            actionCode = clickablePage.getPageActionCode();
        }
    }

    /**
     * Bound as the layout's click handler; it relies on getFragment returning the owning container
     * fragment.
     */
    public void onClick(View view) {
        getFragment().onPageAction(actionCode);
    }

    private void setCurrentTitle(@StringRes int titleRes) {
        title.set(Utils.getString(getActivity(), titleRes));
    }

    private void setCurrentTitle(Spannable spannable) {
        titleSpannable.set(spannable);
    }

    private void setCurrentDescription(@StringRes int descriptionRes) {
        description.set(Utils.getString(getActivity(), descriptionRes));
    }

    private void setCurrentGif(@RawRes @DrawableRes int animatedGifRes) {
        // Clears the view, any pending request and Glide's memory cache before a new animation
        // starts, so the previous one stops drawing.
        clearData();

        // Disk caching is turned off, so every load decodes the raw resource again, while the
        // memory cache stays enabled.
        requests
                .asGif()
                .load(animatedGifRes)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .into(imageView);
    }

    private void setCurrentImage(@RawRes @DrawableRes int drawableRes) {
        requests.asDrawable()
                .load(drawableRes)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .into(imageView);
    }

    /**
     * Shared by GIF loading and view teardown to release the image view and cached bitmaps.
     */
    private void clearData() {
        imageView.setImageDrawable(null);

        RequestManager glide = requests;
        // requests is final and set in the constructor, so this check only guards against
        // Glide.with having returned null.
        if (glide != null)
            glide.clear(imageView);

        // Empties Glide's whole memory cache, not just this view's entries.
        Glide.get(imageView.getContext()).clearMemory();
    }

    /**
     * Glide is released before the base teardown runs, while the image view is still available.
     */
    @Override
    public void onDestroyView() {
        clearData();
        super.onDestroyView();
    }

}
