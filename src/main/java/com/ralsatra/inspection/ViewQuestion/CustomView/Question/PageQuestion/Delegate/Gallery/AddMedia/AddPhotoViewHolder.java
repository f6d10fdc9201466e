/*
 * Binds and handles clicks for the gallery's "add media" tile. When the tile is bound, the item's
 * type decides whether the tile is clickable and which icon it shows. A click goes through the
 * base handler first and is then passed to the external callback as the item's MediaFile.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery.AddMedia;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseViewHolder;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery.MediaItemModel;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

public class AddPhotoViewHolder extends BaseViewHolder<MediaItemModel, MediaFile> {
  private ConstraintLayout layoutPhotoGallery;
  private ImageView imageViewPhoto;

  public AddPhotoViewHolder(final View rootView) {
    super(rootView);
  }

  @Override
  public void initView(final View view) {
    layoutPhotoGallery = view.findViewById(R.id.constraint_layout_item_photo);
    imageViewPhoto = view.findViewById(R.id.image_view_photo);
  }

  @Override
  public void bindView(final MediaItemModel data, final int position) {
    // Only the type "select" enables the tile, and the type must not be null because equals is
    // called on it; any other value shows the disabled icon.
    final boolean isValidState = data.getType().equals("select");
    // Turning off clickability on the root view keeps a disabled tile from reporting clicks at
    // all.
    getRootView().setClickable(isValidState);
    if (!isValidState) {
      imageViewPhoto.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_add_media_disable));
    } else {
      imageViewPhoto.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_add_media));
    }
  }

  @Override
  public void onItemClick(final int index, final MediaItemModel data, final int menuType) {
    super.onItemClick(index, data, menuType);
    // The external callback is optional; with none set, the click ends after the base handler.
    if (getExternalItemClickCallback() != null) {
      getExternalItemClickCallback().externalItemClick(index, data.getMediaFile(), menuType);
    }
  }
}
