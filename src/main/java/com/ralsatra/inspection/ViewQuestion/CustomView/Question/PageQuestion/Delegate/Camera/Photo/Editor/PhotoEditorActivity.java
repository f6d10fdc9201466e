/*
 * Shows one photo in a PhotoEditorView and lets the user mark it up, then saves or uploads it
 * through PhotoEditorPresenter. The photo arrives as the "photo_file" MediaFile extra and is
 * loaded from its URL with Glide or, failing that, from an existing local path. In view mode the
 * save button uploads; in edit mode the brush, text, palette, eraser and undo tools are shown and
 * the save button writes the edited image and reloads it. photoFilePath is set by each save and is
 * the file cancel deletes when leaving view mode.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Photo.Editor;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralsatra.inspection.GlideApp;
import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.FileUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.google.android.flexbox.FlexboxLayout;

import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

import java.io.File;

/**
 * Activity that manages main logic
 */
public class PhotoEditorActivity extends AppCompatActivity {

    public static final String TAG = "PhotoEditorActivity";

    private PhotoEditorView editorView;

    private PhotoEditorPresenter presenter;

    private Button saveButton;
    private Button editButton;

    private FlexboxLayout editorButtonsLayout;

    private ImageButton brushButton;
    private ImageButton textButton;
    private ImageButton paletteButton;
    private ImageButton eraserButton;

    /**
     * Chooses what save and cancel do; changed only through setEditMode.
     */
    private boolean isEditModeEnabled = false;

    private MediaFile file;

