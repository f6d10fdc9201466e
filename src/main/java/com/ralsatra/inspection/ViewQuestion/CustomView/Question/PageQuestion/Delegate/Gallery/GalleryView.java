/*
 * Shows a question's photo and video answers as a five-column grid whose first tile adds new
 * media, and keeps the question's answer media list in step with removals and edits. bindView
 * builds the adapter, then replays the saved answer media through the mediaLoaded override, which
 * decides whether a media is appended, replaces an edited tile or is ignored. The pressed menu
 * item (select, remove or cancel) is shared state: it decides what a tap on a media tile does and,
 * when it changes, triggers removal of flagged items and a redraw of every tile in the new mode.
 * isOpenCamera blocks a second camera launch until the view is rebound or resumed.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.ApproveUtils.ApproveUtils;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Managers.PhotoCameraManager;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Photo.Editor.PhotoEditorActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Player.View.VideoPlayerActivity;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.View.CameraType;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

import java.util.ArrayList;
import java.util.List;

public class GalleryView extends BaseDelegate<BaseElement> {

  /**
   * Preference key under which bindView stores the bound question's id.
   */
  public static final String PREF_CURRENT_TG_QUESTION_ID_KEY =
      "current_tg_question_id_key";
  /**
   * Id and question id of the placeholder media that fills the add tile at position 0.
   */
  private static final String ADD_ITEM_ID = "add_item_id";
  private static final String ADD_ITEM_QUESTION_ID = "add_item_question_id";
  private static final int COUNT_COLUMN_PHOTO = 5;

  private RecyclerView recyclerViewGallery;
  private MediaGalleryAdapter galleryAdapter;
  private Question question;
  /**
   * Cleared when the camera is launched and set again by bindView and onResume, so repeated taps
   * on the add tile launch the camera at most once in between.
   */
  private boolean isOpenCamera;
  /**
   * Last menu item passed to menuItemPress; null until then, which getPressedMenuItem reads as
   * select.
   */
  private String pressedMenuItem;
  /**
   * Color taken from the latest additional media or from the setter, and copied onto each new
   * camera media.
   */
  private int colorTGDialog;

  public GalleryView(Context context) {
    super(context);
  }

  public GalleryView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public int layoutId() {
    return R.layout.view_gallery;
  }

  @Override
  public void initArguments(AttributeSet attrs, int defStyle,
      int defStyleAttr) {

  }

  @Override
  public void initView(Context context, View view) {
    recyclerViewGallery = view.findViewById(R.id.recycler_view_gallery);
    recyclerViewGallery.setLayoutManager(new GridLayoutManager(getContext(),
        COUNT_COLUMN_PHOTO));
  }

  @Override
  public void bindView(BaseElement element) {
    isOpenCamera = true;
    question = (Question) element;
    // Order matters: the adapter must exist before fillPrevAnswer runs, because mediaLoaded drops
    // media while galleryAdapter is null.
    createGallery();
    fillPrevAnswer();
    IssuesUtils.saveStringValue(getContext(),
        PREF_CURRENT_TG_QUESTION_ID_KEY, question.getId());
  }

  @Override
  public void unbindView() {
    super.unbindView();
  }

  @Override
  public void onSaveInstance(Bundle outState) {
    super.onSaveInstance(outState);
  }

  @Override
  public void onRestoreInstance(Bundle savedInstanceState) {
    super.onRestoreInstance(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-enables the add tile's camera launch whenever the view resumes.
    isOpenCamera = true;
  }

  @Override
  public void menuItemPress(String menuItem) {
    this.pressedMenuItem = menuItem;
    // Before the adapter exists only the menu state is kept; afterwards flagged items are removed
    // first and then every tile is redrawn in the new mode.
    if (galleryAdapter != null) {
      removeCheckedItems();
      galleryAdapter.updateByMenuType(getPressedMenuItem());
    }
  }

  @Override
  public String getTypeKey() {
    return "gallery";
  }

  public String getPressedMenuItem() {
    return pressedMenuItem == null ? "select" :
        pressedMenuItem;
  }

  /**
   * Pressing select commits removal: every item whose remove flag is set is dropped from the
   * adapter and from the answer's media, and each drop is reported to the answer callback with the
   * answer's current value.
   */
  private void removeCheckedItems() {
    if (getPressedMenuItem().equals("select")) {
      // The loop runs over a copy because removeItem changes the adapter's own list.
      List<MediaItemModel> newData =
          new ArrayList<>(galleryAdapter.getData());
      for (MediaItemModel item : newData) {
        if (item.isRemove()) {
          galleryAdapter.removeItem(item);
          // Removing media from an approved photo answer resets that answer first.
          if (ApproveUtils.isApprovedPhoto(question)) {
            IssuesUtils.resetAnswer(question);
          }
          question.getAnswer().getMedias().remove(item.getMediaFile());
          getAnswerCallback().inspectionAnswer(question,
              question.getAnswer().getValue());
        }
      }
    } else if (getPressedMenuItem().equals("cancel")) {
      // Pressing cancel clears the edit marker on every item's media, so no pending edit can later
      // replace a tile in mediaLoaded.
      List<MediaItemModel> newData =
          new ArrayList<>(galleryAdapter.getData());
      for (MediaItemModel item : newData) {
        item.getMediaFile().setEditedId(null);
      }
    }
  }

  /**
   * Prunes the saved media before showing them: a media naming a parent editor url replaces that
   * parent, loses its parent link, and is dropped too if it has no url of its own; a media with
   * neither parent link nor url is dropped. For example [A url a.jpg, B parent a.jpg url b.jpg]
   * leaves only B. A media whose parent is not found is kept.
   */
  private void fillPrevAnswer() {
    List<MediaFile> medias = question.getAnswer().getMedias();
    if (!medias.isEmpty()) {
      // iterate over a copy because entries are removed from the list
      for (MediaFile media : new ArrayList<>(medias)) {
        if (media.getParentEditorUrl() != null) {
          MediaFile parentMedia = searchParentMedia(media);
          if (parentMedia != null) {
            media.setParentEditorUrl(null);
            medias.remove(parentMedia);

            if (media.getUrl() == null) {
              medias.remove(media);
            }
          }
        } else if (media.getUrl() == null) {
          medias.remove(media);
        }
      }

      // Only media marked additional become tiles, since mediaLoaded ignores the rest.
      for (MediaFile media : medias) {
        mediaLoaded(media);
      }
    }
  }

  /**
   * Linear scan returning the first answer media whose url equals the given media's parent editor
   * url, or null if none does.
   */
  private MediaFile searchParentMedia(MediaFile media) {
    for (MediaFile searchMedia : question.getAnswer().getMedias()) {
      String url = searchMedia.getUrl();
      if (url != null && url.equals(media.getParentEditorUrl())) {
        return searchMedia;
      }
    }
    return null;
  }

  private void setInspectionPhoto(MediaFile mediaFile) {
    // Nothing opens when no fragment manager is available; the picture branch also needs the
    // context to be an AppCompatActivity for the cast to succeed.
    if (getFragmentManager() != null) {
      // Pictures open the editor for a result with the photo request code. Any other type is played as
      // video only.
      if (mediaFile.getType().equals("picture")) {
        Intent intent = new Intent(getContext(), PhotoEditorActivity.class);
        intent.putExtra("photo_file", (Parcelable) mediaFile);
        intent.putExtra("question_id", mediaFile.getQuestionId());
        ((AppCompatActivity) getContext()).startActivityForResult(intent,
            PhotoCameraManager.PHOTO_REQUEST_CODE);
      } else {
        Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
        intent.putExtra("video_file",
            (Parcelable) mediaFile);
        intent.putExtra("auto_play", true);
        intent.putExtra("only_play_video", true);
        getContext().startActivity(intent);
      }
    }

  }

  //region bind add media

  @Override
  public void mediaLoaded(MediaFile mediaFile) {

    // Media arriving before createGallery has run are discarded.
    if (galleryAdapter == null) {
      return;
    }

    // The type is inferred from the url: for example clip.mp4 becomes video and shot.jpg becomes
    // picture; with no url the existing type is kept.
    if (mediaFile.getUrl() != null) {
      mediaFile.setType(mediaFile.getUrl().contains(".mp4") ? "video" :
          "picture");
    }

    // Only additional media are shown. One carrying an edited id replaces, at the same index, the
    // first tile whose media has that edited id, and its marker is then cleared; if no tile
    // matches, it is not added at all. Without an edited id the media is appended.
    if (mediaFile.isAdditional()) {
      colorTGDialog = mediaFile.getColorTGDialog();
      if (mediaFile.getEditedId() != null) {
        List<MediaItemModel> data = galleryAdapter.getData();
        for (MediaItemModel model : data) {
          String editedId = model.getMediaFile().getEditedId();
          String currentEditorId = mediaFile.getEditedId();
          if (editedId != null && editedId.equals(currentEditorId)) {
            int index = data.indexOf(model);
            galleryAdapter.editItem(index, new MediaItemModel(mediaFile));
            mediaFile.setEditedId(null);
            break;
          }
        }
      } else {
        galleryAdapter.addItem(new MediaItemModel(mediaFile));
      }
    }
  }

  //endregion


  //region Create adapter&List

  private List<MediaItemModel> createGalleryList() {
    List<MediaItemModel> mediaItems = new ArrayList<>();
    MediaFile mediaFile = new MediaFile();
    mediaFile.setId(ADD_ITEM_ID);
    mediaFile.setQuestionId(ADD_ITEM_QUESTION_ID);
    mediaItems.add(new MediaItemModel(mediaFile));
    return mediaItems;
  }

  private void createGallery() {
    List<MediaItemModel> mediaItems = createGalleryList();
    galleryAdapter = new MediaGalleryAdapter(getContext(), mediaItems);
    // View type 1 is the add tile at position 0 and 2 is any media tile; media tiles react only
    // while an internet connection is available.
    galleryAdapter.setExternalItemClickCallback((viewType, data, position) -> {
      switch (viewType) {
        case 1:
          actionWithAddPhoto();
          break;
        case 2:
          if (!Utils.checkInternetConnection(getContext())) {
            return;
          }
          actionWithOtherPhoto(data);
          break;
      }
    });
    recyclerViewGallery.setAdapter(galleryAdapter);
  }


  /**
   * Needs an answer callback, a bound question and no camera launch in progress; the new media is
   * additional and not uploaded, so mediaLoaded would show it as a tile.
   */
  private void actionWithAddPhoto() {
    if (getAnswerCallback() != null && question != null && isOpenCamera) {
      isOpenCamera = false;
      MediaFile mediaFile = new MediaFile();
      mediaFile.setAdditional(true);
      mediaFile.setUploaded(false);
      mediaFile.setColorTGDialog(colorTGDialog);
      mediaFile.setQuestionId(question.getId());
      getAnswerCallback().inspectionCamera(mediaFile, CameraType.CAMERA);
    }
  }

  /**
   * remove only marks the media for replacement by setting its edited id to its own id; select
   * opens it; cancel clears that marker and then opens it. Any other menu value does nothing.
   */
  private void actionWithOtherPhoto(MediaFile file) {
    switch (getPressedMenuItem()) {
      case "remove":
        file.setEditedId(file.getId());
        break;
      case "select":
        setInspectionPhoto(file);
        break;
      case "cancel":
        file.setEditedId(null);
        setInspectionPhoto(file);
        break;
    }
  }

  //endregion

  public void setCurrentDialogColor(int color) {
    colorTGDialog = color;
  }

  public int getCurrentDialogColor() {
    return colorTGDialog;
  }
}
