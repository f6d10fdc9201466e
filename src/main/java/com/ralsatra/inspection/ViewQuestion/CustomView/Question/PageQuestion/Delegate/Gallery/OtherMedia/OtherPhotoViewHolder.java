/*
 * Shows one media item in the gallery and toggles its mark for removal. Binding sets the removal
 * look from the model, shows a spinner and loads either a fixed video placeholder or the file's
 * URL with Glide. When loading ends, the spinner hides and the video badge shows for video items.
 * A click with type "remove" flips the model's remove flag and redraws the mark. A click with type
 * "remove" or "select" is forwarded to the external callback.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery.OtherMedia;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralsatra.inspection.GlideApp;
import com.ralsatra.inspection.GlideRequests;
import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseViewHolder;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery.MediaItemModel;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

public class OtherPhotoViewHolder extends BaseViewHolder<MediaItemModel, MediaFile> {
  private ConstraintLayout layoutPhotoGallery;
  private ImageView imageViewPhoto;
  private ImageView imageViewCheck;
  private ImageView imageViewVideo;
  private ProgressBar progressBar;

  public OtherPhotoViewHolder(final View rootView) {
    super(rootView);
  }

  @Override
  public void initView(final View view) {
    layoutPhotoGallery = view.findViewById(R.id.constraint_layout_item_photo);
    imageViewPhoto = view.findViewById(R.id.image_view_photo);
    imageViewCheck = view.findViewById(R.id.image_view_check);
    imageViewVideo = view.findViewById(R.id.image_view_video);
    progressBar = view.findViewById(R.id.progress_bar);
  }

  @Override
  public void bindView(final MediaItemModel model, int position) {
    // The argument is negated because actionByRemoveMenu takes "currently shown as kept": an item
    // that is not marked for removal gets no check and full opacity.
    actionByRemoveMenu(!model.isRemove());
    // The spinner stays visible until one of the listener callbacks below hides it.
    progressBar.setVisibility(View.VISIBLE);
    final GlideRequests glideRequests = GlideApp.with(getContext());

    final RequestBuilder<Drawable> builder;
    // Videos get a fixed placeholder drawable instead of a frame loaded from their URL.
    if (isVideoType(model)) {
      builder = glideRequests.load(R.drawable.ic_default_video);
    } else {
      // Photos bypass Glide's memory cache and keep only the source data on disk, so each bind
      // decodes from the cached source.
      builder = glideRequests.load(model.getMediaFile().getUrl())
              .skipMemoryCache(true)
              .diskCacheStrategy(DiskCacheStrategy.DATA);
    }
    // Both outcomes run the same cleanup. Returning false lets Glide go on with its normal
    // handling, which puts the image into the target on success.
    builder.listener(new RequestListener<Drawable>() {
              @Override
              public boolean onLoadFailed(GlideException e, Object loadModel, Target<Drawable> target, boolean isFirstResource) {
                processingLoadedMedia(model);
                return false;
              }

              @Override
              public boolean onResourceReady(Drawable resource, Object loadModel, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                processingLoadedMedia(model);
                return false;
              }
            })
            .into(imageViewPhoto);
  }

  /**
   * A null type counts as not a video.
   */
  private boolean isVideoType(final MediaItemModel item) {
    final String type = item.getMediaFile().getType();
    return type != null && type.equals("video");
  }

  /**
   * Runs from Glide's callbacks after loading succeeds or fails, so the spinner never stays up.
   */
  private void processingLoadedMedia(final MediaItemModel item) {
    progressBar.setVisibility(View.GONE);
    imageViewVideo.setVisibility(isVideoType(item) ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onItemClick(final int index, final MediaItemModel data, final int menuType) {
    super.onItemClick(index, data, menuType);
    // Clicks with any other type still go through the base handler but reach no external callback.
    switch (data.getType()) {
      case "remove": {
        // The flag is flipped before the view is read. A visible check mark means the item was
        // marked, so passing true clears the mark. For example, an unmarked item with the check
        // hidden gets isChecked false, which shows the check and dims the photo to 0.6.
        data.setRemove(!data.isRemove());
        final boolean isChecked = imageViewCheck.getVisibility() == View.VISIBLE;
        actionByRemoveMenu(isChecked);
        sendExternalCallback(index, data.getMediaFile(), menuType);
        break;
      }
      case "select":
        sendExternalCallback(index, data.getMediaFile(), menuType);
        break;
    }
  }

  /**
   * true hides the check and restores full opacity; false shows the check and sets alpha to 0.6.
   */
  private void actionByRemoveMenu(final boolean isChecked) {
    imageViewCheck.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    imageViewPhoto.setAlpha(isChecked ? 1.f : .6f);
  }

  /**
   * The external callback is optional and is skipped when absent.
   */
  private void sendExternalCallback(final int index, final MediaFile data, final int menuType) {
    if (getExternalItemClickCallback() != null) {
      getExternalItemClickCallback().externalItemClick(index, data, menuType);
    }
  }
}
