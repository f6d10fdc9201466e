/*
 * Shows the live camera preview for scanning and hands each detected code to the
 * ScanResultCallback set by its host. On every resume it checks for a camera flash, builds a new
 * VisionHelper and camera source, and registers a SurfaceHolder callback. That callback starts the
 * camera when the preview surface is created and stops it when the surface is destroyed. The flash
 * button toggles torch mode through the helper, and the close button goes to the activity's back
 * handling.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Screen.ScanVin;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Vision.CameraSource;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Vision.VisionHelper;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Screen.ProcessingVin.ScanResultCallback;

import java.io.IOException;

public class ScanFragment extends Fragment {

    private SurfaceView surfaceViewCamera;
    private ImageView imageViewFlash;
    private ImageView imageViewClose;

    /**
     * Current torch state. It starts false, so the first tap turns the torch on.
     */
    private boolean stateFlash;
    private VisionHelper mVisionHelper;
    private MediaPlayer mMediaPlayer;

    private boolean isFirstSongPlay = true;

    private ScanResultCallback mScanResultCallback;

    public ScanFragment() {
    }

    public static ScanFragment newInstance() {

        Bundle args = new Bundle();

        ScanFragment fragment = new ScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_scanner, container, false);

        surfaceViewCamera = view.findViewById(R.id.surface_view_camera);
        imageViewFlash = view.findViewById(R.id.image_view_flash);
        imageViewClose = view.findViewById(R.id.image_view_cross);

        imageViewFlash.setOnClickListener(view1 -> changeStateFlash());

        imageViewClose.setOnClickListener(view1 -> closeScanner());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flash support is rechecked on each resume. Without a flash the button becomes INVISIBLE,
        // so it keeps its layout space.
        isVisibleFlash();

        prepareDetectionWork();
    }

    @Override
    public void onDestroy() {
        mMediaPlayer.release();
        mVisionHelper.release();
        super.onDestroy();
    }

    /**
     * Leaves through the host activity's back handling rather than finishing it directly, so no
     * code is reported.
     */
    public void closeScanner() {
        getActivity().onBackPressed();
    }

    private void isVisibleFlash() {
        imageViewFlash.setVisibility(
                getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) ? View.VISIBLE : View.INVISIBLE
        );
    }

    public void changeStateFlash() {
        // stateFlash is flipped before it is passed on, so the torch and the icon below both
        // follow the new value.
        mVisionHelper.turnFlash(stateFlash = !stateFlash);
        imageViewFlash.setImageResource(stateFlash ? R.drawable.ic_flash_on_white : R.drawable.ic_flash_off_white);
    }

    private void prepareDetectionWork() {
        // A player left from an earlier resume is released before a new one is created for the
        // scan sound.
        if (mMediaPlayer != null) mMediaPlayer.release();
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.ring_scan);
        // A new helper is built on each resume, so its camera source and detectors are new each
        // time.
        mVisionHelper = new VisionHelper(getActivity(), getActivity().getWindowManager());

        mVisionHelper.createCameraSource();
        // prepareCamera does nothing when the camera permission is not held, so in that case no
        // preview starts.
        prepareCamera(mVisionHelper.getCameraSource());

        // Null codes are dropped, and so are codes that arrive before setVinResultCallback. Every
        // other detection is forwarded to the host.
        mVisionHelper.setVisionDetectedCallback(vinCode -> {
            if (vinCode != null) {
                if (mScanResultCallback != null) {
                    if (isFirstSongPlay) {
                        isFirstSongPlay = false;
                    }
                    mScanResultCallback.scanResult(vinCode);
                }
            }
        });
    }

    public void setVinResultCallback(ScanResultCallback scanResultCallback) {
        this.mScanResultCallback = scanResultCallback;
    }

    /**
     * Lint's missing-permission warning is suppressed because the condition below checks the
     * camera permission.
     */
    @SuppressLint("MissingPermission")
    public void prepareCamera(CameraSource cameraSource) {
        if (cameraSource != null && Utils.checkCameraPermissions(getActivity())) {
            surfaceViewCamera.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    // start needs the holder's surface, which exists once surfaceCreated fires. IO
                    // and runtime failures are only printed and are otherwise ignored.
                    try {
                        cameraSource.start(surfaceHolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    // Stops frame delivery when the surface goes away. The camera source itself is
                    // released later, in onDestroy, through VisionHelper.release.
                    cameraSource.stop();
                }
            });
        }
    }
}
