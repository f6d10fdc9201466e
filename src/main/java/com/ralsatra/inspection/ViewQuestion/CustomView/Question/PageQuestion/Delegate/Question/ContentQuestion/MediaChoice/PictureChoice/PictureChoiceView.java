/*
 * Photo variant of MediaBaseDelegate: it inflates view_choice_picture, reports the type key
 * "picture", and requests CameraType.PHOTO when the base opens the camera; binding and view setup
 * defer entirely to the base.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice.PictureChoice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.View.CameraType;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.MediaChoice.MediaBaseDelegate;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

public class PictureChoiceView extends MediaBaseDelegate {
    public PictureChoiceView(Context context) {
        super(context);
    }

    public PictureChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int layoutId() {
        return R.layout.view_choice_picture;
    }

    @Override
    public void bindView(Question question) {
        super.bindView(question);
    }

    /**
     * Left empty, so no XML attributes are read, matching the base.
     */
    @Override
    public void initArguments(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }

    @Override
    public void initView(Context context, View view) {
        super.initView(context, view);
    }

    @Override
    public String getTypeKey() {
        return "picture";
    }

    /**
     * Chooses take_photo_again once the answer has a non-empty URL and take_photo otherwise; the
     * base calls this on every label refresh.
     */
    @Override
    public int getTextLabel(boolean isUrlNotEmpty) {
        return isUrlNotEmpty ? R.string.take_photo_again : R.string.take_photo;
    }

    @Override
    public int getCameraType() {
        return CameraType.PHOTO;
    }
}
