/*
 * Stand-in for Amplify's S3 storage plugin (com.amplifyframework:aws-storage-s3), which no
 * registry serves. It keeps files with the stand-in server instead of S3: an upload is an HTTP PUT
 * of the file to "<endpoint><key>", and a file's URL is that same address. The endpoint comes from
 * the plugin's entry in res/raw/amplifyconfiguration.json. Only the calls the app makes (uploadFile,
 * getUrl) do work; the rest of the storage API reports that it is not available.
 */
package com.amplifyframework.storage.s3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.StoragePlugin;
import com.amplifyframework.storage.operation.StorageDownloadFileOperation;
import com.amplifyframework.storage.operation.StorageGetUrlOperation;
import com.amplifyframework.storage.operation.StorageListOperation;
import com.amplifyframework.storage.operation.StorageRemoveOperation;
import com.amplifyframework.storage.operation.StorageUploadFileOperation;
import com.amplifyframework.storage.operation.StorageUploadInputStreamOperation;
import com.amplifyframework.storage.options.StorageDownloadFileOptions;
import com.amplifyframework.storage.options.StorageGetUrlOptions;
import com.amplifyframework.storage.options.StorageListOptions;
import com.amplifyframework.storage.options.StorageRemoveOptions;
import com.amplifyframework.storage.options.StorageUploadFileOptions;
import com.amplifyframework.storage.options.StorageUploadInputStreamOptions;
import com.amplifyframework.storage.result.StorageDownloadFileResult;
import com.amplifyframework.storage.result.StorageGetUrlResult;
import com.amplifyframework.storage.result.StorageListResult;
import com.amplifyframework.storage.result.StorageRemoveResult;
import com.amplifyframework.storage.result.StorageTransferProgress;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.amplifyframework.storage.result.StorageUploadInputStreamResult;
import com.ralsatra.inspection.Retrofit.SelfSigningClientBuilder;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The storage calls other than the two uploadFile overloads without a progress listener and getUrl
 * with options throw UnsupportedOperationException at once, where the real plugin carries out the
 * request and reports failures through onError. Uploads run one at a time on a single-thread
 * executor, with their callbacks posted to the main thread. configure must run before uploadFile
 * or getUrl, because both read the endpoint and client it sets.
 */
public final class AWSS3StoragePlugin extends StoragePlugin<Void> {

    private static final String NOT_AVAILABLE = "Not available in the storage stand-in";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String endpoint;
    private OkHttpClient client;

    @NonNull
    @Override
    public String getPluginKey() {
        return "awsS3StoragePlugin";
    }

    @Override
    public void configure(JSONObject pluginConfiguration, @NonNull Context context) throws AmplifyException {
        // This reads an "endpoint" key rather than the bucket and region that the real plugin's
        // configuration holds.
        endpoint = pluginConfiguration.optString("endpoint", null);
        if (endpoint == null) {
            throw new StorageException("No endpoint configured", "Add an endpoint to the awsS3StoragePlugin entry");
        }
        client = SelfSigningClientBuilder.createClient(context);
    }

    @Override
    public Void getEscapeHatch() {
        // The escape hatch is always null in this stub, whereas the real plugin hands back its
        // underlying S3 client.
        return null;
    }

    @NonNull
    @Override
    public String getVersion() {
        return "stand-in";
    }

    @NonNull
    @Override
    public StorageUploadFileOperation<?> uploadFile(@NonNull String key, @NonNull File local,
            @NonNull Consumer<StorageUploadFileResult> onSuccess, @NonNull Consumer<StorageException> onError) {
        return uploadFile(key, local, StorageUploadFileOptions.defaultInstance(), onSuccess, onError);
    }

