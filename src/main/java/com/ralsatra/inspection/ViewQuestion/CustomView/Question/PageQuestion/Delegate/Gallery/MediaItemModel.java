/*
 * Wraps a gallery media with the menu mode its tile is drawn in and a flag marking it for removal
 * the next time select is pressed. The one-argument constructor defaults to select mode with no
 * removal flag; the type has no setter, so a mode change needs a new model, while the flag can be
 * set in place.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery;

import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

public class MediaItemModel {

  private MediaFile mMediaFile;
  private String type;
  private boolean isRemove;

  public MediaItemModel(MediaFile mediaFile) {
    mMediaFile = mediaFile;
    type = "select";
    isRemove = false;
  }

  public MediaItemModel(MediaFile mMediaFile, String type) {
    this.mMediaFile = mMediaFile;
    this.type = type;
    isRemove = false;
  }

  public MediaItemModel(MediaFile mMediaFile, String type, boolean isRemove) {
    this.mMediaFile = mMediaFile;
    this.type = type;
    this.isRemove = isRemove;
  }

  public MediaFile getMediaFile() {
    return mMediaFile;
  }

  public String getType() {
    return type;
  }

  public boolean isRemove() {
    return isRemove;
  }

  public void setRemove(boolean remove) {
    isRemove = remove;
  }

  @Override
  public String toString() {
    return "MediaItemModel{" + "inspectionCameraFile=" + mMediaFile +
        ", type='" + type + '\'' + ", isRemove=" + isRemove + '}';
  }
}
