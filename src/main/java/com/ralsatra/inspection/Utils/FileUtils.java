/*
 * Static helpers for files the app keeps in its external app storage: timestamp-named photo files
 * and paths, PNG signature files, copies of media read through a content resolver, and upload
 * paths built from a media file's question and name. Existence checks and deletion accept either a
 * path or a file URI. Most methods print an exception and return null, or return the output file
 * anyway, rather than throw. One helper also sizes a gallery grid from screen width.
 */
package com.ralsatra.inspection.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Date;
import java.util.Locale;

public final class FileUtils {

    /**
     * 8 KiB, used both for the copy buffer and for the buffered streams in copyExternalFile.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    private static final String FOLDER_SEPARATOR = "/";

    private static final String MAIN_PHOTO_PREFIX = "main_";
    private static final String ADDITIONAL_PHOTO_PREFIX = "add_";
    private static final String SIGNATURE_PHOTO_PREFIX = "sign_";
    private static final String PICTURE_INSPECTION_PHOTO_PREFIX = "pic_";
    private static final String PUBLIC_INSPECTION_FOLDER = "public";

    /**
     * Uses the current time in milliseconds as the temp-file prefix; with a null suffix Java
     * appends ".tmp". Returns null if creation fails.
     */
    public static File createImageFile(Context context) {
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File photoFile = null;
        try {
            photoFile = File.createTempFile(String.valueOf(new Date().getTime()), null, storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photoFile;
    }

    public static boolean isExist(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    /**
     * File(URI) accepts only file: URIs and throws IllegalArgumentException for content: or other
     * schemes.
     */
    public static boolean isExist(Uri uri) {
        return uri != null && new File(URI.create(uri.toString())).exists();
    }

    /**
     * Returns false without trying when the file does not exist.
     */
    public static boolean delete(String filePath) {
        return isExist(filePath) && new File(filePath).delete();
    }

    public static boolean delete(Uri uri) {
        return isExist(uri) && new File(URI.create(uri.toString())).delete();
    }

    /**
     * Builds "<external files dir>/<millis><ext>", for example ".../files/12345.jpg" for ext
     * ".jpg"; returns "" when external storage is unavailable.
     */
    public static String getFilePath(Context context, String ext) {
        File directory = context.getExternalFilesDir(null);
        if (directory == null) {
            return "";
        }

        return String.format(Locale.US, "%s/%d%s",
                directory.getAbsolutePath(), System.currentTimeMillis(), ext);
    }

    /**
     * The name depends only on the question id, so a new signature for the same question
     * overwrites the previous file; PNG is lossless, so the quality argument 100 has no effect.
     */
    public static File createSignatureFile(Context context, String questionId, Bitmap signature) {
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = null;
        try {
            file = new File(storageDir, "signature_" + questionId + "." +
                    Bitmap.CompressFormat.PNG.name().toLowerCase());
            FileOutputStream out = new FileOutputStream(file);
            signature.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file;
    }

    /**
     * Both widths are in pixels, and the cast truncates: 1080 px across with 300 px items gives 3
     * columns.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels;
        float itemWidth = context.getResources().getDimension(R.dimen.gallery_item_size);
        return (int) (dpWidth / itemWidth);
    }

    public static String getFileNameFromPath(String path) {
        if (path == null) {
            return null;
        }

        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Keeps the dot, so "a/b/photo.jpg" gives ".jpg"; the last path segment must contain a dot.
     */
    public static String getFileExtension(String filePath) {
        if (filePath == null) {
            return null;
        }

        filePath = filePath.substring(filePath.lastIndexOf('/') + 1);
        return filePath.substring(filePath.lastIndexOf('.'));
    }

    /**
     * Returns 0 when the query yields no cursor or no rows.
     */
    public static long getExternalFileSize(Context context, Uri fileUri) {
        Cursor returnCursor = context.getContentResolver().query(fileUri, null, null, null, null);
        if (returnCursor != null && returnCursor.moveToFirst()) {
            return returnCursor.getLong(returnCursor.getColumnIndex(OpenableColumns.SIZE));
        }
        return 0;
    }

    public static File copyExternalFile(Context context, Uri fileUri) {
        byte[] buffer = new byte[BUFFER_SIZE];
        int length;
        ContentResolver resolver = context.getContentResolver();
        Log.e("FileUtils",  "copyExternalFile: mime type " + resolver.getType(fileUri));
        // A null MIME type becomes "null", which does not start with "image", so anything that is
        // not an image is saved as .mp4.
        String type = String.valueOf(resolver.getType(fileUri)).startsWith("image") ? ".jpg" : ".mp4";
        File outputFile = new File(getFilePath(context, type));
        // Try-with-resources closes all four streams even when copying fails. On failure the
        // exception is printed and the possibly empty or partial output file is still returned.
        try (
                InputStream input = resolver.openInputStream(fileUri);
                OutputStream output = new FileOutputStream(outputFile);
                BufferedInputStream bufferIn = new BufferedInputStream(input, BUFFER_SIZE);
                BufferedOutputStream bufferOut = new BufferedOutputStream(output, BUFFER_SIZE)
        ) {
            while ((length = bufferIn.read(buffer, 0, BUFFER_SIZE)) != -1) {
                bufferOut.write(buffer, 0, length);
            }
            bufferOut.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ioError) {
            ioError.printStackTrace();
        }
        return outputFile;
    }

    /**
     * Produces "<parent>/<questionId>/<name>" with the extension chosen from the type. For
     * example, parent "out", question "q1", name "17.jpg" and type picture give "out/q1/17.jpg".
     * Dropping the last three characters assumes a three-letter extension.
     */
    public static String generateDestinationFolderForFile(String parentFolder, MediaFile mediaFile) {
        if (mediaFile == null) return null;
        String temp = mediaFile.getType().equals("picture") ?
                ".jpg" : mediaFile.getType().equals("signature")
                ? ".png" : ".mp4";
        // The leading dot is removed because the trimmed name still ends with its own dot.
        temp = temp.substring(1);
        StringBuilder destinationFolder = new StringBuilder();
        destinationFolder.append(parentFolder).append(FOLDER_SEPARATOR)
                .append(mediaFile.getQuestionId()).append(FOLDER_SEPARATOR)
                .append(mediaFile.getName().substring(0, (mediaFile.getName().length()) - 3))
                .append(temp);
        return destinationFolder.toString();
    }

}
