/*
 * A full-screen DialogFragment that shows one image, loaded from a URL, in a gesture-enabled image
 * view. newInstance stores the URL in the fragment arguments and applies a full-screen style, and
 * onCreate reads the URL back, so it survives fragment re-creation. onCreateView inflates the
 * layout, starts a Glide load with this fragment as the request listener, then starts the enter
 * transition. Either load outcome hides the progress bar. The optional OnDismissListener fires
 * whenever the view is destroyed.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralsatra.inspection.GlideApp;
import com.ralsatra.inspection.R;

public class FullScreenImageDialog extends DialogFragment implements RequestListener<Drawable> {
    private String photoUrl;
    /**
     * Argument key shared by newInstance and onCreate; both must use it for the URL to arrive.
     */
    private static final String PHOTO_URL_ARGS = "photo_urls_args";
    public static final String TAG = "FullScreenImageDialog";

    private GestureImageView imageViewFullScreen;
    private ProgressBar progressBarLoadImage;

    private OnDismissListener onDismissListener;

    public static FullScreenImageDialog newInstance(String photoUrlIn) {
        Bundle args = new Bundle();
        FullScreenImageDialog fragment = new FullScreenImageDialog();
        args.putString(PHOTO_URL_ARGS, photoUrlIn);
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was built without newInstance, there are no arguments and photoUrl stays
        // null.
        if (getArguments() != null) {
            photoUrl = getArguments().getString(PHOTO_URL_ARGS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflaterIn, ViewGroup containerIn, Bundle savedInstanceStateIn) {
        final View view = inflaterIn.inflate(R.layout.dialog_full_screen_image, containerIn, false);
        imageViewFullScreen = (GestureImageView) view.findViewById(R.id.image_view_full_photo);
        progressBarLoadImage = (ProgressBar) view.findViewById(R.id.progress_bar_full_photo);
        loadPicture();
        // The load is started before the transition, so the image request is already running while
        // the view animates in.
        createAnimation();
        return view;
    }

    @Override
    public void onDestroyView() {
        // This runs in onDestroyView, so the listener fires whenever the view is torn down,
        // including on a configuration change, and not only after dismiss().
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        super.onDestroyView();
    }

    /**
     * Загрузка изображения
     */
    private void loadPicture() {
        GlideApp.with(getContext())
                .load(photoUrl)
                .listener(this)
                .into(imageViewFullScreen);
    }

    /**
     * Создание анимации
     */
    private void createAnimation() {
        ViewsTransitionAnimator animalizer = GestureTransitions.fromNone().into(imageViewFullScreen);
        // position is used directly as the view's alpha, so the whole dialog fades in step with
        // the image transition. When an exit transition reaches exactly 0, the dialog dismisses
        // itself.
        animalizer.addPositionUpdateListener((position,isLeaving) -> {
            if (getView() != null) {
                getView().setAlpha(position);
            }
            if (position == 0f && isLeaving) {
                dismiss();
            }
        });
        // fromNone means the image animates in without a source view on screen; true asks for the
        // animated entry.
        animalizer.enterSingle(true);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        progressBarLoadImage.setVisibility(View.GONE);
        // Returning false lets Glide carry on with its default handling of the target; the only
        // extra work here is removing the spinner.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        progressBarLoadImage.setVisibility(View.GONE);
        return false;
    }

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * A caller-supplied hook that runs from onDestroyView.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
