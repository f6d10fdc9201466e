/*
 * Ties Glide's start-up to the app's SigningGlideModule and to the OkHttp library module. Glide
 * builds this class with a Context and asks it for options, then for components, then for the
 * request manager factory. Every question is answered by the one app module held in the field,
 * except the library registration and the excluded set.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;
import com.ralsatra.inspection.SigningGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Written in the form Glide's annotation processor generates for the app's single
 * {@link com.bumptech.glide.annotation.GlideModule} AppGlideModule; Glide loads it by name.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  /**
   * A single instance, made in the constructor and shared by applyOptions, registerComponents and
   * isManifestParsingEnabled.
   */
  private final SigningGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new SigningGlideModule();
    // The two discovery lines are written only when the "Glide" tag is loggable at DEBUG level.
    if (Log.isLoggable("Glide", Log.DEBUG)) {
      Log.d("Glide", "Discovered AppGlideModule from annotation: com.ralsatra.inspection.SigningGlideModule");
      Log.d("Glide", "Discovered LibraryGlideModule from annotation: com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule");
    }
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    // The library module registers first and the app module second, so the app module's
    // registrations are made on a registry that already holds the OkHttp components.
    new OkHttpLibraryGlideModule().registerComponents(context, glide, registry);
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // The app module decides whether Glide also looks for modules declared in the manifest.
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set: no library module is left out.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    // A new factory on each call; it builds the app's GlideRequests.
    return new GeneratedRequestManagerFactory();
  }
}