    /**
     * Null until the first save; after that it is the path saveImage wrote to, which cancel
     * deletes.
     */
    private String photoFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_editor);

        editorButtonsLayout = findViewById(R.id.editor_buttons_container);
        editorView = findViewById(R.id.photo_editor_view);
        saveButton = findViewById(R.id.save_btn);
        editButton = findViewById(R.id.edit_btn);
        brushButton = findViewById(R.id.brush_btn);
        textButton = findViewById(R.id.text_btn);
        paletteButton = findViewById(R.id.palette_btn);
        eraserButton = findViewById(R.id.eraser_btn);

        // Registering these before initPresenter works because the presenter is only dereferenced
        // on click, after onCreate has created it.
        findViewById(R.id.undo_btn).setOnClickListener(view -> presenter.undo());
        findViewById(R.id.cancel_btn).setOnClickListener(view -> cancel());
        saveButton.setOnClickListener(view -> handleSave());
        editButton.setOnClickListener(view -> setEditMode(true));
        brushButton.setOnClickListener(view -> {
            changeButtonBackground(view.getId());
            presenter.setBrushMode(true);
        });
        paletteButton.setOnClickListener(view -> {
            changeButtonBackground(view.getId());
            presenter.setBrushMode(false);
            presenter.showColorPickerDialog();
        });
        eraserButton.setOnClickListener(view -> {
            changeButtonBackground(view.getId());
            presenter.eraser();
        });
        textButton.setOnClickListener(view -> {
            changeButtonBackground(view.getId());
            presenter.setBrushMode(false);
            presenter.showTextEditorDialog();
        });

        // The file must be read, and the presenter created, before loadPicture, since a local path
        // is decoded through presenter.prepareImage.
        file = getIntent().getParcelableExtra("photo_file");

        initPresenter();

        loadPicture();
    }

    private void initPresenter(){
        presenter = new PhotoEditorPresenter(this);
        presenter.setFilePath(photoFilePath);
        presenter.setupPhotoEditor(editorView);
        // The presenter reports panel changes as MarkPanel values, which are turned into view ids
        // to move the highlight.
        presenter.setUpdatePanelCallback(mark -> changeButtonBackground(getIdByMark(mark)));
    }

    /**
     * Back is ignored; the screen is left through cancel or a successful upload.
     */
    @Override
    public void onBackPressed() {
    }

    private int getIdByMark(int mark){
        switch (mark){
            case MarkPanel.BRUSH:
                return brushButton.getId();
            case MarkPanel.PALLET:
                return paletteButton.getId();
            case MarkPanel.TEXT:
                return textButton.getId();
            case MarkPanel.ERASER:
                return eraserButton.getId();
            // The undo id matches none of the four tool buttons, so changeButtonBackground
            // unchecks all of them; unknown marks fall back to the brush.
            case MarkPanel.UNDO:
                return R.id.undo_btn;
            default:
                return brushButton.getId();
        }
    }

    private void loadPicture(){
        if(file.getUrl() != null && !file.getUrl().isEmpty()){
            // A 1x1 placeholder is shown until the asynchronous Glide load delivers; with neither
            // a URL nor an existing file nothing is loaded.
            editorView.getSource().setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            loadPhotoByUrl();
        } else if(file.getFilePath() != null && FileUtils.isExist(file.getFilePath())){
            loadBitmap(presenter.prepareImage(file.getFilePath()));
        }
    }

    private void loadPhotoByUrl(){
        GlideApp.with(this)
                .asBitmap()
                .load(file.getUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        editorView.getSource().setImageBitmap(resource);
                    }
                });
    }

    public void cancel() {
        // In edit mode cancel discards the marks and returns to view mode; otherwise it deletes
        // the file at photoFilePath and closes the screen.
        if(isEditModeEnabled){
            presenter.clear();
            setEditMode(false);
        } else {
            FileUtils.delete(photoFilePath);
            finish();
        }
    }

    private void handleSave() {
        if(isEditModeEnabled){
            saveEditedPhoto();
        } else {
            // Uploading needs a connection; without one the tap does nothing here.
            if(!Utils.checkInternetConnection(this)){
                return;
            }
            // The button stays disabled until the save reports back on either path, so repeated
            // taps do not start a second save.
            changeSaveButton(false);
            saveImage(new PhotoEditor.OnSaveListener() {
                @Override
                public void onSuccess(@NonNull String filePath) {
                    file.setFilePath(filePath);
                    changeSaveButton(true);
                    // The photo's URL and the saved path go to the presenter, which sends the
                    // result and finishes the screen.
                    presenter.sendResultAndFinish(file.getUrl(), filePath);
                }

                @Override
                public void onFailure(@NonNull Exception e) {
                    e.printStackTrace();
                    changeSaveButton(true);
                }
            });
        }
    }

    private void saveEditedPhoto(){
        changeSaveButton(false);
        saveImage(new PhotoEditor.OnSaveListener() {
            @Override
            public void onSuccess(@NonNull String filePath) {
                // Recording the path makes later saves overwrite the same file; the saved image is
                // then decoded again and shown in view mode.
                file.setFilePath(filePath);
                setEditMode(false);
                changeSaveButton(true);
                loadBitmap(presenter.prepareImage(file.getFilePath(), new BitmapFactory.Options()));
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                changeSaveButton(true);
            }
        });
    }

    private void loadBitmap(Bitmap bitmap){
        if(bitmap != null){
            editorView.getSource().setImageBitmap(bitmap);
        }
    }

    private void saveImage(PhotoEditor.OnSaveListener listener) {
        // Reuses the photo's own path when it has one; a photo loaded only from a URL gets a new
        // .jpg path on its first save, and once that save succeeds file.getFilePath() returns it,
        // so later saves reuse it.
        photoFilePath = file.getFilePath() != null ? file.getFilePath()
                : new File(FileUtils.getFilePath(this, ".jpg")).getAbsolutePath();
        presenter.saveFile(photoFilePath, listener);
    }

    private void changeSaveButton(boolean isEnabled){
        saveButton.setEnabled(isEnabled);
        // White means enabled; grey means a save is in progress.
        saveButton.setTextColor(isEnabled? Color.WHITE : Color.GRAY);
    }

    private void setEditMode(boolean isEnabled){
        isEditModeEnabled = isEnabled;
        // INVISIBLE keeps the edit button's space in the layout while it is hidden.
        editButton.setVisibility(isEnabled ? View.INVISIBLE : View.VISIBLE);
        editButton.setEnabled(!isEnabled);
        saveButton.setText(isEnabled ? R.string.save : R.string.upload);
        editorButtonsLayout.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        // Entering edit mode starts in brush mode with the brush highlighted; leaving it turns
        // drawing off and passes -1, which matches no button, so every highlight is cleared.
        presenter.setBrushMode(isEnabled);
        if(!isEnabled){
            changeButtonBackground(-1);
        } else {
            changeButtonBackground(brushButton.getId());
        }
    }

    @SuppressLint("ResourceType")
    private void changeButtonBackground(int id) {
        // The button whose id matches is checked and the others unchecked.
        brushButton.setBackgroundResource(id == brushButton.getId() ?
                R.drawable.shape_photo_editor_button_checked : R.drawable.shape_photo_editor_button_unchecked);
        textButton.setBackgroundResource(id == textButton.getId() ?
                R.drawable.shape_photo_editor_button_checked : R.drawable.shape_photo_editor_button_unchecked);
        paletteButton.setBackgroundResource(id == paletteButton.getId() ?
                R.drawable.shape_photo_editor_button_checked : R.drawable.shape_photo_editor_button_unchecked);
        eraserButton.setBackgroundResource(id == eraserButton.getId() ?
                R.drawable.shape_photo_editor_button_checked : R.drawable.shape_photo_editor_button_unchecked);
    }
}
