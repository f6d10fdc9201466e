/*
 * Supplies the layout and view-holder factory for the gallery's "add media" cell, so an adapter
 * can inflate item_photo_gallery_add and wrap it in an AddPhotoViewHolder.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery.AddMedia;

import android.view.View;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseViewHolder;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.InitViewHolderCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery.MediaItemModel;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

public class AddMediaInitViewHolder implements InitViewHolderCallback<MediaItemModel, MediaFile> {
  /**
   * Key value 1 keeps this cell type apart from OtherMediaInitViewHolder, whose key is 2.
   */
  public static final int ADD_MEDIA_KEY = 1;

  @Override
  public int layoutId() {
    return R.layout.item_photo_gallery_add;
  }

  @Override
  public BaseViewHolder<MediaItemModel, MediaFile> viewHolder(final View view) {
    return new AddPhotoViewHolder(view);
  }
}
