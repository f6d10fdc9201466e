/*
 * Backs the gallery grid, mapping position 0 to the add-tile view holder (type 1) and every later
 * position to the media-tile holder (type 2). updateByMenuType rebuilds the list for a new menu
 * mode and hands it to updateData with a MediaDiffCallback.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsatra.inspection.ViewQuestion.Base.Adapter.BaseAdapter;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.InitViewHolderCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery.AddMedia.AddMediaInitViewHolder;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery.OtherMedia.OtherMediaInitViewHolder;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class MediaGalleryAdapter
    extends BaseAdapter<MediaItemModel, MediaFile> {

  private static final int FIRST_ITEM = 0;

  public MediaGalleryAdapter(Context context, List<MediaItemModel> dataList) {
    super(context, dataList);
  }

  @Override
  public void initViewHolder(
      SparseArray<InitViewHolderCallback<MediaItemModel, MediaFile>> viewHolders) {
    viewHolders.put(1, new AddMediaInitViewHolder());
    viewHolders.put(2, new OtherMediaInitViewHolder());
  }

  @Override
  public View inflate(Context context, int layoutId, ViewGroup parent) {
    // Inflates without a parent, so layout attributes on the layout's root are not applied against
    // the grid.
    return LayoutInflater.from(context).inflate(layoutId, null);
  }

  public void updateByMenuType(String pressedMenuItem) {

    // Each item is rebuilt around the same media with the new type, cancel mapping to select; the
    // new models start with their remove flag false, so pending removal marks are dropped. For
    // example pressing remove turns every tile, the add tile included, to type remove.
    List<MediaItemModel> newData = new ArrayList<>();
    List<MediaItemModel> oldData = getData();
    for (MediaItemModel item : oldData) {
      MediaItemModel mediaItemModel =
          new MediaItemModel(item.getMediaFile(),
              pressedMenuItem.equals("cancel") ?
                  "select" : pressedMenuItem);
      newData.add(mediaItemModel);
    }

    MediaDiffCallback callback = new MediaDiffCallback(oldData, newData);
    updateData(newData, callback);
  }

  @Override
  public int getItemViewType(int position) {
    return position == FIRST_ITEM ? 1 : 2;
  }
}
