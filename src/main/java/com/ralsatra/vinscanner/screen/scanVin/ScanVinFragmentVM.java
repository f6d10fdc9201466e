/*
 * View model for the camera scan screen. It configures a VisionHelper from the vision module and
 * exposes the camera source, focus rectangle, flash and tip state as observable fields for data
 * binding. The real-view callback stores the full view rectangle. The detect-view callback shifts
 * the focus rectangle up by the toolbar height and passes both rectangles to the helper. Each
 * non-null detection goes to the result callback. A delayed message may show a tip, and onDestroy
 * releases the media player and the vision helper.
 */
package com.ralsatra.vinscanner.screen.scanVin;

import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.helper.Utils;
import com.ralsatra.vinscanner.helper.vision.CameraSource;
import com.ralsatra.vinscanner.helper.vision.DetectViewBuildedCallback;
import com.ralsatra.vinscanner.helper.vision.VisionHelper;
import com.ralsatra.vinscanner.helper.vision.darkenedFocus.drawer.Drawer;
import com.ralsatra.vinscanner.helper.vision.tip.TouchableListener;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.VisionModule;
import com.ralsatra.vinscanner.screen.base.fragment.BaseFragmentViewModel;
import com.ralsatra.vinscanner.screen.processingVin.ResultCallback;

public class ScanVinFragmentVM extends BaseFragmentViewModel<ScanVinFragment> {

    private MediaPlayer mMediaPlayer;
    private VisionHelper mVisionHelper;
    /**
     * The scan sound plays only on the first forwarded detection in this view model's lifetime.
     */
    private boolean isFirstSongPlay = true;
    private Rect realRect;
    private ResultCallback mResultCallback;
    /**
     * Milliseconds before the tip message fires, 5000 meaning five seconds.
     */
    public static final long TIP_DELAY = 5000;
    public static final int TIP_MESSAGE = 1;

    public final ObservableField<CameraSource> cameraSource = new ObservableField<>();
    public final ObservableField<Rect> rectFocus = new ObservableField<>();
    public final ObservableBoolean stateFlash = new ObservableBoolean(false);
    public final ObservableBoolean visibleFlash = new ObservableBoolean(false);
    public final ObservableField<String> typeDarkView = new ObservableField<>();
    public final ObservableField<Drawer> drawer = new ObservableField<>();
    public final ObservableFloat percentWidth = new ObservableFloat();
    public final ObservableFloat percentHeight = new ObservableFloat();
    public final ObservableField<String> aspectRatio = new ObservableField<>();
    public final ObservableBoolean visibleTip = new ObservableBoolean(false);
    public final ObservableField<DetectViewBuildedCallback> realViewCallback;
    public final ObservableField<DetectViewBuildedCallback> detectViewCallback;
    public final ObservableField<TouchableListener> onTouchListener;

    private VisionModule module;
    private int type;

    private Handler timeHandler;

    public ScanVinFragmentVM(ScanVinFragment fragment, VisionModule module, int type) {
        super(fragment);
        this.module = module;
        this.type = type;
        // Flash visibility depends on whether the device reports a camera flash feature.
        isVisibleFlash();
        // Creates mVisionHelper here in the constructor, so it exists before either binding
        // callback can call it.
        prepareDetectionWork();
        drawer.set(module.drawer());
        typeDarkView.set(module.type());
        // Until this callback runs, realRect stays null, and that null is what the detect-view
        // callback passes to setRect.
        realViewCallback = new ObservableField<>((DetectViewBuildedCallback) realRect -> this.realRect = realRect);
        detectViewCallback = new ObservableField<>((DetectViewBuildedCallback) rect -> {
            int heightToolbar = Utils.getHeightToolbar(getActivity());
            // For example, with a toolbar height of 56 and a rect spanning top 300 to bottom 500,
            // the helper receives top 244 and bottom 444. rectFocus keeps the unshifted rect for
            // drawing.
            Rect rect1 = new Rect(rect.left, rect.top - heightToolbar, rect.right, rect.bottom - heightToolbar);
            mVisionHelper.setRect(rect1, realRect);
            rectFocus.set(rect);
        });
        // Any touch on the scan view hides the tip.
        onTouchListener = new ObservableField<>((TouchableListener) event -> visibleTip.set(false));
        timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The message is scheduled for any module when type is 2, but the tip appears only
                // if the module type is "vin".
                if (module.type().equals("vin"))
                    visibleTip.set(true);
            }
        };
    }

    public void onNavigationIconClicked(View view) {
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Only application type 2 schedules the tip, so other types never show it.
        if (type == 2) {
            timeHandler.sendEmptyMessageDelayed(TIP_MESSAGE, TIP_DELAY);
        }
    }

    @Override
    public void onDestroy() {
        timeHandler = null;
        // Frees the sound player and the vision helper before the base teardown runs.
        mMediaPlayer.release();
        mVisionHelper.release();
        super.onDestroy();
    }

    private void isVisibleFlash() {
        visibleFlash.set(getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH));
    }

    public void changeStateFlash() {
        // Toggles the observable first, then applies the new value to the camera flash.
        stateFlash.set(!stateFlash.get());
        mVisionHelper.turnFlash(stateFlash.get());
    }

    public void setVinResultCallback(ResultCallback vinResultCallback) {
        mResultCallback = vinResultCallback;
    }

    private void changeSizeDetection() {
        percentWidth.set(module.percentWidth());
        // Width and height are the module's percentages for the detection area, exposed for the
        // layout through binding.
        float percentHeight = module.percentHeight();
        this.percentHeight.set(percentHeight);
    }

    private void prepareDetectionWork() {
        changeSizeDetection();
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.ring_scan);
        mVisionHelper = new VisionHelper(getActivity(), getActivity().getWindowManager());
        // Parser and detect types both come from the module, and they are set before the camera
        // source is created.
        mVisionHelper.setParser(module.initParser());
        mVisionHelper.setDetectTypes(module.detectTypes());
        mVisionHelper.createCameraSource();
        cameraSource.set(mVisionHelper.getCameraSource());
        mVisionHelper.setVisionDetectedCallback((vin, detectType, enterType) -> {
            // Null values and a missing callback are dropped silently. Every other detection is
            // forwarded, though only the first one plays the sound.
            if (vin != null && mResultCallback != null) {
                if (isFirstSongPlay) {
                    mMediaPlayer.start();
                    isFirstSongPlay = false;
                }
                mResultCallback.result(vin, detectType, enterType);
            }
        });
    }
}
