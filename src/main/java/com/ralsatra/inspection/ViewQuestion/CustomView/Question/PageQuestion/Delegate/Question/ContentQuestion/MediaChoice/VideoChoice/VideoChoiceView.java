/*
 * Video variant of MediaBaseDelegate: it inflates view_choice_video, reports the type key "video",
 * labels the button take_video or take_video_again, and requests CameraType.VIDEO. It also clears
 * the current media before each camera launch and holds a ClearMediaResourceCallback set from
 * outside.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice.VideoChoice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.View.CameraType;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice.MediaBaseDelegate;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

public class VideoChoiceView extends MediaBaseDelegate {

    private ClearMediaResourceCallback clearMediaResourceCallback;

    public VideoChoiceView(Context context) {
        super(context);
    }

    public VideoChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int layoutId() {
        return R.layout.view_choice_video;
    }

    @Override
    public void initArguments(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }

    @Override
    public void initView(Context context, View view) {
        super.initView(context, view);
    }

    @Override
    public String getTypeKey() {
        return "video";
    }

    /**
     * Picks the retake label only when the answer URL is non-empty.
     */
    @Override
    public int getTextLabel(boolean isUrlNotEmpty) {
        return isUrlNotEmpty ? R.string.take_video_again : R.string.take_video;
    }

    @Override
    public void bindView(Question data) {
        super.bindView(data);
    }

    /**
     * Replaces any callback set earlier; passing null clears it.
     */
    public void setClearMediaResourceCallback(ClearMediaResourceCallback clearMediaResourceCallback) {
        this.clearMediaResourceCallback = clearMediaResourceCallback;
    }

    @Override
    public int getCameraType() {
        // Passed to inspectionCamera; PictureChoiceView passes PHOTO for the same call.
        return CameraType.VIDEO;
    }

    /**
     * Clears the media view first, even when the base then skips the launch because no answer
     * callback is set; this covers both the button click and auto-open, since both call
     * openCamera.
     */
    @Override
    public void openCamera() {
        clearMedia();
        super.openCamera();
    }
}
