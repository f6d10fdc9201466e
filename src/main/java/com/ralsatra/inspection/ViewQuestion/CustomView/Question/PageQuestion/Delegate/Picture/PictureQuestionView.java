/*
 * A page delegate that shows a picture question either as a title with a tap button or, once
 * opened, as an embedded TurboGraphicView. bindView casts the element to PicQuestion and then
 * either opens at once (auto-open) or shows the pre-open state. Opening hands the base-class
 * callbacks, the cached media file and the required-icon flag to TurboGraphicView, then binds it.
 * Media, NFC, activity-result, permission, save/restore and side-move events are forwarded to that
 * view when it exists. Opening sets the window's soft-input mode to ADJUST_NOTHING, and unbinding
 * sets it back to ADJUST_PAN.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.NfcDataValue;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.SideButtonListener;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic.TurboGraphicView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic.VisibilityPanelCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.ActionQuestion.EnableButtonCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.PageQuestion.PageQuestionActionCallback;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.PicQuestion;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class PictureQuestionView extends BaseDelegate<BaseElement> implements SideButtonListener,
  UpdateBackgroundCallback {

  /**
   * FIRST_FILL and SECOND_FILL are countFill values: the first ratio update always applies, the
   * second only when graphicX > 0, and later ones are ignored.
   */
  private static final int FIRST_FILL = 0;
  private static final int SECOND_FILL = 1;
  /**
   * Bundle flag telling onRestoreInstance whether to reopen the graphic view.
   */
  private static final String BUNDLE_AUTO_OPEN_TG_KEY = "auto_open_tg_key";
  /**
   * Width term of the "3:h" dimension ratio.
   */
  private static final int FIRST_PROPORTION_VALUE = 3;

  private TurboGraphicView turboGraphicView;
  private PicQuestion picQuestion;
  private TextView titlePictureQuestion;
  private Button buttonTapAnswer;
  /**
   * May be null; it is checked before every use.
   */
  private ChangeButtonInPictureViewCallback mChangeButtonCallback;
  /**
   * Last file from mediaLoaded, kept so an open that happens later can still pass it to the
   * graphic view.
   */
  private MediaFile mMediaFile;

  private boolean isOpenPictureView;
  /**
   * Set by showRequiredIcon and cleared by moveSide; it only reaches the graphic view when the
   * question is not auto-open.
   */
  private boolean isShowRequiredIcon;
  private ConstraintLayout constraintLayoutContainer;
  /**
   * Number of ratio updates applied; the shown code only ever increments it.
   */
  private int countFill;
  /**
   * Read only in initTurboGraphicView, so it must be set before opening to take effect.
   */
  private VisibilityPanelCallback visibilityPanelCallback;

  public PictureQuestionView(Context context) {
    super(context);
  }

  public PictureQuestionView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public PictureQuestionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public int layoutId() {
    return R.layout.view_question_picture;
  }

  @Override
  public void initView(Context context, View view) {
    constraintLayoutContainer = findViewById(R.id.constraint_layout_picture_question);
    turboGraphicView = view.findViewById(R.id.turbo_graphic_view);
    titlePictureQuestion = view.findViewById(R.id.text_view_title_picture_question);
    buttonTapAnswer = view.findViewById(R.id.button_tap_answer);
    buttonTapAnswer.setOnClickListener(v -> openTurboGraphicByPress());
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // The auto-open path in bindView does not notify the page callback, so each layout pass of an
    // auto-open question does it here.
    if (picQuestion.isAutoOpen()) {
      changeViewByCallback();
    }
  }

  @Override
  public void bindView(BaseElement question) {
    // Registers for moveSide calls from the base class.
    setSideButtonListener(this);

    isOpenPictureView = false;
    picQuestion = (PicQuestion) question;
    // An auto-open question skips the title-and-button state entirely.
    if (picQuestion.isAutoOpen()) {
      Log.e("openDialog", "bindViewTG");
      openTurboGraphic();
    } else {
      preOpenState(true);
    }
    titlePictureQuestion.setText(picQuestion.getText());
  }

  /**
   * The tap path opens the view, switches the page into graphic mode, then asks the button owner
   * to change its button.
   */
  private void openTurboGraphicByPress() {
    openTurboGraphic();
    changeViewByCallback();
    if (mChangeButtonCallback != null) {
      mChangeButtonCallback.changeButton();
    }
  }

  public void openTurboGraphic() {
    ((AppCompatActivity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    isOpenPictureView = true;
    preOpenState(false);
    initTurboGraphicView();
    // Colours the button for the root question right away; the graphic view can call back later
    // through setUpdateBackground.
    updateBackground(picQuestion);
  }

  @Override
  public void updateBackground(PicQuestion currentPicQuestion) {
    // Without a callback or canvas nothing changes; the background string must be parseable by
    // Color.parseColor (e.g. "#FF0000"), or it throws IllegalArgumentException.
    if (mChangeButtonCallback == null || currentPicQuestion.getQuestionCanvas() == null) {
      return;
    }
    mChangeButtonCallback.changeButtonBackgroundColor(true, Color.parseColor(currentPicQuestion.getQuestionCanvas().getBackground()));
  }

  private void changeViewByCallback() {
    PageQuestionActionCallback pageQuestionActionCallback = getPageQuestionActionCallback();
    if (pageQuestionActionCallback != null) {
      pageQuestionActionCallback.changeViewByActionTurboGraphic(true);
    }
  }

  private void initTurboGraphicView() {
    // Every setter runs before bindView at the end, so the bound view already has all its
    // callbacks.
    turboGraphicView.setFragmentManager(getFragmentManager());
    turboGraphicView.setInspectionOption(getInspectionOption());
    turboGraphicView.setAnswerCallback(getAnswerCallback());
    turboGraphicView.mediaLoaded(mMediaFile);
    // The required icon is suppressed for auto-open questions even after showRequiredIcon.
    turboGraphicView.setShowRequiredIcon(isShowRequiredIcon && !picQuestion.isAutoOpen());
    turboGraphicView.setUpdateRequiredErrorCallback(getUpdateRequiredErrorCallback());
    turboGraphicView.setUpdateLevelUpButtonCallback(getUpdateLevelUpButtonCallback());
    turboGraphicView.setCloseInspectionFromTGCallback(getCloseInspectionFromTGCallback());
    turboGraphicView.setMediaActionCallback(getMediaActionCallback());
    turboGraphicView.setWriteNfcTextCallback(getWriteNfcTextCallback());
    turboGraphicView.setVisibilityPanelCallback(visibilityPanelCallback);
    turboGraphicView.setUpdateBackground(this);
    turboGraphicView.bindView(picQuestion);
  }

  private void preOpenState(boolean isPreOpen) {
    // true shows the title and button and hides the graphic view; false does the reverse.
    titlePictureQuestion.setVisibility(isPreOpen ? VISIBLE : GONE);
    buttonTapAnswer.setVisibility(isPreOpen ? VISIBLE : GONE);
    turboGraphicView.setVisibility(isPreOpen ? GONE : VISIBLE);
  }

  @Override
  public void initArguments(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
  }

  @Override
  public String getTypeKey() {
    return "picture_question";
  }

  public void setChangeButtonCallback(ChangeButtonInPictureViewCallback changeButtonCallback) {
    mChangeButtonCallback = changeButtonCallback;
  }

  @Override
  public void onSaveInstance(Bundle bundle) {
    super.onSaveInstance(bundle);
    // Saves true when the question auto-opens or was opened by a tap, so a restore reopens it.
    bundle.putBoolean(BUNDLE_AUTO_OPEN_TG_KEY, (picQuestion != null && picQuestion.isAutoOpen()) || isOpenPictureView);
    if (turboGraphicView != null) {
      turboGraphicView.onSaveInstance(bundle);
    }
  }

  @Override
  public void onRestoreInstance(Bundle bundle) {
    super.onRestoreInstance(bundle);
    if (turboGraphicView != null) {
      turboGraphicView.onRestoreInstance(bundle);
    }
    // The graphic view's state is restored once before any reopen and again after it, so the saved
    // state also lands on the freshly bound view.
    boolean isAutoOpen = bundle.getBoolean(BUNDLE_AUTO_OPEN_TG_KEY);
    if (isAutoOpen) {
      // Clears the flag so a second read of this bundle won't reopen again.
      bundle.putBoolean(BUNDLE_AUTO_OPEN_TG_KEY, false);
      openTurboGraphicByPress();
      if (turboGraphicView != null) {
        turboGraphicView.onRestoreInstance(bundle);
      }
    }
  }

  @Override
  public void mediaLoaded(MediaFile mediaFile) {
    super.mediaLoaded(mediaFile);
    // Cached even when the graphic view isn't open yet; initTurboGraphicView passes it on.
    mMediaFile = mediaFile;
    if (turboGraphicView != null) {
      turboGraphicView.mediaLoaded(mediaFile);
    }
  }

  @Override
  public void mediaStartLoad() {
    super.mediaStartLoad();
    if (turboGraphicView != null) {
      turboGraphicView.mediaStartLoad();
    }
  }

  @Override
  public void openGallery(MediaFile mediaFile) {
    super.openGallery(mediaFile);
    if (turboGraphicView != null) {
      turboGraphicView.openGallery(mediaFile);
    }
  }

  @Override
  public void onNfcResult(NfcDataValue nfcData) {
    super.onNfcResult(nfcData);
    if (turboGraphicView != null) {
      turboGraphicView.onNfcResult(nfcData);
    }
  }

  @Override
  public void onNfcError(NfcDataValue nfcDataValue) {
    super.onNfcError(nfcDataValue);
    if (turboGraphicView != null) {
      turboGraphicView.onNfcError(nfcDataValue);
    }
  }

  /**
   * Sets the graphic view's ratio from graphicY and extraHeight; graphicX only gates the second
   * update.
   */
  public void setProportionContainer(float graphicX, float graphicY, float extraHeight) {
    if (countFill == FIRST_FILL || (countFill == SECOND_FILL && graphicX > 0)) {
      ConstraintSet constraintSet = new ConstraintSet();
      constraintSet.clone(constraintLayoutContainer);
      constraintSet.setDimensionRatio(turboGraphicView.getId(), calculateProportion(graphicY, extraHeight));
      constraintSet.applyTo(constraintLayoutContainer);
      countFill++;
    }
  }

  // Builds a "3:h" ratio string for ConstraintSet, h rounded up to one decimal
  private String calculateProportion(float graphicY, float graphicX) {
    // Locale.US keeps a dot separator whatever the device locale. "#.#" with CEILING rounds up to
    // one decimal and drops a trailing zero: graphicY=400 and extraHeight=300 give 900/400=2.25,
    // which becomes "2.3", so the result is "3:2.3", while an exact 1.0 gives "3:1".
    DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
    decimalFormat.applyPattern("#.#");
    decimalFormat.setRoundingMode(RoundingMode.CEILING);
    return String.format(Locale.ENGLISH, "%d:%s", FIRST_PROPORTION_VALUE, decimalFormat.format((double) (graphicX * 3) / graphicY));
  }

  @Override
  public void unbindView() {
    // Resets the open flag, unbinds the graphic view, clears the button colour with (false, 0),
    // restores ADJUST_PAN, and calls super last.
    isOpenPictureView = false;
    if (turboGraphicView != null) {
      turboGraphicView.unbindView();
    }
    if (mChangeButtonCallback != null) {
      mChangeButtonCallback.changeButtonBackgroundColor(false, 0);
    }
    ((AppCompatActivity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    super.unbindView();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (turboGraphicView != null) {
      turboGraphicView.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (turboGraphicView != null) {
      turboGraphicView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void moveSide(String side) {
    // A side move clears the required flag, so a later open won't show the icon.
    isShowRequiredIcon = false;
    if (turboGraphicView != null) {
      turboGraphicView.moveSide();
    }
  }

  public void showRequiredIcon() {
    isShowRequiredIcon = true;
    if (turboGraphicView != null) {
      turboGraphicView.showRequiredIcon();
    }
  }

  public PicQuestion getCurrentTG() {
    // Null before initView has found the graphic view.
    return turboGraphicView != null ? turboGraphicView.getCurrentTG() : null;
  }

  public void backFromInnerTG() {
    if (turboGraphicView != null) {
      turboGraphicView.backFromInnerTG();
    }
  }

  public void setEnableButtonCallback(EnableButtonCallback enableButtonCallback) {
    // Not stored: if the graphic view is null, the callback is dropped.
    if (turboGraphicView != null) {
      turboGraphicView.setEnableButtonCallback(enableButtonCallback);
    }
  }

  public void setCurrentDialogData(int color) {
    if (turboGraphicView != null) {
      // Passes the int straight to setCurrentQuestion.
      turboGraphicView.setCurrentQuestion(color);
    }
  }

  public void setVisibilityPanelCallback(VisibilityPanelCallback visibilityPanelCallback) {
    this.visibilityPanelCallback = visibilityPanelCallback;
  }

  public void autoAnswer(int autoAnswerState) {
    if (turboGraphicView != null) {
      turboGraphicView.autoAnswer(autoAnswerState);
    }
  }

}
