/*
 * Shows a picture question as a tappable colour-coded image, where each colour region maps to a
 * question key in the current PicQuestion. Binding picks either the root picture or the last
 * nested picture in the root's history list. It loads a colour mask and a grey image for both
 * orientations, feeds the current orientation's pair to the touchable view, and draws answer
 * marks. A tap opens a TurboGraphicDialog for that region's question and a long press moves into a
 * linked nested picture. NFC, camera, permission and media events go to the open dialog or the
 * matching region's question.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsatra.inspection.OfflineMode.CanvasUtils;
import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.ActionUtils.ActionUtils;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.Utils.Utils;
import com.ralsatra.inspection.Utils.ViewUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.NfcDataValue;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Base.BaseDelegate;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils.PermissionUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TouchableImage.TouchableImageView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TouchableImage.TouchableImageViewTarget;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog.QuestionActionCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog.TurboGraphicDialog;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.UpdateBackgroundCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.ActionQuestion.EnableButtonCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.Tip.TipInnerMessageView;
import com.ralsatra.inspection.ViewQuestion.Model.ElementLog;
import com.ralsatra.inspection.ViewQuestion.Model.Mark;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;
import com.ralsatra.inspection.ViewQuestion.Model.PicQuestion;
import com.ralsatra.inspection.ViewQuestion.Model.Question;
import com.ralsatra.inspection.ViewQuestion.Model.QuestionCanvas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TurboGraphicView extends BaseDelegate<PicQuestion> {

    /**
     * Bundle keys shared by onSaveInstance and onRestoreInstance; the dialog-open key is public
     * and also holds the question that was last opened by a tap.
     */
    private static final String BUNDLE_SAVE_CURRENT_TG_COLOR_MARK_KEY = "save_current_tg_color_mark_key";
    public static final String BUNDLE_SAVE_CURRENT_TG_DIALOG_OPEN_KEY = "save_current_tg_dialog_open_key";
    private static final String BUNDLE_SAVE_CURRENT_NESTED_TG_KEY = "save_current_nested_tg_key";
    private static final String BUNDLE_SAVE_PIC_QUESTION_KEY = "save_current_pic_question_key";

    /**
     * Milliseconds passed to Thread.sleep before marks are redrawn after a fullscreen toggle.
     */
    private static final int DELAY_FULLSCREEN = 300;
    /**
     * Margin in dp that updateSizeDialog converts to pixels and uses to shrink or grow an
     * oversized dialog window.
     */
    private static final int UPDATE_SIZE_DIALOG_DP = 20;

    private AlertDialog dialogError;
    private TipInnerMessageView tip;
    private TurboGraphicDialog turboGraphicDialog;
    private ConstraintLayout rootConstraintLayout;
    private ImageView fullScreenImage;
    private ImageView closeImageView;
    private ImageView inboxImageView;
    private ImageView vehicleInfoImageView;
    private UpdateBackgroundCallback updateBackgroundCallback;
    private VisibilityPanelCallback visibilityPanelCallback;
    private TouchableImageView touchableImageView;
    private EnableButtonCallback enableButtonCallback;
    private LoadTurboGraphicView loadTurboGraphicView;
    /**
     * picQuestion is the picture being shown now, while rootPicQuestion is the one passed to
     * bindView; it owns the inner-picture history and is what gets saved.
     */
    private PicQuestion picQuestion;
    private PicQuestion rootPicQuestion;
    private LoadImageUtils imageUtils;
    /**
     * Bitmaps cached per orientation by loadOriginalImage, so a rotation can reuse them;
     * clearCacheBitmap resets all four when the bound picture changes.
     */
    private Bitmap colorBitmapPortrait;
    private Bitmap greyBitmapPortrait;
    private Bitmap colorBitmapLandscape;
    private Bitmap greyBitmapLandscape;
    /**
     * Question of the last tapped region; it is written to the bundle under the dialog-open key.
     */
    private Question question;
    /**
     * Toggled by updateViewByFullScreen after the panel call, so it holds the value the next
     * toggle will pass to the panel callback.
     */
    private boolean fullScreenVisible;
    /**
     * Set only from the bundle's orientation entry; before that it is 0, which isn't landscape, so
     * the portrait paths apply.
     */
    private int currentOrientation;
    private boolean isShowRequiredIcon;
    /**
     * Colour key of a question to open in a dialog from the gallery; 0 means nothing is pending.
     */
    private int currentDialogData;
    private int currentColor;
    /**
     * Non-zero only between a fullscreen toggle and the next mark redraw, which makes
     * restorePoints take the delayed path.
     */
    private int delayCacheImage = 0;

    public TurboGraphicView(Context context) {
        super(context);
    }

    public TurboGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TurboGraphicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public String getTypeKey() {
        return null;
    }

    @Override
    public void initArguments(AttributeSet attrs, int defStyle, int defStyleRes) {

    }

    @Override
    public int layoutId() {
        return R.layout.view_turbo_graphic;
    }

    @Override
    public void initView(Context context, final View view) {
        // Finds the child views once; bindView and every later method rely on these fields being
        // set here first.
        rootConstraintLayout = view.findViewById(R.id.constraint_layout_tg);
        tip = view.findViewById(R.id.tipMessageView);
        imageUtils = new LoadImageUtils(getContext());
        fullScreenImage = view.findViewById(R.id.imageViewFullScreen);
        fullScreenImage.setOnClickListener(view1 -> processFullscreen());
        touchableImageView = view.findViewById(R.id.touchable_image_view);
        loadTurboGraphicView = view.findViewById(R.id.image_view_load_view);
        closeImageView = view.findViewById(R.id.image_view_close);
        // The close icon reports the shown picture's text, so it needs a bound picQuestion when
        // tapped.
        closeImageView.setOnClickListener(view1 -> {
            if (getCloseInspectionFromTGCallback() != null) {
                getCloseInspectionFromTGCallback().close(picQuestion.getText());
            }
        });
        inboxImageView = view.findViewById(R.id.image_view_inbox);
        inboxImageView.setOnClickListener(view1 -> {
            if (getCloseInspectionFromTGCallback() != null) {
                getCloseInspectionFromTGCallback().hide();
            }
        });
        vehicleInfoImageView = view.findViewById(R.id.image_view_vehicle_info);
        vehicleInfoImageView.setOnClickListener(v -> Utils.getVehicleInfo(context, getInspectionOption()));
    }

    @Override
    public void bindView(PicQuestion data) {
        // Each bind starts a fresh element log, whose end is logged in unbindView.
        data.setLog(new ElementLog(data.getId()));
        Utils.logQuestionStart(data.getLog());
        // Bitmaps from a previous picture are dropped so hasPreLoadBitmap can't return images for
        // the wrong canvas.
        clearCacheBitmap();
        rootPicQuestion = data;
        stateFullScreenImage();
        // Must run after rootPicQuestion is set, because it reads the nested history from it.
        chooseAndBindData();
    }

    @Override
    public void onPause() {
        hideCurrentDialog();
        super.onPause();
    }

    /**
     * Binds the picture at the end of the root's history when there is one, else the root itself;
     * if the search returns null nothing is rebound and the old view stays.
     */
    private void chooseAndBindData() {
        if (rootPicQuestion != null) {
            PicQuestion dataPicQuestion = null;
            if (InnerUtils.hasInnerTGId(rootPicQuestion)) {
                String id = InnerUtils.getLastInnerTGId(rootPicQuestion);
                dataPicQuestion = InnerUtils.searchTurboGraphicById(id, rootPicQuestion);
            } else {
                dataPicQuestion = rootPicQuestion;
            }
            if (dataPicQuestion != null) {
                bindDataToTurboGraphic(dataPicQuestion);
            }
        }
    }

    /**
     * Does nothing without a panel callback. Otherwise it sets the redraw delay, flips the panel
     * state and rebinds the current picture so the image and marks fit the new layout.
     */
    private void processFullscreen() {
        if (visibilityPanelCallback != null) {
            delayCacheImage = DELAY_FULLSCREEN;
            updateViewByFullScreen();
            chooseAndBindData();
        }
    }

    /**
     * Passes the current flag to the panel, then inverts it. Example: flag false gives
     * panel(false), the exit icon and flag true; the next call gives panel(true), the enter icon
     * and flag false.
     */
    private void updateViewByFullScreen() {
        if (visibilityPanelCallback != null) {
            visibilityPanelCallback.visibilityPanel(fullScreenVisible);
            fullScreenImage.setImageResource(fullScreenVisible ? R.drawable.ic_fullscreen_grey : R.drawable.ic_fullscreen_exit_grey);
            fullScreenVisible = !fullScreenVisible;
        }
    }

    /**
     * The fullscreen button exists only in landscape.
     */
    private void stateFullScreenImage() {
        fullScreenImage.setVisibility(isLandscape() ? VISIBLE : GONE);
    }

    /**
     * In portrait the flag is forced true before toggling, so the panel is shown, the enter icon
     * is set and the flag ends false, whatever state landscape left behind.
     */
    private void processFullScreenByOrientation() {
        stateFullScreenImage();
        if (!isLandscape()) {
            fullScreenVisible = true;
            updateViewByFullScreen();
        }
    }

    /**
     * In landscape the panel gets the inverse of the flag, which matches the state the last toggle
     * set; a flag of false (never toggled, or toggled back) keeps the panel shown.
     */
    private void processFullScreenByGallery() {
        stateFullScreenImage();
        if (visibilityPanelCallback != null) {
            if (isLandscape()) {
                visibilityPanelCallback.visibilityPanel(!fullScreenVisible);
            } else {
                visibilityPanelCallback.visibilityPanel(true);
            }
        }
    }

    /**
     * Shows the loader and clears old marks before swapping pictures; the loader is hidden again
     * only in fillTouchableImage, once both bitmaps arrive.
     */
    private void bindDataToTurboGraphic(PicQuestion data) {
        List<String> history = rootPicQuestion.getInnerTGId();
        stateLoadTg(true);
        touchableImageView.clear();
        picQuestion = data;
        // The first entry of the picture's values becomes its answer value each time it is bound.
        if (picQuestion.getValues() != null && picQuestion.getValues().size() > 0) {
            picQuestion.getAnswer().setValue(picQuestion.getValues().get(0));
        }
        // Records the picture's id in the root's history once; a repeat bind doesn't add a
        // duplicate, so backFromInnerTG can pop one level at a time.
        if (!history.contains(data.getId())) {
            history.add(data.getId());
        }
        final QuestionCanvas canvas = picQuestion.getQuestionCanvas();
        // Without a canvas there is nothing to draw or touch, so image loading and touch handling
        // are skipped.
        if (canvas == null) {
            return;
        }
        loadCanvasOnImageView(canvas);
        manageTouchOnImageView(canvas, data);
    }

    /**
     * Reuses cached bitmaps for the current orientation when both exist, otherwise loads both
     * orientations from source.
     */
    private void loadCanvasOnImageView(QuestionCanvas canvas) {
        if (hasPreLoadBitmap()) {
            loadCacheImage();
        } else {
            loadOriginalImage(canvas);
        }
    }

    /**
     * && binds tighter than ||, so this is true when the colour and grey pair for the current
     * orientation is present.
     */
    private boolean hasPreLoadBitmap() {
        return isLandscape() && colorBitmapLandscape != null && greyBitmapLandscape != null ||
                !isLandscape() && colorBitmapPortrait != null && greyBitmapPortrait != null;
    }

    private void loadCacheImage() {
        if (isLandscape()) {
            loadLandscapeImagesByCache();
        } else {
            loadPortraitImagesByCache();
        }
    }

    /**
     * Loads the cached colour bitmap and then, in its callback, the grey one; the view is filled
     * only if the orientation is still landscape when the second load finishes.
     */
    private void loadLandscapeImagesByCache() {
        TouchableImageViewTarget simpleTarget =
                new TouchableImageViewTarget(bitmap -> {
                    TouchableImageViewTarget simpleTarget1 =
                            new TouchableImageViewTarget(bitmap1 -> {
                                if (isLandscape()) {
                                    fillTouchableImage(colorBitmapLandscape, greyBitmapLandscape);
                                }
                            });
                    imageUtils.loadTurboGraphicImageByCache(greyBitmapLandscape, simpleTarget1);
                });
        imageUtils.loadTurboGraphicImageByCache(colorBitmapLandscape, simpleTarget);
    }

    private void loadPortraitImagesByCache() {
        TouchableImageViewTarget simpleTarget =
                new TouchableImageViewTarget(bitmap -> {
                    TouchableImageViewTarget simpleTarget1 =
                            new TouchableImageViewTarget(bitmap1 -> {
                                if (!isLandscape()) {
                                    fillTouchableImage(colorBitmapPortrait, greyBitmapPortrait);
                                }
                            });
                    imageUtils.loadTurboGraphicImageByCache(greyBitmapPortrait, simpleTarget1);
                });
        imageUtils.loadTurboGraphicImageByCache(colorBitmapPortrait, simpleTarget);
    }

    /**
     * Both orientations are loaded so that a later rotation finds their bitmaps cached; only the
     * pair for the current orientation is shown.
     */
    private void loadOriginalImage(final QuestionCanvas canvas) {
        loadLandscapeImages(canvas);
        loadPortraitImages(canvas);
    }

    /**
     * Colour first, then grey in its callback, each taken from a local canvas file when
     * CanvasUtils reports one, else from the canvas's own landscape source; both results are
     * cached in fields.
     */
    private void loadLandscapeImages(final QuestionCanvas canvas) {
        TouchableImageViewTarget simpleTarget =
                new TouchableImageViewTarget(colorBitmapLandscape1 -> {
                    colorBitmapLandscape = colorBitmapLandscape1;
                    TouchableImageViewTarget simpleTarget1 =
                            new TouchableImageViewTarget(greyBitmapLandscape1 -> {
                                greyBitmapLandscape = greyBitmapLandscape1;
                                if (isLandscape()) {
                                    fillTouchableImage(colorBitmapLandscape, greyBitmapLandscape);
                                }
                            });
                    if (CanvasUtils.isGrayLandscapeFileExist(getContext(), canvas)) {
                        imageUtils.loadTurboGraphicImageFromFile(CanvasUtils.getGrayLandscapeCanvas(getContext(), canvas), simpleTarget1);
                    } else {
                        imageUtils.loadTurboGraphicImage(canvas.getGrayLandscape(), simpleTarget1);
                    }
                });
        if (CanvasUtils.isColorLandscapeFileExist(getContext(), canvas)) {
            imageUtils.loadTurboGraphicImageFromFile(CanvasUtils.getColorLandscapeCanvas(getContext(), canvas), simpleTarget);
        } else {
            imageUtils.loadTurboGraphicImage(canvas.getColorLandscape(), simpleTarget);
        }
    }

    /**
     * Same chain as loadLandscapeImages for the portrait pair, using the canvas's plain colour and
     * grey sources when no local file exists.
     */
    private void loadPortraitImages(final QuestionCanvas canvas) {
        TouchableImageViewTarget simpleTarget =
                new TouchableImageViewTarget(colorBitmapPortrait1 -> {
                    colorBitmapPortrait = colorBitmapPortrait1;
                    TouchableImageViewTarget simpleTarget1 =
                            new TouchableImageViewTarget(greyBitmapPortrait1 -> {
                                greyBitmapPortrait = greyBitmapPortrait1;
                                if (!isLandscape()) {
                                    fillTouchableImage(colorBitmapPortrait, greyBitmapPortrait);
                                }

                            });
                    if (CanvasUtils.isGrayPortraitFileExist(getContext(), canvas)) {
                        imageUtils.loadTurboGraphicImageFromFile(CanvasUtils.getGrayPortraitCanvas(getContext(), canvas), simpleTarget1);
                    } else {
                        imageUtils.loadTurboGraphicImage(canvas.getGray(), simpleTarget1);
                    }
                });
        if (CanvasUtils.isColorPortraitFileExist(getContext(), canvas)) {
            imageUtils.loadTurboGraphicImageFromFile(CanvasUtils.getColorPortraitCanvas(getContext(), canvas), simpleTarget);
        } else {
            imageUtils.loadTurboGraphicImage(canvas.getColor(), simpleTarget);
        }
    }

    /**
     * Runs only with both bitmaps present. It sets the colour mask used to tell regions apart,
     * shows the grey image, hides the loader, re-enables the caller's button and refreshes the
     * level-up button and inner tip.
     */
    private void fillTouchableImage(Bitmap color, Bitmap grey) {
        if (color != null && grey != null) {
            touchableImageView.setColorMask(color);
            touchableImageView.setTouchableImage(grey);
            stateLoadTg(false);
            if (enableButtonCallback != null) {
                enableButtonCallback.enableButton(true);
            }
            updateLevelUpButton();
            showTipForInner();
        }
    }

    private boolean isLandscape() {
        return currentOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Opens the pending gallery question by colour key; the key is cleared only after a dialog is
     * shown, so an NFC-linked question, which never opens here, leaves it set.
     */
    private void openDialogFromGallery() {
        if (currentDialogData != 0) {
            currentColor = currentDialogData;
            question = picQuestion.getQuestions().get(currentDialogData);
            if (question != null) {
                if (!TurboGraphicUtils.isLinkedNfcReadQuestion(question)) {
                    showTurboGraphicDialog(question, currentColor, true);
                    currentDialogData = 0;
                }
            }
        }
    }

    private void manageTouchOnImageView(QuestionCanvas canvas, final PicQuestion data) {
        // Coordinates must match the orientation of the bitmaps, and they must be set before
        // restorePoints because runAllQuestions does nothing without them.
        touchableImageView.setCoordinates(isLandscape() ? canvas.getCoordinatesLandscape() : canvas.getCoordinates());
        restorePoints();
        touchableImageView.setOnTouchImageViewListener(new TouchableImageView.OnTouchImageViewListener() {

            @Override
            public void onTouch(int color) {
                TurboGraphicView.this.handleTouchEvent(data, color);
            }

            @Override
            public void onLongTouch(int color) {
                TurboGraphicView.this.handleLongTouchEvent(data, color);
            }

        });
    }

    /**
     * A tap hides the tip, stores the tapped colour and question for saving, and opens that
     * question's dialog unless it is answered by an NFC read.
     */
    private void handleTouchEvent(PicQuestion data, int color) {
        tip.hide();
        currentColor = color;
        question = data.getQuestions().get(color);
        if (question != null) {
            if (!TurboGraphicUtils.isLinkedNfcReadQuestion(question)) {
                showTurboGraphicDialog(question, color, true);
            }
        }
    }

    /**
     * A long press uses a local question so the saved tap state isn't changed, and enters the
     * linked picture only when InnerUtils allows it.
     */
    private void handleLongTouchEvent(PicQuestion data, int color) {
        tip.hide();
        Question question = data.getQuestions().get(color);
        if (question != null) {
            PicQuestion dataValue = question.getLinkElement();
            if (InnerUtils.accessToInnerTG(dataValue, question)) {
                bindDataToTurboGraphicForInner(dataValue);
            }
        }
    }

    /**
     * Rebinding for a nested picture drops cached bitmaps of the previous one, clears the required
     * message, then updates background and level-up button for the new level.
     */
    private void bindDataToTurboGraphicForInner(PicQuestion data) {
        clearCacheBitmap();
        if (getUpdateRequiredErrorCallback() != null) {
            getUpdateRequiredErrorCallback().hideRequiredMessage();
        }
        bindDataToTurboGraphic(data);
        updateBackgroundColor(data);
        updateLevelUpButton();
    }

    private void updateBackgroundColor(PicQuestion data) {
        if (updateBackgroundCallback != null) {
            updateBackgroundCallback.updateBackground(data);
        }
    }

    private void updateLevelUpButton() {
        if (getUpdateLevelUpButtonCallback() != null) {
            getUpdateLevelUpButtonCallback().updateLevelUpButton(InnerUtils.hasInnerTGId(rootPicQuestion));
        }
    }

    /**
     * Nothing is shown without an answer callback and fragment manager. A new dialog replaces the
     * field each time; the answer action refreshes the required error before marking the region.
     */
    private void showTurboGraphicDialog(final Question question, int currentColor, final boolean autoOpenCamera) {
        if (getAnswerCallback() != null && getFragmentManager() != null) {
            turboGraphicDialog = TurboGraphicDialog.newInstance();
            turboGraphicDialog.setData(question)
                    .setColor(currentColor)
                    .setActionOpenInnerCallback(() -> openInnerTG(question))
                    .setInspectionOption(getInspectionOption())
                    .setActionAnswer(() -> {
                        updateRequiredError();
                        markAnswer(question, currentColor);
                    })
                    .setHideButtonPanel(TurboGraphicUtils.isNfcReadMultiQuestion(question))
                    .setWriteNfcTextCallback(getWriteNfcTextCallback())
                    .setMediaActionCallback(getMediaActionCallback())
                    .setCompleteMultiReadNfcCallback(this::hideCurrentDialog)
                    .setAutoOpenScanner(TurboGraphicUtils.isLinkedScanQuestion(question))
                    .setAutoOpenCamera(autoOpenCamera)
                    .setStateScanValueCallback(isScanned -> {
                        if (isScanned) {
                            if (TurboGraphicUtils.hasLinkedQuestion(question)) {
                                openInnerTG(question);
                            }
                        }
                    })
                    .setUpdateSizeDialogCallback(this::updateSizeDialog)
                    .setDataCallback(getAnswerCallback())
                    .show(getFragmentManager(), TurboGraphicDialog.TAG);
            // NFC multi-read and approve-type dialogs can't be dismissed by the user; others can.
            turboGraphicDialog.setCancelable(!TurboGraphicUtils.isNfcReadMultiQuestion(question) && !ActionUtils.isApproveType(question));
        }
    }

    /**
     * Clamps an oversized dialog to the screen. Example: screen width 1080 px, decor 1100 px,
     * shift 60 px gives a window of 1020 px by decor height plus 60; width is checked first, so
     * only one dimension is clamped per call.
     */
    private void updateSizeDialog() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (turboGraphicDialog.getDialog() != null) {
            Window dialogWindow = turboGraphicDialog.getDialog().getWindow();
            if (dialogWindow != null) {
                View decorView = dialogWindow.getDecorView();
                int shift = (int) ViewUtils.pxFromDp(getContext(), UPDATE_SIZE_DIALOG_DP);
                int newWidth = decorView.getWidth();
                int newHeight = decorView.getHeight();
                if (decorView.getWidth() > width) {
                    dialogWindow.setLayout(width - shift, newHeight + shift);
                } else if (decorView.getHeight() > height) {
                    dialogWindow.setLayout(newWidth + shift, height - shift);
                }
            }
        }
    }

    /**
     * The dialog is hidden before rebinding so it doesn't stay over the nested picture.
     */
    private void openInnerTG(Question question) {
        hideCurrentDialog();
        bindDataToTurboGraphicForInner(question.getLinkElement());
    }

    private void updateRequiredError() {
        if (getUpdateRequiredErrorCallback() != null) {
            getUpdateRequiredErrorCallback().updateRequiredError(picQuestion);
        }
    }

    /**
     * Saves the tap state, a copy of the history list and the root picture, then reads the
     * orientation entry from the same bundle.
     */
    @Override
    public void onSaveInstance(Bundle bundle) {
        super.onSaveInstance(bundle);
        Log.e("orientationTG", "onSaveInstance TGView");
        bundle.putInt(BUNDLE_SAVE_CURRENT_TG_COLOR_MARK_KEY, currentColor);
        bundle.putParcelable(BUNDLE_SAVE_CURRENT_TG_DIALOG_OPEN_KEY, question);
        if (rootPicQuestion != null) {
            if (rootPicQuestion.getInnerTGId() != null) {
                bundle.putStringArrayList(BUNDLE_SAVE_CURRENT_NESTED_TG_KEY, new ArrayList<>(rootPicQuestion.getInnerTGId()));
            }
        }
        bundle.putParcelable(BUNDLE_SAVE_PIC_QUESTION_KEY, rootPicQuestion);
        currentOrientation = bundle.getInt("current_orientation");
    }

    @Override
    public void onRestoreInstance(Bundle bundle) {
        super.onRestoreInstance(bundle);
        Log.e("orientationTG", "onRestoreInstanceState TGView");
        currentDialogData = 0;
        currentOrientation = bundle.getInt("current_orientation");
        touchableImageView.setOrientation(currentOrientation);
        processFullScreenByOrientation();
        chooseAndBindData();
        if (turboGraphicDialog != null) {
            turboGraphicDialog.onRestoreInstance(bundle);
        }
        Parcelable tg = bundle.getParcelable(BUNDLE_SAVE_CURRENT_TG_DIALOG_OPEN_KEY);
        if (tg != null) {
            int position = bundle.getInt(BUNDLE_SAVE_CURRENT_TG_COLOR_MARK_KEY);
        }
    }

    @Override
    public void mediaLoaded(MediaFile mediaFile) {
        super.mediaLoaded(mediaFile);
        // Marks are redrawn on every loaded media file before the dialog is told about it.
        restorePoints();
        if (turboGraphicDialog != null) {
            turboGraphicDialog.mediaLoaded(mediaFile);
        }
    }

    @Override
    public void mediaStartLoad() {
        super.mediaStartLoad();
        if (turboGraphicDialog != null) {
            turboGraphicDialog.mediaStartLoad();
        }
    }

    @Override
    public void onNfcResult(NfcDataValue nfcDataValue) {
        super.onNfcResult(nfcDataValue);
        handleNfcQuestionForResult(nfcDataValue);
    }

    @Override
    public void onNfcError(NfcDataValue nfcDataValue) {
        super.onNfcError(nfcDataValue);
        handleNfcQuestionForError(nfcDataValue);
    }

    /**
     * Acts on the regions only when the scan names this picture. The loop stops at the first
     * multi-read question, or at the first read question whose value matches; otherwise the error
     * check runs for each question passed.
     */
    private void handleNfcQuestionForResult(NfcDataValue valueScan) {
        if (picQuestion != null && picQuestion.getId().equals(valueScan.getQuestionId())) {
            runAllQuestions((question, color) -> {
                if (TurboGraphicUtils.isNfcReadMultiQuestion(question)) {
                    handleForDialogNfc(valueScan, question, color);
                    return true;
                } else {
                    if (TurboGraphicUtils.isNfcReadQuestion(question) && ActionUtils.matchValues(question, valueScan.getValue())) {
                        if (TurboGraphicUtils.hasLinkedQuestion(question)) {
                            fillNfcInnerAnswer(question, valueScan.getValue());
                            openInnerTG(question);
                            return true;
                        }
                        handleForDialogNfc(valueScan, question, color);
                        return true;
                    } else {
                        handleNotEqualsNfcValueInTG(question);
                    }
                }
                return false;
            });
        } else {
            if (turboGraphicDialog != null) {
                turboGraphicDialog.onNfcResult(valueScan, true);
            }
        }
    }

    /**
     * Clears any error, stores the scanned value and reports it before the linked picture opens.
     */
    private void fillNfcInnerAnswer(Question question, String value) {
        question.getAnswer().setErrorMessage("");
        question.getAnswer().setValue(value);
        getAnswerCallback().inspectionAnswer(question, value);
    }

    /**
     * Retargets the scan to the matched question. A visible dialog for another question is closed
     * and replaced, a hidden dialog for the same question is reopened, and a missing dialog is
     * created; any other case forwards the scan to the existing dialog.
     */
    private void handleForDialogNfc(NfcDataValue valueScan, Question question, int color) {
        valueScan.setQuestionId(question.getId());
        if (TurboGraphicUtils.isNfcReadMultiQuestion(question)) {
            if (turboGraphicDialog != null) {
                turboGraphicDialog.onNfcResult(valueScan, false);
            }
        } else {
            if (turboGraphicDialog != null) {
                boolean isEqualAnswer = turboGraphicDialog.getQuestionId().equals(question.getId());
                if (!isEqualAnswer && turboGraphicDialog.isVisible()) {
                    turboGraphicDialog.dismiss();
                    openNfcDialog(valueScan, question, color);
                } else if (isEqualAnswer && !turboGraphicDialog.isVisible()) {
                    openNfcDialog(valueScan, question, color);
                } else {
                    if (turboGraphicDialog != null) {
                        turboGraphicDialog.onNfcResult(valueScan, false);
                    }
                }
            } else {
                openNfcDialog(valueScan, question, color);
            }
        }
    }

    /**
     * The scan is delivered through the after-load callback, so it reaches the dialog once its
     * content is ready rather than right after show.
     */
    private void openNfcDialog(NfcDataValue valueScan, Question question, int color) {
        showTurboGraphicDialog(question, color, true);
        if (turboGraphicDialog != null) {
            turboGraphicDialog.setActionAfterLoadCallback(() -> turboGraphicDialog.onNfcResult(valueScan, false));
        }
    }

    private void hideCurrentDialog() {
        if (turboGraphicDialog != null) {
            if (turboGraphicDialog.isVisible()) {
                turboGraphicDialog.dismiss();
            }
        }
    }

    /**
     * Shows the unexpected-tag error only when the question is the last in the map's iteration
     * order, i.e. when the loop reached the end without stopping; any earlier error dialog is
     * dismissed first so only one is open.
     */
    private void handleNotEqualsNfcValueInTG(Question question) {
        List<Question> listOfQuestions = new ArrayList<>(picQuestion.getQuestions().values());
        if (!listOfQuestions.isEmpty()) {
            Question lastQuestion = listOfQuestions.get(listOfQuestions.size() - 1);
            if (lastQuestion.equals(question)) {
                if (dialogError != null) {
                    dialogError.dismiss();
                }
                dialogError = com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils
                        .showErrorDialog(getContext(), R.string.nfc_choice_valid_message_not_expected_tag);
            }
        }
    }

    /**
     * Error handling stops at the first NFC-read question: the dialog is hidden and a single error
     * dialog shows the message carried in the value.
     */
    private void handleNfcQuestionForError(NfcDataValue nfcDataError) {
        if (picQuestion != null && picQuestion.getId().equals(nfcDataError.getQuestionId())) {
            runAllQuestions((question, color) -> {
                if (TurboGraphicUtils.isNfcReadQuestion(question)) {
                    hideCurrentDialog();
                    if (dialogError != null) {
                        dialogError.dismiss();
                    }
                    dialogError = com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils
                            .showErrorDialog(getContext(), nfcDataError.getValue());
                    return true;
                }
                return false;
            });
        } else {
            if (turboGraphicDialog != null) {
                turboGraphicDialog.onNfcError(nfcDataError, true);
            }
        }
    }

    /**
     * The delay is set only by processFullscreen, so a normal bind redraws marks at once.
     */
    private void restorePoints() {
        if (delayCacheImage == 0) {
            drawPoints();
        } else {
            drawPointsWithDelay();
        }
    }

    /**
     * Blocks whichever thread runs it for delayCacheImage ms; drawPointsWithDelay runs it inside a
     * posted runnable.
     */
    private void delayLoad() {
        try {
            Thread.sleep(delayCacheImage);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two posts: the first waits out the delay, the second draws marks and resets the delay to 0,
     * so only one redraw per toggle is delayed.
     */
    private void drawPointsWithDelay() {
        post(() -> {
            delayLoad();
            post(() -> {
                drawPoints();
                delayCacheImage = 0;
            });
        });
    }

    /**
     * Updates each question from the inspection's count of unanswered pictures, then refreshes its
     * mark; the callback never stops the loop.
     */
    private void drawPoints() {
        runAllQuestions((question, color) -> {
            TurboGraphicUtils.fillAATGQuestion(getInspectionOption().countNotAnsweredTurboGraphics(), question);
            updateMark(question, color);
            return false;
        });
    }

    /**
     * Uses the answered branch of chooseMark for the region just answered in the dialog.
     */
    private void markAnswer(Question question, int color) {
        if (question != null && question.getAnswer() != null) {
            chooseMark(question, ViewUtils.convertIntColorToStringValue(color), true);
        }
    }

    /**
     * Redraws every region with the answered branch of chooseMark.
     */
    public void showRequiredIcon() {
        runAllQuestions((question, color) -> {
            chooseMark(question, ViewUtils.convertIntColorToStringValue(color), true);
            return false;
        });
    }

    /**
     * Icon 0 hides the mark. When not answered, icons 23, 11, 17, 5 and 1 are hidden and others
     * shown. When answered, nfc and scanner questions show 5 in place of 23 and hide 2 and 3; all
     * other questions show their icon. Example: answered nfc with icon 23 shows 5.
     */
    private void chooseMark(Question question, String color, boolean answer) {
        int picture = MarkUtils.manageIcon(question);
        if (picture != 0) {
            String type = question.getAnswerType();
            //fill all questions
            if (!answer) {
                if (picture == 23 ||
                        picture == 11 ||
                        picture == 17 ||
                        picture == 5 ||
                        picture == 1) {
                    touchableImageView.hideMarkForColor(color);
                } else {
                    touchableImageView.showMarkForColor(color, picture);
                }
            } else {
                if (type.equals("nfc") || type.equals("scanner")) {
                    if (picture == 23) {
                        touchableImageView.showMarkForColor(color, 5);
                    } else if (picture == 2 || picture == 3) {
                        touchableImageView.hideMarkForColor(color);
                    } else {
                        touchableImageView.showMarkForColor(color, picture);
                    }
                } else {
                    touchableImageView.showMarkForColor(color, picture);
                }
            }
        } else {
            touchableImageView.hideMarkForColor(color);
        }
    }

    /**
     * Iterates only when a picture is bound and coordinates are set. A null question ends the
     * loop, as does the callback returning true; keys are region colours.
     */
    private void runAllQuestions(final QuestionActionCallback questionActionCallback) {
        if (picQuestion != null && touchableImageView.getCoordinates() != null) {
            for (Map.Entry<Integer, Question> entry : picQuestion.getQuestions().entrySet()) {
                Question item = entry.getValue();
                if (item == null) {
                    break;
                }
                if (questionActionCallback != null) {
                    boolean isInterruptedAction = questionActionCallback.questionAction(item, entry.getKey());
                    if (isInterruptedAction) {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result first closes the dialog if it belongs to a media question, then the
        // dialog still gets the result.
        hideDialogForCameraCancel(resultCode);
        if (turboGraphicDialog != null) {
            turboGraphicDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A visible dialog handles the result; otherwise the context is cast to AppCompatActivity
        // and a camera permission dialog appears when permissions are still missing.
        if (turboGraphicDialog != null && turboGraphicDialog.isVisible()) {
            turboGraphicDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            PermissionUtils permissionUtils = new PermissionUtils((AppCompatActivity) getContext());
            if (!permissionUtils.hasPermissionsGranted()) {
                permissionUtils.showCameraPermissionDialog(getContext());
            }
        }
    }

    private void hideDialogForCameraCancel(int resultCode) {
        if (resultCode == Activity.RESULT_CANCELED) {
            runAllQuestions((question, color) -> {
                if (turboGraphicDialog != null && question.getId().equals(turboGraphicDialog.getQuestionId())) {
                    if (IssuesUtils.isMediaType(question)) {
                        hideCurrentDialog();
                    }
                }
                return false;
            });
        }
    }

    @Override
    public void openGallery(MediaFile mediaFile) {
        super.openGallery(mediaFile);
        // close the dialog before opening the gallery
        hideCurrentDialog();
    }

    private void stateLoadTg(boolean show) {
        // The tip is hidden on every change and shown again only by showTipForInner; the image and
        // loader swap visibility.
        tip.setVisibility(View.INVISIBLE);
        touchableImageView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        loadTurboGraphicView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The tip appears only for a picture with a linked question, a mark for it and a tip that
     * reports isShow, drawn over the current orientation's colour bitmap.
     */
    private void showTipForInner() {
        if (picQuestion != null) {
            if (TurboGraphicUtils.hasLinkedQuestionInTG(picQuestion)) {
                Mark mark = getMarkByQuestion();
                if (mark != null && tip.isShow()) {
                    tip.drawTip(touchableImageView, mark, isLandscape() ? colorBitmapLandscape : colorBitmapPortrait, isLandscape());
                    tip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns the mark of the first linked question in key order, looked up by the key's colour
     * string in the current orientation's coordinates; null when no question is linked.
     */
    private Mark getMarkByQuestion() {
        for (Integer key : picQuestion.getQuestions().keySet()) {
            Question question = picQuestion.getQuestions().get(key);
            if (TurboGraphicUtils.hasLinkedQuestion(question)) {
                String color = ViewUtils.convertIntColorToStringValue(key);
                QuestionCanvas canvas = picQuestion.getQuestionCanvas();
                return MarkUtils.getMarkForColor(isLandscape() ? canvas.getCoordinatesLandscape() : canvas.getCoordinates(), color);
            }
        }
        return null;
    }

    private void stateExitIcon(boolean visible) {
        // Close needs a cancelable inspection; inbox and vehicle info need a provider inspection.
        closeImageView.setVisibility(getInspectionOption().isCancelable() && visible ? VISIBLE : GONE);
        stateVisibleIcon(inboxImageView, visible);
        stateVisibleIcon(vehicleInfoImageView, visible);
    }

    private void stateVisibleIcon(ImageView view, boolean visible) {
        view.setVisibility(getInspectionOption().isProvider() && visible ? VISIBLE : GONE);
    }

    public void setShowRequiredIcon(boolean showRequiredIcon) {
        isShowRequiredIcon = showRequiredIcon;
    }

    private void clearCacheBitmap() {
        colorBitmapPortrait = null;
        greyBitmapPortrait = null;
        colorBitmapLandscape = null;
        greyBitmapLandscape = null;
    }

    public void moveSide() {
        isShowRequiredIcon = false;
    }

    @Override
    public void unbindView() {
        // Clears the pending dialog, bitmaps and nested history so the next bind starts from the
        // root picture.
        currentDialogData = 0;
        clearCacheBitmap();
        if (rootPicQuestion != null) {
            Utils.logQuestionEnd(rootPicQuestion.getLog());
            rootPicQuestion.getInnerTGId().clear();
        }
        hideCurrentDialog();
        super.unbindView();
    }

    public PicQuestion getCurrentTG() {
        return picQuestion;
    }

    /**
     * Pops the current level and rebinds the new last entry. Example: history [root, A, B] becomes
     * [root, A] and A is shown; with one entry the list empties and nothing is rebound. The button
     * is disabled until fillTouchableImage enables it.
     */
    public void backFromInnerTG() {
        if (rootPicQuestion != null) {
            List<String> history = rootPicQuestion.getInnerTGId();
            if (!history.isEmpty()) {
                history.remove(history.size() - 1);
                if (!history.isEmpty()) {
                    PicQuestion dataValue = InnerUtils.searchTurboGraphicById(InnerUtils.getLastInnerTGId(rootPicQuestion), rootPicQuestion);
                    if (dataValue != null) {
                        if (enableButtonCallback != null) {
                            enableButtonCallback.enableButton(false);
                        }
                        bindDataToTurboGraphicForInner(dataValue);
                    }
                }
            }
        }
    }

    public void setEnableButtonCallback(EnableButtonCallback enableButtonCallback) {
        this.enableButtonCallback = enableButtonCallback;
    }

    /**
     * Stores the colour key, restores the panel for the current orientation and tries to open its
     * dialog.
     */
    public void setCurrentQuestion(int color) {
        currentDialogData = color;
        processFullScreenByGallery();
        openDialogFromGallery();
    }

    public void setVisibilityPanelCallback(VisibilityPanelCallback visibilityPanelCallback) {
        this.visibilityPanelCallback = visibilityPanelCallback;
    }

    public void setUpdateBackground(UpdateBackgroundCallback updateBackgroundCallback) {
        this.updateBackgroundCallback = updateBackgroundCallback;
    }

    /**
     * Fills and re-marks every region from the given state, then reports the picture's own answer
     * value.
     */
    public void autoAnswer(int autoAnswerState) {
        runAllQuestions((question, color) -> {
            TurboGraphicUtils.fillAutoAnswerQuestion(question, autoAnswerState);
            updateMark(question, color);
            return false;
        });
        updateAnswer(picQuestion);
    }

    private void updateAnswer(Question question) {
        if (getAnswerCallback() != null) {
            getAnswerCallback().inspectionAnswer(question, question.getAnswer().getValue());
        }
    }

    /**
     * Clears the region's mark and redraws it with the not-answered branch of chooseMark.
     */
    private void updateMark(Question question, int color) {
        String stringValueFromColorInt = ViewUtils.convertIntColorToStringValue(color);
        touchableImageView.hideMarkForColor(stringValueFromColorInt);
        chooseMark(question, stringValueFromColorInt, false);
    }

}
