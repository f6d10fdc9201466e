/*
 * Lets the user draw a signature for a question, hands the drawn bitmap to the answer callback,
 * and shows an already uploaded signature as a preview. bindView stores the question and calls
 * createSignature, which resets the pad and locks the hosting activity to portrait. unbindView
 * unlocks the orientation again. Drawing shows the accept button. Accepting sends the bitmap and
 * locks the pad until mediaLoaded receives a non-null file. Clearing wipes the pad and the
 * answer's file path, media URL and value, then sends a null bitmap.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.SignatureChoice;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralsatra.inspection.GlideApp;
import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.SignatureChoice.Views.SignaturePad;
import com.ralsatra.inspection.ViewQuestion.Model.Answer;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

public class SignatureChoiceView extends BaseDelegate<Question> {

  /**
   * Set in bindView; the clear handler checks it for null before touching its answer.
   */
  private Question question;
  private SignaturePad signaturePad;
  private Button buttonAcceptSignature;
  private TextView textViewClear;
  private Bitmap signatureBitmap;

  public SignatureChoiceView(Context context) {
    super(context);
  }

  public SignatureChoiceView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SignatureChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void initArguments(AttributeSet attrs, int defStyleAttr, int defStyleRes) {}

  @Override
  public int layoutId() {
    // The layout must contain the three view ids that initView looks up.
    return R.layout.view_choice_signature;
  }

  @Override
  public void initView(Context context, View root) {
    signaturePad = root.findViewById(R.id.signature_pad);
    buttonAcceptSignature = root.findViewById(R.id.button_accept_signature);
    textViewClear = root.findViewById(R.id.text_view_clear_signature);

    // Only onStartMoving acts: the first stroke movement reveals the accept button that
    // createSignature and the clear handler hide.
    signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
      @Override
      public void onStartSigning() {

      }

      @Override
      public void onSigned() {

      }

      @Override
      public void onClear() {

      }

      @Override
      public void onStartMoving() {
        buttonAcceptSignature.setVisibility(View.VISIBLE);
      }
    });

    // Sends the pad's current bitmap, then hides accept and clear and disables the pad;
    // changeSignatureViewAfterUpload is the only place that shows clear and enables the pad again.
    buttonAcceptSignature.setOnClickListener(view -> {
      sendSignatureData(signaturePad.getSignatureBitmap());
      buttonAcceptSignature.setVisibility(View.INVISIBLE);
      textViewClear.setVisibility(View.INVISIBLE);
      signaturePad.setEnabled(false);
    });

    // Blanking the answer's media URL stops a later createSignature from reloading the old
    // preview; the null bitmap sent afterwards reports the signature as removed.
    textViewClear.setOnClickListener(view -> {
      signaturePad.clear();
      Answer answer = question != null ? question.getAnswer() : null;
      if (question != null && answer != null) {
        answer.setFilePath(null);
        answer.setMediaUrl(null);
        answer.setValue(null);
      }

      sendSignatureData(null);
      buttonAcceptSignature.setVisibility(View.INVISIBLE);
    });

  }

  @Override
  public String getTypeKey() {
    return "signature";
  }

  @Override
  public void bindView(Question question) {
    this.question = question;
    logStart(question);
    createSignature();
  }

  private void createSignature() {
    // Runs from both bindView and updateView, so every rebind or update starts from an empty pad
    // with the accept button hidden. The cast requires the view's context to be an
    // AppCompatActivity.
    signaturePad.clear();
    buttonAcceptSignature.setVisibility(View.INVISIBLE);
    AppCompatActivity compatActivity = (AppCompatActivity) getContext();
    compatActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    if (question != null) {
      Answer answer = question.getAnswer();
      // A preview is loaded only when the answer has a non-null, non-empty media URL; otherwise
      // the pad stays empty.
      if (answer != null && answer.getMediaUrl() != null && !answer.getMediaUrl().isEmpty()) {
        loadPreviewSignature(signaturePad, question);
        buttonAcceptSignature.setVisibility(View.INVISIBLE);
      }
    }
  }

  public void changeSignatureViewAfterUpload() {
      textViewClear.setVisibility(View.VISIBLE);
      signaturePad.setEnabled(true);
  }

  private void sendSignatureData(Bitmap bitmap) {
    // With no callback set, nothing is sent. The MediaFile carries only the question id, and the
    // bitmap travels beside it.
    if (getAnswerCallback() != null) {
      MediaFile signatureMediaFile = new MediaFile();
      signatureMediaFile.setQuestionId(question.getId());
      getAnswerCallback().inspectionSignature(signatureMediaFile, bitmap);
    }
  }

  private void loadPreviewSignature(SignaturePad canvasView, Question question) {
    String url = question.getAnswer().getMediaUrl();
    // The load is asynchronous, so the preview reaches the pad through onResourceReady after
    // createSignature has returned.
    GlideApp.with(getContext())
        .asBitmap()
        .load(url)
        .into(new CustomTarget<Bitmap>(){
          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            canvasView.setSignatureBitmap(resource);
          }

          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {

          }
        });
  }

  @Override
  public void mediaLoaded(MediaFile mediaFile) {
    super.mediaLoaded(mediaFile);
    // A null file leaves the pad disabled and the clear text hidden.
    if (mediaFile != null) {
      changeSignatureViewAfterUpload();
    }
  }

  @Override
  public void unbindView() {
    super.unbindView();
    logEndQuestion(question);
    Log.e("orientation", "unbindView");
    AppCompatActivity compatActivity = (AppCompatActivity) getContext();
    // Undoes the portrait lock set in createSignature, using the same cast on the context.
    compatActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
  }

  @Override
  public void updateView() {
    super.updateView();
    createSignature();
  }

}
