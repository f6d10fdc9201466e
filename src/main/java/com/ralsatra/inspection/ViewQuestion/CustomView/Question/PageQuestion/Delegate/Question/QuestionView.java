/*
 * Shows one inspection question as a delegate: a title, a media area and a content container whose
 * answer widget comes from a ContainerViewDelegateManager. initView must run before bindView,
 * because it creates the manager and registers one delegate per answer kind, and bindView uses the
 * manager without a null check. bindView passes the host callbacks to the manager, fills the
 * container and then decides which media to show. The isStart and isPause flags, set by onStart
 * and onPause and cleared by unbindView, control whether the question's own picture or video is
 * opened again on bind and update. Media tied to the answer is shown instead when the current
 * delegate's type key is "video" or "picture".
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.NfcDataValue;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Instruction.FullScreenVideoCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Base.ContainerViewDelegateManager;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.BooleanChoice.BooleanChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Container.ContentQuestionView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Media.MediaView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice.PictureChoice.PictureChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice.VideoChoice.ClearMediaResourceCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice.VideoChoice.VideoChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MultiChoice.MultiChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.NfcChoice.NfcChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.ScannerChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.SignatureChoice.SignatureChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.SingleChoice.SingleChoiceView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.TextChoice.TextChoiceView;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

public class QuestionView extends BaseDelegate<BaseElement> implements ClearMediaResourceCallback {

    private TextView textViewText;
    private MediaView mediaView;
    private ContainerViewDelegateManager manager;
    private Question question;
    /**
     * Both are false until the first onStart or onPause and are reset in unbindView.
     */
    private boolean isStart, isPause;

    public QuestionView(Context context) {
        super(context);
    }

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initArguments(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }

    @Override
    public void bindView(BaseElement baseElement) {
        // The cast assumes only Question elements are bound to this delegate.
        question = (Question) baseElement;
        fillTitle(question);
        manager.setFragmentManager(getFragmentManager());
        manager.setAnswerCallback(getAnswerCallback());
        manager.setMediaLoadCallback(getMediaLoadCallback());
        manager.setWriteNfcTextCallback(getWriteNfcTextCallback());
        manager.setBlockActionButtonCallback(getBlockActionButtonCallback());
        manager.setApproveActionCallback(getApproveActionCallback());
        // This view itself receives the clear-media calls, which close the shared media view.
        manager.setClearMediaResourceCallback(this);
        manager.setInspectionOption(getInspectionOption());
        // Every callback and option is handed over before this call, so they are in place when the
        // container is filled for the question.
        manager.updateContainer(question);
        // Runs after updateContainer because the media checks read the manager's current delegate.
        bindMedia();
    }

    @Override
    public void updateView() {
        super.updateView();
        updateMedia();
    }

    @Override
    public int layoutId() {
        return R.layout.view_question;
    }

    private void fillTitle(Question question) {
        Utils.fillTitleView(getContext(), textViewText, question.getText());
    }

    @Override
    public void initView(Context context, View rootView) {
        textViewText = rootView.findViewById(R.id.text_view_text_question);
        ContentQuestionView contentQuestionView = rootView.findViewById(R.id.content_question_view);
        mediaView = rootView.findViewById(R.id.default_media_view);
        // In full screen the media view is pinned to the parent's top and bottom, otherwise it
        // hangs below the title with a "2:1.2" ratio and no bottom constraint.
        mediaView.setLocalFullScreenVideoCallback(isFullScreen -> {
            ConstraintLayout constraintLayout = findViewById(R.id.constraint_layout_question_view);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.setDimensionRatio(mediaView.getId(), isFullScreen ? "0:0" : "2:1.2");
            if (isFullScreen)
                constraintSet.connect(mediaView.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
            else
                constraintSet.clear(mediaView.getId(), ConstraintSet.BOTTOM);

            constraintSet.connect(mediaView.getId(), ConstraintSet.TOP, isFullScreen ? ConstraintSet.PARENT_ID : textViewText.getId(), isFullScreen ? ConstraintSet.TOP : ConstraintSet.BOTTOM);
            constraintSet.applyTo(constraintLayout);
        });
        // The manager is created here, so any method that uses it before initView has run sees
        // null.
        manager = new ContainerViewDelegateManager(getContext());
        manager.setContainerView(contentQuestionView);
        manager
                .addDelegate(new BooleanChoiceView(getContext()))
                .addDelegate(new SingleChoiceView(getContext()))
                .addDelegate(new MultiChoiceView(getContext()))
                .addDelegate(new TextChoiceView(getContext()))
                .addDelegate(new SignatureChoiceView(getContext()))
                .addDelegate(new PictureChoiceView(getContext()))
                .addDelegate(new VideoChoiceView(getContext()))
                .addDelegate(new ScannerChoiceView(getContext()))
                .addDelegate(new NfcChoiceView(getContext()));
    }

    @Override
    public void onRestoreInstance(Bundle bundle) {
        super.onRestoreInstance(bundle);
        if (mediaView != null) mediaView.onRestoreInstance(bundle);
    }

    @Override
    public void mediaLoaded(MediaFile mediaFile) {
        super.mediaLoaded(mediaFile);
        // The manager gets every loaded file, but this view shows it only when
        // checkIsCurrentMediaAnswer accepts it.
        if (manager != null) manager.mediaLoaded(mediaFile);
        if (checkIsCurrentMediaAnswer(mediaFile))
            openMediaQuestionAnswer(mediaFile.getType(), mediaFile.getUrl());
    }

    private void processMedia(boolean open) {
        // The view is hidden first, then the default media is opened when asked, then answer media
        // is loaded; openDefaultMediaResource skips media questions that already hold an answer
        // URL, so the two do not both open.
        mediaView.setVisibility(GONE);
        if (open) openDefaultMediaResource();
        loadMediaQuestionAnswer();
    }

    private void bindMedia() {
        // Before any onStart or onPause both flags are false, so the first bind always opens the
        // default media; later binds open it only when IssuesUtils.isMediaType reports false for
        // the question.
        processMedia(!(isStart || isPause) || !IssuesUtils.isMediaType(question));
    }

    private void updateMedia() {
        // This is a substring test on the answer type, so a type of "select" or "text" matches,
        // and so does any type contained in a listed word.
        processMedia(!(isStart || isPause) || "boolean select multiselect subselect text acknowledgement sign signature scanner picture video nfc".contains(question.getAnswerType()));
    }

    private boolean checkIsCurrentMediaAnswer(MediaFile mediaFile) {
        boolean result = false;
        // All of these must hold: the file has a URL, is a picture inspection, belongs to this
        // question's id, and the current delegate is "video" or "picture".
        if (mediaView != null && mediaFile != null && mediaFile.getUrl() != null && mediaFile.isPicInspection() && question != null && question.getId().equals(mediaFile.getQuestionId()) && isMediaQuestionType())
            result = true;
        return result;
    }

    private void loadMediaQuestionAnswer() {
        if (isMediaQuestionType() && question.getAnswer().getMediaUrl() != null && !question.getAnswer().getMediaUrl().isEmpty()) {
            // Any media question other than video shows its saved URL as a photo.
            String type = chooseMediaQuestionType("video") ? "video" : "picture";
            openMediaQuestionAnswer(type, question.getAnswer().getMediaUrl());
        }
    }

    private boolean isMediaQuestionType() {
        return chooseMediaQuestionType("video") || chooseMediaQuestionType("picture");
    }

    private boolean chooseMediaQuestionType(String type) {
        // Returns false before initView has created the manager.
        return manager != null && manager.getCurrentDelegate().getTypeKey().equals(type);
    }

    private void openMediaQuestionAnswer(String type, String url) {
        // Any type other than "video" opens as a photo.
        if (type.equals("video"))
            mediaView.openVideo(url);
        else
            mediaView.openPhoto(url);
    }

    public ContainerViewDelegateManager getManager() {
        return manager;
    }

    @Override
    public void onNfcResult(NfcDataValue nfcDataValue) {
        super.onNfcResult(nfcDataValue);
        if (manager != null) manager.onNfcResult(nfcDataValue);
    }

    @Override
    public void onNfcError(NfcDataValue nfcDataValue) {
        super.onNfcError(nfcDataValue);
        if (manager != null) manager.onNfcError(nfcDataValue);
    }

    @Override
    public void onStart() {
        super.onStart();
        isStart = true;
        openDefaultMediaResource();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        clearMediaResource();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With result_type 1 the saved answer media is loaded again.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (data != null) {
                // A missing extra reads as 0, so nothing is reloaded.
                int resultType = data.getIntExtra("result_type", 0);
                if (resultType == 1) {
                    loadMediaQuestionAnswer();
                }
            }
        }
    }

    public void setFullScreenVideoCallback(FullScreenVideoCallback fullScreenVideoCallback) {
        mediaView.setFullScreenVideoCallback(fullScreenVideoCallback);
    }

    @Override
    public void unbindView() {
        // Closes the media and clears both flags, so the next bind behaves like a first bind and
        // opens the default media again.
        super.unbindView();
        clearMediaResource();
        isStart = false;
        isPause = false;
        mediaView.closeMedia();
        if (manager != null) manager.unbindView();
    }

    public void openDefaultMediaResource() {
        // The question's own picture or video opens when the current delegate is not a media type,
        // or when it is one but the answer has no media URL yet; otherwise the answer media has
        // the media view.
        if ((mediaView != null && !isMediaQuestionType()) || (isMediaQuestionType() && (question.getAnswer().getMediaUrl() == null || question.getAnswer().getMediaUrl().isEmpty())))
            mediaView.openMedia(question.getPicture(), question.getVideo());
    }

    @Override
    public void clearMediaResource() {
        // Also called by the manager through ClearMediaResourceCallback, and safe before initView
        // because of the null check.
        if (mediaView != null) mediaView.closeMedia();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mediaView != null) mediaView.onBackPressed();
    }

    @Override
    public String getTypeKey() {
        // Key the delegate container uses to tell this delegate apart from others.
        return "question";
    }
}
