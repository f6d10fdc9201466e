/*
 * Runs the full-screen capture screen for an inspection question: it reads the launch extras,
 * builds a CameraPresenter, and then forwards touches, lifecycle events and permission results to
 * that presenter, redrawing icons, timer and record dot from the presenter's state. Media comes
 * back to the caller in one of two ways: capture results from the photo or video manager are
 * passed straight through, or a gallery file is size-checked, copied and described. The static
 * MIME_TYPES, set from the launch type, limits which types the gallery picker offers. A gallery
 * file that is too large or zero-sized sets a flag, and the error dialog is shown on the next
 * onResume.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.View;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.FileUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Managers.PhotoCameraManager;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Managers.VideoCameraManager;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils.AutoFitTextureView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils.TimerUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.View.Tip.TipMessageView;

import java.io.File;
import java.util.Arrays;

public class CameraActivity extends AppCompatActivity {

    public static final String TAG = "Camera";
    public static final String MIME_TYPE_IMAGE = "image/*";
    public static final String MIME_TYPE_VIDEO = "video/*";
    /**
     * Static and filled in by changeViewByType, so it holds whatever the last CameraActivity
     * created set; pickImageFromGallery relies on onCreate having run first.
     */
    public static String[] MIME_TYPES;

    public static final String EXTRA_CAMERA_TEXT = "camera_text";
    public static final String EXTRA_CAMERA_TYPE = "camera_type";
    public static final String EXTRA_IS_GALLERY_DISABLED = "is_gallery_disabled";
    public static final String EXTRA_IS_APPROVE = "is_approve";
    public static final String EXTRA_MEDIA_FILE_PATH = "media_file_path";
    public static final String EXTRA_MEDIA_TYPE = "media_type";
    public static final String EXTRA_RESULT_TYPE = "result_type";
    public static final int GALLERY_IMAGE_REQUEST = 9;
    /**
     * Inclusive upper bound checked in handleFileFromGallery: a file of exactly 100,000,000 bytes
     * is accepted, and one of 100,000,001 bytes is rejected.
     */
    public static final long MEDIA_FILE_LIMIT = 100000000; //bytes (100mb)

    public static final String EXTRA_PARENT_URL = "parent_url";
    public static final String EXTRA_CAMERA_QUALITY = "camera_quality";

    private ImageView flashImage;
    private ImageView closeImage;
    private ImageView galleryImage;
    private ImageView photoImage;
    private ImageView videoImage;
    private ImageView actionImage;
    private AutoFitTextureView textureView;
    private View recordDotView;
    private TextView timerText;
    private TipMessageView tipMessageView;

    private PreviewView previewView;

    private CameraPresenter presenter;

    /**
     * Set when a gallery file is rejected, and cleared by an accepted file or by the dialog's OK
     * button; onResume checks it to show the size error.
     */
    private boolean needToShowErrorDialog = false;
    private String videoQuality;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__inspection_camera);
        textureView = findViewById(R.id.texture);
        recordDotView = findViewById(R.id.view_record_dot);
        timerText = findViewById(R.id.timer_text);
        flashImage = findViewById(R.id.image_view_flash);
        closeImage = findViewById(R.id.image_view_close);
        galleryImage = findViewById(R.id.image_view_gallery);
        photoImage = findViewById(R.id.image_view_photo_type);
        videoImage = findViewById(R.id.image_view_video_type);
        actionImage = findViewById(R.id.image_view_record);
        tipMessageView = findViewById(R.id.tipMessageView);
        previewView = findViewById(R.id.preview);

        // The presenter field is still null here, but these lambdas read it only when an event
        // arrives, and initPresenter assigns it later in this method.
        textureView.setOnTouchListener((view, motionEvent) -> presenter.processPinchZoom(motionEvent));
        photoImage.setOnClickListener(v -> changeViewByPressState(CameraType.PHOTO));
        videoImage.setOnClickListener(v -> changeViewByPressState(CameraType.VIDEO));
        closeImage.setOnClickListener(v -> closeCamera());
        galleryImage.setOnClickListener(v -> pickImageFromGallery());
        // Consuming ACTION_DOWN is what makes the matching ACTION_UP reach this listener; the
        // press visuals only change in photo mode, while the capture call on release runs in every
        // mode.
        actionImage.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    changePressIcon(R.drawable.ic_capture_photo_press, 1.1f);
                    return true;
                case MotionEvent.ACTION_UP:
                    changePressIcon(R.drawable.ic_capture_photo, 1);
                    presenter.pressActionImage();
                    return true;
            }
            return false;
        });

        // Defaults to 0, which is CameraType.CAMERA, so a launch without this extra lets the user
        // switch between photo and video.
        int type = getIntent().getIntExtra(EXTRA_CAMERA_TYPE, 0);
        boolean disabledGallery = getIntent().getBooleanExtra(EXTRA_IS_GALLERY_DISABLED, false);
        message = getIntent().getStringExtra(EXTRA_CAMERA_TEXT);
        videoQuality = getIntent().getStringExtra(EXTRA_CAMERA_QUALITY);
        if (disabledGallery) {
            galleryImage.setClickable(false);
            galleryImage.setVisibility(View.GONE);
        }

        tipMessageView.setVisible(message != null && !message.isEmpty());
        tipMessageView.setMessage(message);

        // The order matters: the presenter must exist before the flash, timer and view setup use
        // it. changeViewByType runs last and calls setState again, after initTimer has registered
        // the timer listener, so a video manager built at that point receives the listener.
        initPresenter(type);
        initFlash();
        initTimer();
        resetTimerText();
        changeViewByType(type);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.prepareCamera();
        // onActivityResult runs before onResume when the gallery returns, so a rejection made
        // there is shown immediately. A dialog dismissed by an outside touch leaves the flag set
        // and appears again on the next resume.
        if (needToShowErrorDialog) {
            displayFileSizeError();
        }
    }

    @Override
    public void onPause() {
        presenter.pauseCamera();
        Log.e(TAG, "onPause: ");
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.setResetVideoRecord(true);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenter.clearPlayer();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case PhotoCameraManager.PHOTO_REQUEST_CODE:
                case VideoCameraManager.VIDEO_REQUEST_CODE:
                    // Capture results from the photo or video manager are already shaped for the
                    // caller, so the Intent is returned without changes.
                    finishByResultOK(data);
                    break;
                case GALLERY_IMAGE_REQUEST:
                    Log.e("CameraActivity", "onActivityResult: " + data.getDataString());
                    handleFileFromGallery(data.getData());
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    /**
     * For CAMERA (0), the presenter was first put into a state that is neither photo nor video;
     * this switches it to PHOTO and shows both type icons. Any value other than the three
     * constants changes nothing and leaves MIME_TYPES as it was.
     */
    private void changeViewByType(@CameraType int type) {
        switch (type) {
            case CameraType.CAMERA:
                changeViewByChooseState(CameraType.PHOTO);
                showChangeTypeIcon();
                MIME_TYPES = new String[]{MIME_TYPE_IMAGE, MIME_TYPE_VIDEO};
                break;
            case CameraType.PHOTO:
                changeViewByChooseState(CameraType.PHOTO);
                MIME_TYPES = new String[]{MIME_TYPE_IMAGE};
                break;
            case CameraType.VIDEO:
                changeViewByChooseState(CameraType.VIDEO);
                MIME_TYPES = new String[]{MIME_TYPE_VIDEO};
                break;
        }
    }

    private void showChangeTypeIcon() {
        photoImage.setVisibility(View.VISIBLE);
        videoImage.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the mode that is already active does nothing. If the flash was on, it is toggled
     * once more after the switch, because the new media manager starts fresh.
     */
    private void changeViewByPressState(int chooseState) {
        if (presenter.canChangeState(chooseState)) {
            presenter.pressTypeImage(chooseState);
            changeViewByState();
            if (presenter.isTurnFlash()) {
                changeStateFlash();
            }
        }
    }

    private void changeViewByChooseState(int chooseState) {
        presenter.setState(chooseState);
        changeViewByState();
    }

    /**
     * The pressed look (the alternate icon scaled to 110%) applies only in photo mode; in video
     * mode the record icon is driven by the animations.
     */
    private void changePressIcon(@DrawableRes int idRes, float zoom) {
        if (presenter.isPhoto()) {
            actionImage.setImageDrawable(ContextCompat.getDrawable(this, idRes));
            actionImage.animate().scaleX(zoom).scaleY(zoom).start();
        }
    }

    /**
     * The timer's visibility is changed on a cloned ConstraintSet, and beginDelayedTransition is
     * called before applyTo so that the show or hide is animated rather than instant.
     */
    private void changeViewByState() {
        ConstraintLayout constraintLayout = findViewById(R.id.constraint_layout_camera);
        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);

        photoImage.setImageDrawable(presenter.changeTypeIconPhoto());
        videoImage.setImageDrawable(presenter.changeTypeIconVideo());
        actionImage.setImageDrawable(presenter.defaultActionIcon());

        set.setVisibility(timerText.getId(), presenter.getVisibleRecordView());

        TransitionManager.beginDelayedTransition(constraintLayout);
        set.applyTo(constraintLayout);
    }

    private void initPresenter(int type) {
        presenter = new CameraPresenter(this);
        presenter.setCameraViews(previewView, textureView);
        // Quality must be set before setState, because setState passes it to a new video manager;
        // "default" stands in when the extra is absent.
        presenter.setQuality(videoQuality == null ? "default" : videoQuality);


        presenter.setState(type);

        // This callback is stored now but only reaches a video manager on a later setState, so the
        // setState call just above runs without it.
        presenter.setChangeViewCallback(new VideoCameraManager.ChangeViewCallback() {
            @Override
            public void playAnimation() {
                recordAnimation();
            }

            @Override
            public void resetTimerAndDot() {
                resetTimerText();
                recordDotView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void changeRecordIcon() {
                // The record icon is set as a static drawable here; it is not started as an
                // animation.
                actionImage.setImageDrawable(ContextCompat.getDrawable(CameraActivity.this,
                        R.drawable.anim_start_record));
            }
        });
    }

    private void initFlash() {
        // The flash button is hidden when the shared camera manager reports no flash, but its
        // click listener is still attached.
        flashImage.setVisibility(presenter.hasFlash() ? View.VISIBLE : View.GONE);
        flashImage.setOnClickListener(view -> changeStateFlash());
    }

    private void changeStateFlash() {
        // The drawable follows the boolean returned by the toggle, so the icon shows the flash
        // state that results from this call.
        flashImage.setImageDrawable(ContextCompat.getDrawable(
                this,
                presenter.turnFlash() ? R.drawable.ic_flash_on_white : R.drawable.ic_flash_off_white)
        );
    }

    private void initTimer() {
        presenter.setVideoTimerListener(new TimerUtils.TimerStateListener() {
            @Override
            public void textUpdate(long mills) {
                timerText(mills);
            }

            @Override
            public void dotUpdate(long mills) {
                recordDotView.setVisibility(presenter.visibleRecord(mills));
            }

            // This fires when the video timer runs out. recordAnimation is called before
            // stopRecordingVideo, so the animation is picked while the recording is still in
            // progress.
            @Override
            public void onFinish() {
                recordAnimation();
                presenter.stopRecordingVideo();
            }
        });
    }

    private void resetTimerText() {
        timerText(0);
    }

    private void timerText(long mills) {
        timerText.setText(presenter.formatTimerText(mills));
    }

    private void recordAnimation() {
        // Picks the end-record animation while a recording is in progress and the start-record one
        // otherwise. When the drawable cannot be created, nothing is shown and handleAnimation is
        // never called.
        AnimatedVectorDrawableCompat animatedDrawable = AnimatedVectorDrawableCompat.create(this, presenter.isRecordingVideo() ?
                R.drawable.anim_end_record : R.drawable.anim_start_record);

        if (animatedDrawable != null) {
            actionImage.setImageDrawable(animatedDrawable);
            animatedDrawable.start();
            animatedDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    // Hands the end of the animation to the presenter, which forwards it to the
                    // video manager only in video state.
                    presenter.handleAnimation();
                }
            });
        }
    }

    /**
     * OK clears the flag, but a touch outside the dialog dismisses it without clearing the flag.
     */
    private void displayFileSizeError() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Media file should be less than 100Mb.")
                .setPositiveButton(android.R.string.ok, (dialog1, id) -> needToShowErrorDialog = false)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void handleFileFromGallery(Uri fileUri) {
        long fileSize = FileUtils.getExternalFileSize(this, fileUri);
        Log.e("CameraActivity", "handleFileFromGallery: " + fileSize);
        // A reported size of 0 is rejected along with anything over the limit, so the flag is set
        // instead of copying the file.
        if (fileSize != 0 && fileSize <= MEDIA_FILE_LIMIT) {
            needToShowErrorDialog = false;
            File file = FileUtils.copyExternalFile(this, fileUri);
            String filePath = file.getAbsolutePath();
            String fileExtension = FileUtils.getFileExtension(filePath);
            // Only the ".mp4" extension is labelled "video"; every other extension, including
            // other video containers, is labelled "picture".
            String fileType = fileExtension.equals(".mp4") ? "video" : "picture";
            Intent data = new Intent();
            data.putExtra(EXTRA_MEDIA_FILE_PATH, filePath);
            data.putExtra(EXTRA_MEDIA_TYPE, fileType);
            finishByResultOK(data);
        } else {
            needToShowErrorDialog = true;
        }
    }

    public void pickImageFromGallery() {
        // A lit flash is toggled before leaving for the picker.
        if (presenter.hasFlash() && presenter.isTurnFlash())
            changeStateFlash();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(Arrays.toString(MIME_TYPES));
        // EXTRA_MIME_TYPES carries the allowed list for the picker; for example, a launch of type
        // PHOTO offers only image types.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, MIME_TYPES);
        startActivityForResult(intent, GALLERY_IMAGE_REQUEST);
    }

    public void closeCamera() {
        Intent data = new Intent();
        // The caller receives RESULT_CANCELED, result type 1, and an approve flag that is true
        // exactly when a non-empty tip message was passed in.
        data.putExtra(EXTRA_RESULT_TYPE, 1); // 1 = close icon
        data.putExtra(EXTRA_IS_APPROVE, message != null && !message.isEmpty());
        setResult(RESULT_CANCELED, data);
        finish();
    }

    public void finishByResultOK(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    public CameraPresenter getPresenter() {
        return presenter;
    }
}
