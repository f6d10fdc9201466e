/*
 * Caches four image variants of a question canvas (gray and color, each in portrait and landscape)
 * as PNG files under the app's private files directory, in a canvases folder with one subfolder
 * per canvas name. Each file name joins a variant prefix with a version taken from that variant's
 * URL, so a URL under a new version folder maps to a new file name and is fetched again.
 * saveCanvasFile checks which variant files exist and passes the missing ones to downloadFile,
 * which asks CanvasRepository to load the URL and hands the response body to writeFile. The
 * getters rebuild the same paths for reading.
 */
package com.ralsatra.inspection.OfflineMode;

import android.content.Context;

import com.ralsatra.inspection.Repository.Canvases.Remote.CanvasRepository;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.ralsatra.inspection.ViewQuestion.Model.QuestionCanvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public final class CanvasUtils {
    /**
     * Root folder under Context.getFilesDir(); each canvas gets a subfolder named by
     * QuestionCanvas.getName().
     */
    private static final String CANVASES_DIR = "canvases";
    /**
     * Variant prefixes; a full file name is prefix + version + extension, so version v3 of the
     * gray portrait is stored as gray_portrait_v3.png.
     */
    private static final String CANVAS_COLOR_PORTRAIT = "color_portrait_";
    private static final String CANVAS_COLOR_LANDSCAPE = "color_landscape_";
    private static final String CANVAS_GRAY_PORTRAIT = "gray_portrait_";
    private static final String CANVAS_GRAY_LANDSCAPE = "gray_landscape_";
    private static final String CANVAS_EXTENSION = ".png";

    public static void saveCanvasFile(Context context, QuestionCanvas canvas, InspectionOptions options) {
        File canvasDir = getCanvasDir(context, canvas.getName());
        // An existing folder may hold only some variants, or files for other versions, so each
        // variant is checked and only missing files are fetched.
        if (canvasDir.exists()) {
            if (!isGrayPortraitFileExist(context, canvas))
                downloadFile(context, options, canvasDir, canvas.getGray(), CANVAS_GRAY_PORTRAIT);
            if (!isColorPortraitFileExist(context, canvas))
                downloadFile(context, options, canvasDir, canvas.getColor(), CANVAS_COLOR_PORTRAIT);
            if (!isGrayLandscapeFileExist(context, canvas))
                downloadFile(context, options, canvasDir, canvas.getGrayLandscape(), CANVAS_GRAY_LANDSCAPE);
            if (!isColorLandscapeFileExist(context, canvas))
                downloadFile(context, options, canvasDir, canvas.getColorLandscape(), CANVAS_COLOR_LANDSCAPE);
        } else {
            // A new folder cannot hold any variant yet, so all four are fetched without checking.
            canvasDir.mkdirs();
            downloadFile(context, options, canvasDir, canvas.getGray(), CANVAS_GRAY_PORTRAIT);
            downloadFile(context, options, canvasDir, canvas.getColor(), CANVAS_COLOR_PORTRAIT);
            downloadFile(context, options, canvasDir, canvas.getGrayLandscape(), CANVAS_GRAY_LANDSCAPE);
            downloadFile(context, options, canvasDir, canvas.getColorLandscape(), CANVAS_COLOR_LANDSCAPE);
        }
    }

    /**
     * Returns the path where the variant would be stored for its current URL version; the file may
     * not exist yet, so callers can check with the matching is...FileExist method first.
     */
    public static File getGrayPortraitCanvas(Context context, QuestionCanvas canvas) {
        File canvasDir = getCanvasDir(context, canvas.getName());
        return getCanvasFile(canvasDir, CANVAS_GRAY_PORTRAIT, canvas.getGray());
    }

    public static File getColorPortraitCanvas(Context context, QuestionCanvas canvas) {
        File canvasDir = getCanvasDir(context, canvas.getName());
        return getCanvasFile(canvasDir, CANVAS_COLOR_PORTRAIT, canvas.getColor());
    }

    public static File getGrayLandscapeCanvas(Context context, QuestionCanvas canvas) {
        File canvasDir = getCanvasDir(context, canvas.getName());
        return getCanvasFile(canvasDir, CANVAS_GRAY_LANDSCAPE, canvas.getGrayLandscape());
    }

    public static File getColorLandscapeCanvas(Context context, QuestionCanvas canvas) {
        File canvasDir = getCanvasDir(context, canvas.getName());
        return getCanvasFile(canvasDir, CANVAS_COLOR_LANDSCAPE, canvas.getColorLandscape());
    }

    /**
     * True only when the file for the variant's current URL version exists; a file saved for
     * another version does not count.
     */
    public static boolean isGrayPortraitFileExist(Context context, QuestionCanvas canvas) {
        File canvasDir = getCanvasDir(context, canvas.getName());
        return isCanvasFileExist(canvasDir, canvas.getGray(), CANVAS_GRAY_PORTRAIT);
    }

    public static boolean isColorPortraitFileExist(Context context, QuestionCanvas canvas) {
        File canvasDir = getCanvasDir(context, canvas.getName());
        return isCanvasFileExist(canvasDir, canvas.getColor(), CANVAS_COLOR_PORTRAIT);
    }

    public static boolean isGrayLandscapeFileExist(Context context, QuestionCanvas canvas) {
        File canvasDir = getCanvasDir(context, canvas.getName());
        return isCanvasFileExist(canvasDir, canvas.getGrayLandscape(), CANVAS_GRAY_LANDSCAPE);
    }

    public static boolean isColorLandscapeFileExist(Context context, QuestionCanvas canvas) {
        File canvasDir = getCanvasDir(context, canvas.getName());
        return isCanvasFileExist(canvasDir, canvas.getColorLandscape(), CANVAS_COLOR_LANDSCAPE);
    }

    private static File getCanvasFile(File parent, String prefix, String base) {
        String canvasVersion = getCanvasVersion(base);
        return new File(parent, prefix + canvasVersion + CANVAS_EXTENSION);
    }

    /**
     * Takes the URL before the prefix, the reverse of getCanvasFile's order; both must build the
     * same name or saved files would never be found.
     */
    private static boolean isCanvasFileExist(File canvasDir, String base, String type) {
        String version = getCanvasVersion(base);
        return new File(canvasDir, type + version + CANVAS_EXTENSION).exists();
    }

    /**
     * Creates the canvases root on each call (mkdir does nothing if it already exists) but not the
     * canvas subfolder, which saveCanvasFile creates.
     */
    private static File getCanvasDir(Context context, String canvasName) {
        File filesDir = new File(context.getFilesDir(), CANVASES_DIR);
        filesDir.mkdir();
        return new File(filesDir, canvasName);
    }

    // The version is the name of the last directory in the canvas URL path
    private static String getCanvasVersion(String base) {
        // For a/b/v3/gray.png, end is the index of the last slash, path becomes a/b/v3, start
        // points at the slash before v3, and v3 is returned. A URL with no slash makes end -1, and
        // substring then throws.
        int end = base.lastIndexOf('/');
        String path = base.substring(0, end);
        int start = path.lastIndexOf('/');
        return path.substring(start + 1);
    }

    private static void downloadFile(Context context, InspectionOptions options, File canvasDir, String base, String type) {
        String version = getCanvasVersion(base);
        // A new CanvasRepository is built for each download; the target file name is fixed before
        // the request, so the callback writes under the version that was requested.
        new CanvasRepository(context, options).loadCanvas(base, responseBody -> writeFile(new File(canvasDir, type + version + CANVAS_EXTENSION), responseBody));
    }

    private static void writeFile(File file, ResponseBody body) {
        try (InputStream inputStream = body.byteStream();
             OutputStream outputStream = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1; try-with-resources closes both streams
            // even when a read or write fails.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // The streams are already closed here. Deleting the partial file matters because the
            // existence checks treat any present file as complete; once it is removed, the next
            // saveCanvasFile call downloads it again.
            file.delete();
        }
    }
}
