/*
 * Shows a photo or video answer for one Question and starts the camera to capture it. bindView
 * stores the question and picks videoQuality. It then calls createMedia, which either opens the
 * camera or shows the answer's media URL; updateView re-runs createMedia without auto-opening.
 * openCamera hands the answer callback a MediaFile with the question id and quality, and
 * mediaLoaded applies a returned file only if it matches this question. Subclasses supply the
 * button label and the camera type. createMedia uses loadingButton, so initView must run before
 * any bind.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.ActionUtils.ActionUtils;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Media.MediaView;
import com.ralsatra.inspection.ViewQuestion.Model.Answer;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

public abstract class MediaBaseDelegate extends BaseDelegate<Question> {

    private MediaView mediaView;
    private Button loadingButton;
    /**
     * Only bindView reads this; updateView passes false, so a refresh never opens the camera.
     */
    private boolean isAutoOpenCamera;
    private String videoQuality;
    private Question question;

    public MediaBaseDelegate(Context context) {
        super(context);
    }

    public MediaBaseDelegate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaBaseDelegate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindView(Question data) {
        question = data;
        logStart(question);
        // Runs before createMedia because that may call openCamera, which copies videoQuality into
        // the MediaFile.
        checkCameraParams();
        createMedia(isAutoOpenCamera);
    }

    @Override
    public void initArguments(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }

    @Override
    public void initView(Context context, View view) {
        videoQuality = "default";
        mediaView = view.findViewById(R.id.default_media_view);
        loadingButton = view.findViewById(R.id.loading_button_create);
        loadingButton.setOnClickListener(v -> openCamera());

    }

    /**
     * When no media URL is answered and auto-open is on, the camera opens if isTG() is true and
     * the media view closes otherwise. Every other case shows the answer's URL. For example, an
     * empty URL with auto-open off keeps the first-time label and still passes the URL to
     * openMediaQuestionAnswer.
     */
    private void createMedia(boolean isAutoOpenCamera) {
        changeLoadButtonView(false);
        Answer answer = question.getAnswer();
        if (!IssuesUtils.isAnsweredMediaUrl(answer) && isAutoOpenCamera) {
            if (isTG() && isAutoOpenCamera) {
                openCamera();
            } else {
                if (!IssuesUtils.isAnsweredMediaUrl(answer)) {
                    mediaView.closeMedia();
                }
            }
        } else {
            updateByLoadedMedia(answer.getMediaUrl(), question.getAnswerType());
        }
    }


    private void openMediaQuestionAnswer(String mediaUrl, String type) {
        if (mediaView != null && isTG()) {
            mediaView.openMediaByType(mediaUrl, type);
        }
    }

    @Override
    public void onRestoreInstance(Bundle state) {
        super.onRestoreInstance(state);
        if (mediaView != null)
            mediaView.onRestoreInstance(state);
    }

    @Override
    public void mediaLoaded(MediaFile mediaFile) {
        super.mediaLoaded(mediaFile);
        // Drops files that have no URL, are not flagged isPicInspection, or belong to a different
        // question id, so a capture for another question never changes this view.
        if (mediaView != null &&
                mediaFile != null &&
                mediaFile.getUrl() != null &&
                mediaFile.isPicInspection() &&
                question != null &&
                question.getId().equals(mediaFile.getQuestionId())
                ) {
            updateByLoadedMedia(mediaFile.getUrl(), question.getAnswerType());
        }
    }

    private void changeLoadButtonView(boolean isUrlNotEmpty) {
        loadingButton.setText(getTextLabel(isUrlNotEmpty));
    }

    private void updateByLoadedMedia(String mediaUrl, String type) {
        // A null or empty URL keeps the first-time label; any other URL switches to the retake
        // label.
        changeLoadButtonView(mediaUrl != null && !mediaUrl.isEmpty());
        openMediaQuestionAnswer(mediaUrl, type);
    }

    /**
     * Resets to "default" when the action is absent, so a value from an earlier bound question
     * does not carry over.
     */
    private void checkCameraParams() {
        if (ActionUtils.isContainAction(question, "video_res:")) {
            videoQuality = ActionUtils.getVideoResolution(question, "video_res:");
        } else {
            videoQuality = "default";
        }
    }

    public abstract int getTextLabel(boolean isUrlNotEmpty);

    public abstract int getCameraType();

    /**
     * Does nothing when no answer callback is set; the question must already be bound, since its
     * id is read.
     */
    public void openCamera() {
        if (getAnswerCallback() != null) {
            MediaFile mediaFile = new MediaFile();
            mediaFile.setAdditional(false);
            mediaFile.setQuestionId(question.getId());
            mediaFile.setVideoQuality(videoQuality);
            getAnswerCallback().inspectionCamera(mediaFile, getCameraType());
        }
    }

    public void setIsAutoOpenCamera(boolean isAutoOpenCamera) {
        this.isAutoOpenCamera = isAutoOpenCamera;
    }

    public void clearMedia() {
        mediaView.closeMedia();
    }

    /**
     * Closes the media before logging the end, pairing with logStart in bindView.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        mediaView.closeMedia();
        logEndQuestion(question);
    }

    @Override
    public void updateView() {
        super.updateView();
        createMedia(false);
    }
}