    @NonNull
    @Override
    public StorageUploadFileOperation<?> uploadFile(@NonNull String key, @NonNull File local,
            @NonNull StorageUploadFileOptions options, @NonNull Consumer<StorageUploadFileResult> onSuccess,
            @NonNull Consumer<StorageException> onError) {
        StorageUploadFileOperation<String> operation = new StorageUploadFileOperation<String>(key) {
            @Override
            public void start() {
                executor.execute(() -> {
                    Request request = new Request.Builder().url(endpoint + key)
                            .put(RequestBody.create(MediaType.parse("application/octet-stream"), local)).build();
                    try (Response response = client.newCall(request).execute()) {
                        if (response.isSuccessful()) {
                            mainHandler.post(() -> onSuccess.accept(StorageUploadFileResult.fromKey(key)));
                        } else {
                            fail(onError, "Upload failed with HTTP " + response.code(), null);
                        }
                    } catch (Exception e) {
                        fail(onError, "Upload failed", e);
                    }
                });
            }

            // pause, resume and cancel do nothing in this stub, so an upload already handed to the
            // executor runs to its end; in the real plugin these control the transfer.
            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }

            @Override
            public void cancel() {
            }
        };
        operation.start();
        return operation;
    }

    @NonNull
    @Override
    public StorageUploadFileOperation<?> uploadFile(@NonNull String key, @NonNull File local,
            @NonNull StorageUploadFileOptions options, @NonNull Consumer<StorageTransferProgress> onProgress,
            @NonNull Consumer<StorageUploadFileResult> onSuccess, @NonNull Consumer<StorageException> onError) {
        throw new UnsupportedOperationException(NOT_AVAILABLE);
    }

    @NonNull
    @Override
    public StorageGetUrlOperation<?> getUrl(@NonNull String key, @NonNull Consumer<StorageGetUrlResult> onSuccess,
            @NonNull Consumer<StorageException> onError) {
        throw new UnsupportedOperationException(NOT_AVAILABLE);
    }

    @NonNull
    @Override
    public StorageGetUrlOperation<?> getUrl(@NonNull String key, @NonNull StorageGetUrlOptions options,
            @NonNull Consumer<StorageGetUrlResult> onSuccess, @NonNull Consumer<StorageException> onError) {
        StorageGetUrlOperation<String> operation = new StorageGetUrlOperation<String>(key) {
            @Override
            public void start() {
                try {
                    // The URL is the plain upload address rather than the presigned, expiring S3
                    // URL the real plugin gives, and onSuccess runs on the calling thread.
                    onSuccess.accept(StorageGetUrlResult.fromUrl(new URL(endpoint + key)));
                } catch (MalformedURLException e) {
                    onError.accept(new StorageException("Bad URL", e, "Check the configured endpoint"));
                }
            }
        };
        operation.start();
        return operation;
    }

    private void fail(Consumer<StorageException> onError, String message, Exception cause) {
        mainHandler.post(() -> onError.accept(new StorageException(message, cause, "Check the stand-in server")));
    }

    @NonNull
    @Override
    public StorageDownloadFileOperation<?> downloadFile(@NonNull String key, @NonNull File local,
            @NonNull Consumer<StorageDownloadFileResult> onSuccess, @NonNull Consumer<StorageException> onError) {
        throw new UnsupportedOperationException(NOT_AVAILABLE);
    }

    @NonNull
    @Override
    public StorageDownloadFileOperation<?> downloadFile(@NonNull String key, @NonNull File local,
            @NonNull StorageDownloadFileOptions options, @NonNull Consumer<StorageDownloadFileResult> onSuccess,
            @NonNull Consumer<StorageException> onError) {
        throw new UnsupportedOperationException(NOT_AVAILABLE);
    }

    @NonNull
    @Override
    public StorageDownloadFileOperation<?> downloadFile(@NonNull String key, @NonNull File local,
            @NonNull StorageDownloadFileOptions options, @NonNull Consumer<StorageTransferProgress> onProgress,
            @NonNull Consumer<StorageDownloadFileResult> onSuccess, @NonNull Consumer<StorageException> onError) {
        throw new UnsupportedOperationException(NOT_AVAILABLE);
    }

    @NonNull
    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(@NonNull String key, @NonNull InputStream local,
            @NonNull Consumer<StorageUploadInputStreamResult> onSuccess, @NonNull Consumer<StorageException> onError) {
        throw new UnsupportedOperationException(NOT_AVAILABLE);
    }

    @NonNull
    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(@NonNull String key, @NonNull InputStream local,
            @NonNull StorageUploadInputStreamOptions options, @NonNull Consumer<StorageUploadInputStreamResult> onSuccess,
            @NonNull Consumer<StorageException> onError) {
        throw new UnsupportedOperationException(NOT_AVAILABLE);
    }

    @NonNull
    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(@NonNull String key, @NonNull InputStream local,
            @NonNull StorageUploadInputStreamOptions options, @NonNull Consumer<StorageTransferProgress> onProgress,
            @NonNull Consumer<StorageUploadInputStreamResult> onSuccess, @NonNull Consumer<StorageException> onError) {
        throw new UnsupportedOperationException(NOT_AVAILABLE);
    }

    @NonNull
    @Override
    public StorageRemoveOperation<?> remove(@NonNull String key, @NonNull Consumer<StorageRemoveResult> onSuccess,
            @NonNull Consumer<StorageException> onError) {
        throw new UnsupportedOperationException(NOT_AVAILABLE);
    }

    @NonNull
    @Override
    public StorageRemoveOperation<?> remove(@NonNull String key, @NonNull StorageRemoveOptions options,
            @NonNull Consumer<StorageRemoveResult> onSuccess, @NonNull Consumer<StorageException> onError) {
        throw new UnsupportedOperationException(NOT_AVAILABLE);
    }

    @NonNull
    @Override
    public StorageListOperation<?> list(@NonNull String path, @NonNull Consumer<StorageListResult> onSuccess,
            @NonNull Consumer<StorageException> onError) {
        throw new UnsupportedOperationException(NOT_AVAILABLE);
    }

    @NonNull
    @Override
    public StorageListOperation<?> list(@NonNull String path, @NonNull StorageListOptions options,
            @NonNull Consumer<StorageListResult> onSuccess, @NonNull Consumer<StorageException> onError) {
        throw new UnsupportedOperationException(NOT_AVAILABLE);
    }
}
