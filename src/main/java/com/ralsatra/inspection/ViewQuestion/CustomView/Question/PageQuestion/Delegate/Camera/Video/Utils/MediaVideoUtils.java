/*
 * Holds one MediaRecorder and the path of the clip set up last. The caller passes the sensor
 * orientation first, then calls setUpMediaRecorder before recording, stopRecordingVideo after it
 * and releaseMediaRecorder when done; getMediaRecorder exposes the prepared recorder to the
 * caller. After a stop the recorder is reset, so it can be set up again for the next clip, and the
 * stored path is replaced on each setup.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Utils;

import android.media.MediaRecorder;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Surface;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsatra.inspection.Utils.FileUtils;

import java.io.IOException;

/**
 * Owns the MediaRecorder of a video question: sets it up for one clip in a new .mp4 file, stops
 * and releases it.
 */
public class MediaVideoUtils {

    private static final String TAG = "MediaVideoUtils";
    private static final String VIDEO_EXTENSION = ".mp4";
    private static final int VIDEO_BIT_RATE = 5000000;
    private static final int VIDEO_FRAME_RATE = 30;

    private static final int SENSOR_ORIENTATION_DEFAULT_DEGREES = 90;
    private static final int SENSOR_ORIENTATION_INVERSE_DEGREES = 270;
    /**
     * Orientation hints in degrees for each display rotation: the default table is used when the
     * sensor is mounted at 90 degrees and the inverse table when it is mounted at 270.
     */
    private static final SparseIntArray DEFAULT_ORIENTATIONS = new SparseIntArray();
    private static final SparseIntArray INVERSE_ORIENTATIONS = new SparseIntArray();

    static {
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_0, 90);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_90, 0);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_180, 270);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_270, 180);

        INVERSE_ORIENTATIONS.append(Surface.ROTATION_0, 270);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_90, 180);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_180, 90);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_270, 0);
    }

    private final AppCompatActivity activity;
    private MediaRecorder mediaRecorder;
    private Integer sensorOrientation;
    private String videoFilePath;

    public MediaVideoUtils(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * May be null; setUpMediaRecorder then sets no orientation hint.
     */
    public void initOrientation(Integer sensorOrientation) {
        this.sensorOrientation = sensorOrientation;
    }

    /**
     * Keeps an existing recorder, so this creates one only at first use or after
     * releaseMediaRecorder.
     */
    public void initMediaRecord() {
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
    }

    /**
     * Prepares the recorder for a new clip of the given size in a new file.
     */
    public void setUpMediaRecorder(int width, int height) throws IOException {
        initMediaRecord();
        videoFilePath = FileUtils.getFilePath(activity, VIDEO_EXTENSION);

        // MediaRecorder needs this order: sources, then output format, then the output file,
        // encoding settings and encoders, then prepare; calling them out of order throws
        // IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(videoFilePath);
        mediaRecorder.setVideoEncodingBitRate(VIDEO_BIT_RATE);
        mediaRecorder.setVideoFrameRate(VIDEO_FRAME_RATE);
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // Example: a sensor at 90 degrees with the display at ROTATION_90 gives a hint of 0, and
        // at ROTATION_0 it gives 90. A sensor at any other angle leaves the hint unset.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (sensorOrientation != null) {
            if (sensorOrientation == SENSOR_ORIENTATION_DEFAULT_DEGREES) {
                mediaRecorder.setOrientationHint(DEFAULT_ORIENTATIONS.get(rotation));
            } else if (sensorOrientation == SENSOR_ORIENTATION_INVERSE_DEGREES) {
                mediaRecorder.setOrientationHint(INVERSE_ORIENTATIONS.get(rotation));
            }
        }
        // An IOException from prepare goes to the caller; by then videoFilePath already holds the
        // new path.
        mediaRecorder.prepare();
    }

    public MediaRecorder getMediaRecorder() {
        return mediaRecorder;
    }

    /**
     * A clip stopped before any frame was written is removed.
     */
    public void stopRecordingVideo() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            // The exception is logged and swallowed, so the caller never sees a failed stop, and
            // getVideoFilePath still returns the path of the deleted file.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopRecordingVideo: ", e);
            FileUtils.delete(videoFilePath);
        }
        // Puts the recorder back in its idle state so setUpMediaRecorder can configure it again
        // without building a new one.
        mediaRecorder.reset();
    }

    public void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            // Clearing the field makes stopRecordingVideo do nothing and lets initMediaRecord
            // build a fresh recorder.
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }
}
