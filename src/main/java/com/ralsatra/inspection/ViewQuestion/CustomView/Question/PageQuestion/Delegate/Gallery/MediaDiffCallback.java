/*
 * Compares gallery items for the adapter's menu-mode updates: every old and new pair counts as the
 * same item, and contents match only when both the media's question id and the model's type agree,
 * so switching from select to remove marks each tile as changed.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery;

import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseDiffCallback;

import java.util.List;

public class MediaDiffCallback extends BaseDiffCallback<MediaItemModel> {

  public MediaDiffCallback(List<MediaItemModel> oldList,
      List<MediaItemModel> newList) {
    super(oldList, newList);
  }

  @Override
  public boolean areItemsTheSame(MediaItemModel oldItem,
      MediaItemModel newItem) {
    return true;
  }

  @Override
  public boolean areContentsTheSame(MediaItemModel oldItem,
      MediaItemModel newItem) {
    return oldItem.getMediaFile().getQuestionId()
        .equals(newItem.getMediaFile().getQuestionId())
        && oldItem.getType().equals(newItem.getType());
  }
}
