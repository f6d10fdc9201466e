/*
 * Supplies the layout and view-holder factory for ordinary gallery media cells, so an adapter can
 * inflate item_photo_gallery_other and wrap it in an OtherPhotoViewHolder.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery.OtherMedia;

import android.view.View;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseViewHolder;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.InitViewHolderCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery.MediaItemModel;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

public class OtherMediaInitViewHolder implements InitViewHolderCallback<MediaItemModel, MediaFile> {
  public static final int OTHER_MEDIA_KEY = 2;

  @Override
  public int layoutId() {
    return R.layout.item_photo_gallery_other;
  }

  @Override
  public BaseViewHolder<MediaItemModel, MediaFile> viewHolder(final View view) {
    return new OtherPhotoViewHolder(view);
  }
}
