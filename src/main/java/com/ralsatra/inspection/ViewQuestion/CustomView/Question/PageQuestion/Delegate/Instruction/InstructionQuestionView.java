/*
 * Shows an instruction element on a question page as a title above a picture or video. Binding
 * casts the element to Instruction, logs its start, fills the title and opens the media. It then
 * resizes the layout with ConstraintSet: a maximum height for the title, and an aspect ratio for
 * the media view that depends on whether a video is present. A local callback switches the media
 * view between filling the parent and sitting below the title. Unbinding logs the end and closes
 * the media, and restore and back-press events are forwarded to the media view.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Instruction;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.ViewUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Media.MediaView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.Instruction;

public class InstructionQuestionView extends BaseDelegate<BaseElement> {
  private TextView titleView;
  private ConstraintLayout rootConstraint;
  private MediaView mediaView;
  /**
   * Measured in dp and turned into pixels with ViewUtils.pxFromDp before it is used as a
   * constraint.
   */
  private static final int MAX_HEIGHT_TITLE = 200;

  public InstructionQuestionView(@NonNull Context context) {
    super(context);
  }

  public InstructionQuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public InstructionQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Kept from bindView so that unbindView can log the end of the same element.
   */
  private Instruction instruction;

  @Override
  public void bindView(BaseElement baseElement) {
    // The element must be an Instruction, or the cast throws ClassCastException.
    this.instruction = (Instruction) baseElement;
    logStart(instruction);
    fillTitle(instruction);
    setupDefaultMedia(instruction);
  }

  @Override
  public String getTypeKey() {
    // Identifier returned to the delegate framework; other code may compare against this exact
    // string.
    return "instuction";
  }

  @Override
  public void initArguments(AttributeSet attributeSet, int i, int i1) {

  }

  @Override
  public int layoutId() {
    return R.layout.view_question_instruction;
  }

  @Override
  public void initView(Context context, View view) {
    titleView = view.findViewById(R.id.text_view_title_instruction);
    mediaView = view.findViewById(R.id.default_media_view);
    rootConstraint = view.findViewById(R.id.constraint_layout_instruction);
  }

  /**
   * mediaView is assigned in initView, so this must only be called after initView.
   */
  public void setFullScreenVideoCallback(FullScreenVideoCallback callback) {
    mediaView.setFullScreenVideoCallback(callback);
  }

  private void fillTitle(Instruction baseElement) {
    Utils.fillTitleView(getContext(), titleView, baseElement.getText());
  }

  /**
   * The media is opened before the title height is set, because changeTitleHeight asks mediaView
   * whether media is answered.
   */
  private void setupDefaultMedia(Instruction instruction) {
    mediaView.openMedia(instruction.getPicture(), instruction.getVideo());
    changeTitleHeight();
    changeRatioByType(instruction);
    // Parent id 0 is ConstraintSet.PARENT_ID. When isChangeSize is true, ratio "0:0" drops the
    // aspect ratio and pins the top and bottom to the parent, so the media view fills it. When
    // false, the ratio returns to 2:1.2, the bottom is freed and the top sits under the title.
    mediaView.setLocalFullScreenVideoCallback(isChangeSize -> {
      final ConstraintSet set = new ConstraintSet();
      set.clone(rootConstraint);
      final String ratio = isChangeSize ? "0:0" : "2:1.2";
      set.setDimensionRatio(mediaView.getId(), ratio);
      if (isChangeSize) {
        set.connect(mediaView.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
      } else {
        set.clear(mediaView.getId(), ConstraintSet.BOTTOM);
      }
      final int startRatio = isChangeSize ? ConstraintSet.TOP : ConstraintSet.BOTTOM;
      final int startView = isChangeSize ? 0 : titleView.getId();
      set.connect(mediaView.getId(), ConstraintSet.TOP, startView, startRatio);
      set.applyTo(rootConstraint);
    });
  }

  /**
   * Video gets the ratio 2:1.2 (a view 1000 px wide is 600 px tall), while anything else is
   * square.
   */
  private void changeRatioByType(final Instruction instruction) {
    final ConstraintSet set = new ConstraintSet();
    set.clone(rootConstraint);
    final String ratio = mediaView.isSourceExist(instruction.getVideo()) ? "2:1.2" : "1:1";
    set.setDimensionRatio(mediaView.getId(), ratio);
    set.applyTo(rootConstraint);
  }

  private void changeTitleHeight() {
    final ConstraintSet set = new ConstraintSet();
    set.clone(rootConstraint);
    int maxHeight = ConstraintSet.WRAP_CONTENT;
    // The cap applies only when mediaView reports answered media; otherwise the title wraps its
    // content with no limit.
    if (mediaView.isAnsweredMedia()) {
      maxHeight = (int) ViewUtils.pxFromDp(getContext(), MAX_HEIGHT_TITLE);
    }
    set.constrainMaxHeight(titleView.getId(), maxHeight);
    set.applyTo(rootConstraint);
  }

  @Override
  public void onRestoreInstance(Bundle bundle) {
    super.onRestoreInstance(bundle);
    // mediaView is null until initView runs, so the restore is skipped before then.
    if (mediaView != null) {
      mediaView.onRestoreInstance(bundle);
    }
  }

  @Override
  public void onStart(){
    super.onStart();

  }

  @Override
  public void onStop(){
    super.onStop();

  }

  @Override
  public void unbindView() {
    super.unbindView();
    logEndQuestion(instruction);
    // Unlike the restore and back-press paths, this call has no null guard, so initView must have
    // run.
    mediaView.closeMedia();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    if (mediaView != null) {
      mediaView.onBackPressed();
    }
  }
}
