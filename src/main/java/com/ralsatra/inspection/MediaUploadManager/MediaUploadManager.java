/*
 * Uploads a captured file to Amplify Storage, fetches a URL for the stored object, strips its
 * query and posts it to the inspection server through MediaRetrofitRepository. The server's id and
 * URL are then copied onto the MediaFile handed to the listener. Callers must register with
 * options before calling getInstance or uploadFile, since the destination key uses the inspection
 * id. The tracking queue changes on upload start, failure, completion and clear, and each change
 * is followed by showing or hiding the loading notification.
 */
package com.ralsatra.inspection.MediaUploadManager;

import android.content.Context;
import android.util.Log;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.core.AmplifyConfiguration;
import com.amplifyframework.storage.StorageAccessLevel;
import com.amplifyframework.storage.options.StorageGetUrlOptions;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;
import com.ralsatra.inspection.Repository.Media.Media;
import com.ralsatra.inspection.Repository.Media.MediaRetrofitRepository;
import com.ralsatra.inspection.Repository.Media.MediaUploadCallback;
import com.ralsatra.inspection.Utils.FileUtils;
import com.ralsatra.inspection.ViewQuestion.Data.NotificationLoadUtils;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

import java.io.File;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Singleton that uploads files through Amplify Storage and then registers the URL with the server.
 * mediaFiles tracks in-flight uploads and drives the loading notification.
 */
public class MediaUploadManager {

    /**
     * Shared instance: registerMediaUploadManager creates it once, and later calls only replace
     * its options.
     */
    private static MediaUploadManager manager;

    /**
     * Built once: URLs expire after 43200 seconds (twelve hours) and target public access level
     * objects.
     */
    private final StorageGetUrlOptions storageGetUrlOptions;
    /**
     * Files between upload start and server response; uploadFile checks contains so a file is
     * tracked only once.
     */
    private final LinkedBlockingQueue<MediaFile> mediaFiles;
    private FileUploadListener listener;
    private InspectionOptions options;
    private boolean secondTry = false;

    /**
     * Configures Amplify before any Storage call can be made; a configuration failure is only
     * logged.
     */
    private MediaUploadManager (Context applicationContext, InspectionOptions options) {
        initAmplify(applicationContext);
        setOptions(options);
        storageGetUrlOptions = StorageGetUrlOptions.builder()
                .expires(43200)
                .accessLevel(StorageAccessLevel.PUBLIC)
                .build();
        mediaFiles = new LinkedBlockingQueue<>();
    }

    /**
     * Passes the application context to the constructor, so the long-lived instance keeps no
     * activity reference.
     */
    public static MediaUploadManager registerMediaUploadManager (Context context, InspectionOptions options) {
        if (manager != null) {
            manager.setOptions(options);
        } else {
            manager = new MediaUploadManager(context.getApplicationContext(), options);
        }
        return manager;
    }

    /**
     * Throws NullPointerException with a message if register was never called or unregister
     * cleared it.
     */
    public static MediaUploadManager getInstance () {
        Objects.requireNonNull(manager, "MediaUploadManager is not registered!");
        return manager;
    }

    private void setOptions(InspectionOptions options) {
        this.options = options;
    }

    public FileUploadListener getFileUploadListener() {
        return listener;
    }

    public void setFileUploadListener(FileUploadListener fileUploadListener) {
        listener = fileUploadListener;
    }

    public boolean hasLoadingFiles () {
        return !mediaFiles.isEmpty();
    }

    /**
     * Only empties the tracking queue; upload callbacks for those files can still run afterwards.
     */
    public void clearLoadingFiles (Context context) {
        mediaFiles.clear();
        updatePhotoLoaderView(context);
    }

