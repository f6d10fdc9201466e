/*
 * Loads a turbo graphic image into a touchable image target through Glide, from a link, an
 * in-memory bitmap or a file. Each method first clears the target, so an earlier request cannot
 * deliver into it. It then loads with both the memory cache and the disk cache turned off, so
 * every call decodes the source again.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralsatra.inspection.GlideApp;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TouchableImage.TouchableImageViewTarget;

import java.io.File;

public class LoadImageUtils {

    private Context context;

    public LoadImageUtils (Context context) {
        this.context = context;
    }

    public void loadTurboGraphicImage (String imageLink, TouchableImageViewTarget target) {
        GlideApp.with(context).clear(target);
        // With onlyRetrieveFromCache(false) the request may reach the source. Because both caches
        // are skipped, that is the only place the image can come from.
        GlideApp.with(context).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).onlyRetrieveFromCache(false).load(imageLink).into(target);
    }

    public void loadTurboGraphicImageByCache (Bitmap bitmap, TouchableImageViewTarget target) {
        GlideApp.with(context).clear(target);
        GlideApp.with(context).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).onlyRetrieveFromCache(false).load(bitmap).into(target);
    }

    public void loadTurboGraphicImageFromFile (File file, TouchableImageViewTarget target) {
        GlideApp.with(context).clear(target);
        GlideApp.with(context).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).onlyRetrieveFromCache(false).load(file).into(target);
    }
}
