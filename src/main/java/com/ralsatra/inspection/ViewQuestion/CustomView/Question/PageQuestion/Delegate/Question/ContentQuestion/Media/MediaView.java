/*
 * Shows one answer's media, either a photo, an animated GIF or a looping video, and lets the user
 * open it full screen. openMedia stores both URLs, hides the whole view when neither is set, shows
 * a progress bar and then hands off to Glide for images or to a VideoPlayerUtils player for video;
 * load callbacks hide the progress bar again. The video path keeps one player until closeMedia
 * releases it. Full-screen video toggling flips the activity orientation and the player's
 * dimension ratio, tracked by isFullScreen. The full-screen paths cast the context to
 * AppCompatActivity, so the view must live in one.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Media;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralsatra.inspection.GlideApp;
import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Player.Utils.VideoPlayerUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Instruction.FullScreenVideoCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Instruction.LocalFullScreenVideoCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Container.AnswerType;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.FullScreenImageDialog;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

public class MediaView extends BaseView {
    /**
     * Matched as a substring anywhere in the URL, not only as a suffix, so "clip.gif?v=2" is
     * treated as a GIF.
     */
    private static final String GIF_FORMAT = ".gif";

    private String photoUrl;
    private String videoUrl;
    private ImageView photoView;
    private PlayerView playerView;
    private ProgressBar progressBarMedia;
    private ImageView imageFullScreen;
    private VideoPlayerUtils videoPlayerUtils;
    private int currentOrientation;
    /**
     * Means that the next toggle enters full screen: true while the video is in its normal layout,
     * false while it is full screen.
     */
    private boolean isFullScreen = true;
    private FullScreenVideoCallback fullScreenVideoCallback;
    private LocalFullScreenVideoCallback localFullScreenVideoCallback;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int layoutId() {
        return R.layout.view_media;
    }

    @Override
    public void initView(Context context, View root) {
        photoView = root.findViewById(R.id.image_view_photo);
        photoView.setOnClickListener(v -> openFullScreenPhoto());
        progressBarMedia = root.findViewById(R.id.progressBarMedia);
        imageFullScreen = root.findViewById(R.id.image_view_full_screen);
        imageFullScreen.setOnClickListener(v -> openFullscreenVideo());
        playerView = root.findViewById(R.id.video_player);
        playerView.setSoundEffectsEnabled(false);
        // The fullscreen button follows the player controller's visibility
        playerView.setControllerVisibilityListener(visibility -> {
            // Without a fullScreenVideoCallback the button's visibility is left as the layout set
            // it.
            if (fullScreenVideoCallback != null) {
                imageFullScreen.setVisibility(visibility);
            }
        });
    }

    @Override
    public void initArguments(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    public void openPhoto(String photoUrl) {
        openMedia(photoUrl, null);
    }

    public void openVideo(String videoUrl) {
        openMedia(null, videoUrl);
    }

    /**
     * typeMedia must not be null, since a switch on a null String throws NullPointerException; any
     * type other than picture or video leaves the view unchanged.
     */
    public void openMediaByType(String urlMedia, String typeMedia){
        switch (typeMedia) {
            case AnswerType.PICTURE:
                openPhoto(urlMedia);
                break;
            case AnswerType.VIDEO:
                openVideo(urlMedia);
                break;
        }
    }

    /**
     * Both URLs are overwritten on every call, so passing null for one clears it. When both are
     * non-empty the video wins: openMedia("a.jpg", "b.mp4") plays b.mp4 and never loads a.jpg.
     */
    public void openMedia(String photoUrl, String videoUrl) {
        this.photoUrl = photoUrl;
        this.videoUrl = videoUrl;

        visibleStateMediaView();
        fillViewByTypeMedia();
    }

    /**
     * Releasing and nulling the helper is what lets the next processVideoUrl build a fresh player,
     * so call it before showing a different video or when the view goes away.
     */
    public void closeMedia() {
        if (videoPlayerUtils != null) {
            videoPlayerUtils.releasePlayer(playerView);
        }
        videoPlayerUtils = null;
    }

    public void setFullScreenVideoCallback(FullScreenVideoCallback fullScreenVideoCallback) {
        this.fullScreenVideoCallback = fullScreenVideoCallback;
    }

    public void setLocalFullScreenVideoCallback(LocalFullScreenVideoCallback localFullScreenVideoCallback) {
        this.localFullScreenVideoCallback = localFullScreenVideoCallback;
    }

    public boolean isAnsweredMedia() {
        return isSourceExist(videoUrl) || isSourceExist(photoUrl);
    }

    /**
     * The progress bar shown here is hidden later only by a Glide callback or by the player
     * reaching STATE_READY.
     */
    private void visibleStateMediaView() {
        setVisibility(isAnsweredMedia() ? VISIBLE : GONE);
        progressBarMedia.setVisibility(isAnsweredMedia() ? VISIBLE : GONE);
    }

    private void fillViewByTypeMedia() {
        if (isSourceExist(videoUrl)) {
            processVideoUrl();
        } else {
            processPhotoUrl();
        }
    }

    private void processVideoUrl() {
        // A player is built and the video loaded only when none exists yet; while an earlier
        // player is still held, a new videoUrl is stored but not played until closeMedia has run.
        if (videoPlayerUtils == null) {
            videoPlayerUtils = new VideoPlayerUtils(getContext());
            videoPlayerUtils.setEventListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    // The player view becomes visible only once playback is ready, so the progress
                    // bar covers the buffering time.
                    if (playbackState == Player.STATE_READY) {
                        progressBarMedia.setVisibility(GONE);
                        playerView.setVisibility(VISIBLE);
                    }
                }
            });
            showVideo(videoUrl);
        }
    }

    private void processPhotoUrl() {
        if (isGifFile()) {
            showGif(photoUrl);
        } else {
            showPicture(photoUrl);
        }
    }

    private boolean isGifFile() {
        return photoUrl != null && photoUrl.contains(GIF_FORMAT);
    }

    /**
     * The cast runs before the URL check, so tapping the photo needs an AppCompatActivity context
     * even when no photo is set.
     */
    private void openFullScreenPhoto() {
        FragmentManager fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();

        if (isSourceExist(photoUrl)) {
            FullScreenImageDialog fullScreenDialog = FullScreenImageDialog.newInstance(photoUrl);
            fullScreenDialog.show(fragmentManager, FullScreenImageDialog.TAG);
        }
    }

    private void openFullscreenVideo() {
        // The local callback gets the current flag, but the flag flips only when
        // fullScreenVideoCallback is set; with only the local callback, it receives true on every
        // tap.
        if (localFullScreenVideoCallback != null) {
            localFullScreenVideoCallback.fullScreenVideo(isFullScreen);
        }
        if (fullScreenVideoCallback != null) {
            // Icon, callback, orientation and ratio all read the value before the toggle, and the
            // flag flips last. From the initial true: the icon becomes the exit icon, the callback
            // gets true, the activity goes landscape, the ratio becomes "0:0", then the flag turns
            // false; the next tap reverses each step.
            imageFullScreen.setImageDrawable(ContextCompat.getDrawable(getContext(), isFullScreen ? R.drawable.ic_fullscreen_exit : R.drawable.ic_fullscreen));
            fullScreenVideoCallback.fullScreenVideo(isFullScreen);
            changeOrientation();
            changeViewByOrientation(isFullScreen);
            isFullScreen = !isFullScreen;
        }
    }

    private void showPicture(String pictureUrl) {
        boolean isPictureExist = isSourceExist(pictureUrl);

        playerView.setVisibility(GONE);
        photoView.setVisibility(isPictureExist ? VISIBLE : GONE);

        if (isPictureExist) {
            GlideApp.with(getContext())
                    .load(pictureUrl)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBarMedia.setVisibility(GONE);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBarMedia.setVisibility(GONE);
                            photoView.setImageDrawable(resource);
                            return true;
                        }
                    })
                    .into(photoView);
        }
    }

    private void showGif(String gifUrl) {
        boolean isGifExist = isSourceExist(gifUrl);

        playerView.setVisibility(GONE);
        photoView.setVisibility(isGifExist ? VISIBLE : GONE);

        if (isGifExist) {
            GlideApp.with(getContext())
                    .asGif()
                    .load(gifUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .addListener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            progressBarMedia.setVisibility(GONE);
                            // Returning false here and below lets Glide put the GIF, or its error
                            // state, on photoView itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBarMedia.setVisibility(GONE);
                            return false;
                        }
                    })
                    .into(photoView);
        }
    }

    private void showVideo(String videosUrl) {
        photoView.setVisibility(GONE);
        if (isSourceExist(videosUrl) && videoPlayerUtils != null) {
            videoPlayerUtils.initPlayerFromUrl(playerView, videosUrl);
            // Autoplay starts the clip as soon as it is ready, and REPEAT_MODE_ALL restarts it at
            // the end.
            videoPlayerUtils.isAutoPlay(true);
            videoPlayerUtils.setRepeatMode(Player.REPEAT_MODE_ALL);
        }
    }

    private void changeOrientation() {
        final AppCompatActivity activity = ((AppCompatActivity) getContext());
        // Entering full screen forces landscape; leaving hands orientation back to the sensor.
        activity.setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    private void changeViewByOrientation(boolean isFullScreen) {
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout view = findViewById(R.id.constraint_layout_default_media);

        // Cloning the layout's current constraints means only the player's ratio changes and every
        // other constraint stays as inflated.
        constraintSet.clone(view);
        constraintSet.setDimensionRatio(playerView.getId(), isFullScreen ? "0:0" : "2:1.1");
        constraintSet.applyTo(view);
    }

    public boolean isSourceExist(String source) {
        // Null and empty both count as no source, while a blank string such as " " counts as
        // present.
        return source != null && !source.isEmpty();
    }

    public void onRestoreInstance(Bundle savedInstanceState) {
        // savedInstanceState must be non-null, or this call throws NullPointerException.
        currentOrientation = savedInstanceState.getInt("current_orientation");
    }

    public void onBackPressed() {
        // A false flag means the video is currently full screen, so back leaves full screen
        // through the same toggle; otherwise back does nothing here.
        if (!isFullScreen) {
            openFullscreenVideo();
        }
    }
}
