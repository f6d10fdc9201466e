/*
 * Registers, during Glide's startup, a URL loader that fetches GlideUrl models as InputStreams
 * through the client from SelfSigningClientBuilder.
 */
package com.ralsatra.inspection;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.ralsatra.inspection.Retrofit.SelfSigningClientBuilder;

import java.io.InputStream;

/**
 * Makes Glide load URLs through the client built by {@link SelfSigningClientBuilder}.
 */
@GlideModule
public class SigningGlideModule extends AppGlideModule {
    /**
     * Prepend puts this loader ahead of the default GlideUrl loaders, so it handles URL loads
     * first. The client is created once here and shared by every load through the factory.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,@NonNull Registry registry) {
        registry.prepend(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(SelfSigningClientBuilder.createClient(context)));
    }
}
