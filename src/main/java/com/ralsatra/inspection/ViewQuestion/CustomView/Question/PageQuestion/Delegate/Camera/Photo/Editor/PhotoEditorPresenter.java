/*
 * Drives the editor screen around one PhotoEditor instance. The activity calls setupPhotoEditor
 * with its view first; until then every tool method does nothing, because each one checks
 * photoEditor for null. One current colour is shared by the brush and new text, and both dialogs
 * switch back to the brush and report MarkPanel.BRUSH through the panel callback. prepareImage
 * loads the picture for display, saveFile writes the edited result through PhotoEditor, and
 * sendResultAndFinish hands the path back and closes the activity.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Photo.Editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralsatra.inspection.R;

import java.io.IOException;

import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * Runs the drawing tools of the photo editor screen (brush, colour, text, eraser, undo), loads
 * the picture and returns the saved file to the caller.
 */
public class PhotoEditorPresenter {

    /**
     * Lets the screen highlight the tool that a dialog has just switched to.
     */
    public interface UpdatePanelCallback {
        void updatePanel(@MarkPanel int mark);
    }

    public static final String EXTRA_QUESTION_ID = "question_id";
    public static final String EXTRA_MEDIA_TYPE = "media_type";
    public static final String EXTRA_MEDIA_FILE_PATH = "media_file_path";
    public static final String EXTRA_PARENT_URL = "parent_url";
    public static final String MEDIA_TYPE_PICTURE = "picture";

    private static final String TAG = "PhotoEditorPresenter";
    /**
     * Longest side of a picture loaded for editing, in pixels.
     */
    private static final int MAX_IMAGE_SIDE = 2048;
    /**
     * The dialog's item index picks from this array, so R.array.photo_editor_color_names must list
     * its names in this same order.
     */
    private static final int[] COLORS = {
            Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.BLACK, Color.WHITE
    };

    private final AppCompatActivity activity;
    private PhotoEditor photoEditor;
    private UpdatePanelCallback updatePanelCallback;
    private String filePath;
    /**
     * Shared by brush and text; starts as red, the first entry of COLORS.
     */
    private int currentColor = Color.RED;

    public PhotoEditorPresenter(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setupPhotoEditor(PhotoEditorView photoEditorView) {
        photoEditor = new PhotoEditor.Builder(activity, photoEditorView)
                .setPinchTextScalable(true)
                .build();
        photoEditor.setBrushColor(currentColor);
        // Drawing starts off; only setBrushMode(true) turns it on.
        photoEditor.setBrushDrawingMode(false);
    }

    public void setUpdatePanelCallback(UpdatePanelCallback updatePanelCallback) {
        this.updatePanelCallback = updatePanelCallback;
    }

    public void undo() {
        if (photoEditor != null) {
            photoEditor.undo();
        }
    }

    public void setBrushMode(boolean enabled) {
        if (photoEditor != null) {
            if (enabled) {
                // The current colour is set again on each enable, so a colour chosen in the dialog
                // applies to the next stroke.
                photoEditor.setBrushColor(currentColor);
            }
            photoEditor.setBrushDrawingMode(enabled);
        }
    }

    /**
     * The chosen colour is used by the brush and by new text; the brush is then active again.
     */
    public void showColorPickerDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.photo_editor_color_title)
                .setItems(R.array.photo_editor_color_names, (dialog, which) -> {
                    // An index outside the array leaves the colour as it was, but the brush is
                    // still turned on.
                    if (which >= 0 && which < COLORS.length) {
                        currentColor = COLORS[which];
                    }
                    setBrushMode(true);
                    updatePanel(MarkPanel.BRUSH);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Adds the typed text in the current colour; the brush is then active again.
     */
    public void showTextEditorDialog() {
        EditText editText = new EditText(activity);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.photo_editor_text_title)
                .setView(editText)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String text = editText.getText().toString().trim();
                    // Whitespace-only input adds nothing, yet the brush is still re-enabled.
                    if (!text.isEmpty() && photoEditor != null) {
                        photoEditor.addText(text, currentColor);
                    }
                    setBrushMode(true);
                    updatePanel(MarkPanel.BRUSH);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void eraser() {
        if (photoEditor != null) {
            photoEditor.brushEraser();
        }
    }

    /**
     * Drops every drawing and text not yet saved.
     */
    public void clear() {
        if (photoEditor != null) {
            photoEditor.clearAllViews();
        }
    }

    /**
     * Loads the picture scaled down to at most MAX_IMAGE_SIDE on its longest side, upright by
     * its EXIF orientation.
     */
    public Bitmap prepareImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the width and height are read into bounds; no pixels are
        // loaded.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        // Doubles the sample size until the longest side fits: for 4032x3024, 4032/1 is over 2048
        // and 4032/2 = 2016 is not, so sampleSize is 2 and the picture decodes at about 2016x1512.
        while (longest / sampleSize > MAX_IMAGE_SIDE) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        return prepareImage(path, options);
    }

    public Bitmap prepareImage(String path, BitmapFactory.Options options) {
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded gives null, which is passed on to the caller.
        if (bitmap == null) {
            return null;
        }
        int degrees = getExifRotation(path);
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotated copy is filtered; the source is recycled only when createBitmap returned a
        // new bitmap, since it can return the same one.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public void saveFile(String path, PhotoEditor.OnSaveListener listener) {
        if (photoEditor != null) {
            // Before setupPhotoEditor nothing is saved and the listener is never called.
            photoEditor.saveAsFile(path, listener);
        }
    }

    /**
     * Returns the saved picture; parent_url names the picture it was edited from, and the
     * question id comes back as it was given.
     */
    public void sendResultAndFinish(String url, String path) {
        Intent data = new Intent();
        // Null when the starting intent carried no question id.
        data.putExtra(EXTRA_QUESTION_ID, activity.getIntent().getStringExtra(EXTRA_QUESTION_ID));
        data.putExtra(EXTRA_MEDIA_TYPE, MEDIA_TYPE_PICTURE);
        data.putExtra(EXTRA_MEDIA_FILE_PATH, path);
        data.putExtra(EXTRA_PARENT_URL, url);
        activity.setResult(AppCompatActivity.RESULT_OK, data);
        activity.finish();
    }

    private void updatePanel(int mark) {
        if (updatePanelCallback != null) {
            updatePanelCallback.updatePanel(mark);
        }
    }

    private int getExifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only pure rotations are mapped; flipped and transposed orientations, like unknown
            // ones, give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Unreadable EXIF counts as no rotation, so the picture is shown as stored.
            Log.e(TAG, "getExifRotation: ", e);
            return 0;
        }
    }
}
