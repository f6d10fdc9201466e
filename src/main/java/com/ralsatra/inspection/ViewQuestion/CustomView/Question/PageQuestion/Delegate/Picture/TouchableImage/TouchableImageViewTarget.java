/*
 * Glide target that hands a loaded bitmap to an OnImageReadyListener and only logs when a load
 * fails.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TouchableImage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class TouchableImageViewTarget extends SimpleTarget<Bitmap> {
    private OnImageReadyListener listener;

    public TouchableImageViewTarget(OnImageReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // With no listener, the loaded bitmap is dropped without notice.
        if (listener != null) {
            listener.onImageLoaded(resource);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        Log.e("Glide target", "onLoadFailed: " + getRequest());

    }

    public interface OnImageReadyListener {
        void onImageLoaded(Bitmap resource);
    }
}