    public void uploadFile(Context context, MediaFile mediaFile) {
        // Requires options to be set; the same key is reused for the URL lookup after the upload
        // succeeds.
        String fileName = FileUtils.generateDestinationFolderForFile(options.getInspectionId(), mediaFile);
        // A retried file that is already tracked is not added twice, so one removal clears it.
        if(!mediaFiles.contains(mediaFile)) {
            mediaFiles.add(mediaFile);
        }
        updatePhotoLoaderView(context);
        Amplify.Storage.uploadFile(
                fileName,
                new File(mediaFile.getFilePath()),
                result -> {
                    secondTry = false;
                    Log.i("MyAmplifyApp", "Successfully uploaded: " + result.getKey());
                    // On a URL lookup error only a log entry is written, and the file is not
                    // removed from tracking here.
                    Amplify.Storage.getUrl(
                            fileName,
                            storageGetUrlOptions,
                            awsResult -> createRequest(context, mediaFile, getAwsUrlMedia(awsResult.getUrl())),
                            error -> Log.e("MyAmplifyApp", "get url", error)
                    );
                },
                error -> {
                    Log.e("MyAmplifyApp", "Upload failed", error);
                    // Removes the failed file from tracking.
                    mediaFiles.remove(mediaFile);
                    updatePhotoLoaderView(context);
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
        );
    }

    /**
     * Adds the Cognito auth and S3 storage plugins before configure, because Amplify accepts
     * plugins only before it is configured.
     */
    private void initAmplify(Context context) {
        try {
            AmplifyConfiguration config = AmplifyConfiguration
                    .builder(context)
                    .devMenuEnabled(false)
                    .build();
            Amplify.addPlugin(new AWSCognitoAuthPlugin());
            Amplify.addPlugin(new AWSS3StoragePlugin());
            Amplify.configure(config, context.getApplicationContext());
            Log.i("MyAmplifyApp", "Initialized Amplify");

        } catch (AmplifyException error) {
            Log.e("MyAmplifyApp", "Could not initialize Amplify", error);
        }
    }

    /**
     * Shows the notification while any file is tracked and hides it once the queue is empty.
     */
    private void updatePhotoLoaderView (Context applicationContext) {
        if (hasLoadingFiles()) {
            NotificationLoadUtils.show(applicationContext.getApplicationContext());
        } else {
            NotificationLoadUtils.hide(applicationContext.getApplicationContext());
        }
    }

    // Keeps protocol, authority and path; drops the query part of the URL
    private String getAwsUrlMedia(URL targetUrl) {
        return String.format("%s://%s%s", targetUrl.getProtocol(), targetUrl.getAuthority(), targetUrl.getPath());
    }

    /**
     * Pairs the server response with the file that was uploaded for it and stops tracking that
     * file.
     */
    private MediaFile attachUrlToCameraFile(MediaFile mediaFile, Media media) {
        mediaFiles.remove(mediaFile);
        mediaFile.setId(media.getId());
        mediaFile.setUrl(media.getUrl());

        return mediaFile;
    }

    /**
     * Builds a repository for each request from the current options and registers the stripped URL
     * on the server.
     */
    private void createRequest(Context applicationContext, MediaFile mediaFile, String url) {
        MediaRetrofitRepository repository = new MediaRetrofitRepository(applicationContext, options);
        repository.uploadInspectionMedia(url, new MediaUploadCallback() {
            @Override
            public void onUploaded(Media media) {
                Log.e(getClass().getSimpleName(), "onUploaded media on server");
                // With no listener the file is not removed, so it stays tracked.
                if (listener != null) {
                    listener.onComplete(attachUrlToCameraFile(mediaFile, media));
                }
                updatePhotoLoaderView(applicationContext);
            }

            @Override
            public void onFailed(Media media) {
                Log.e(getClass().getSimpleName(), "onFailure media on server");
                // A server rejection drops the file, refreshes the notification and notifies the
                // listener.
                mediaFiles.remove(mediaFile);
                updatePhotoLoaderView(applicationContext);
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    public void removePhotoUploadListener() {
        listener = null;
    }

    /**
     * Clears the shared reference, listener and options but leaves tracked files and the
     * notification unchanged.
     */
    public void unregisterPhotoUploadManager() {
        removePhotoUploadListener();
        manager = null;
        options = null;
    }
}
