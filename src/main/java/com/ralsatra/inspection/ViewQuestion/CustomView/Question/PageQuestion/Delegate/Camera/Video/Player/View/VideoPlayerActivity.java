/*
 * Reads a MediaFile and two flags from the launching intent in onCreate, builds the player in each
 * onStart and releases it in each onStop, so a new player starts from the beginning whenever the
 * screen comes back into view. The two buttons and the back key end the screen through retake or
 * upload, each of which sets the result before finishing; in play-only mode the buttons are hidden
 * and back behaves as usual.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Player.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.FileUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Player.Utils.VideoPlayerUtils;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

/**
 * Plays one video. Opened from the camera with a new clip (request 21), it offers to upload the
 * clip, which returns media_file_path and media_type, or to take it again, which deletes it. With
 * "only_play_video" it only plays.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    /**
     * Keys of the launching intent's extras; the last three name the result extras and the media
     * type value sent back on upload.
     */
    public static final String EXTRA_VIDEO_FILE = "video_file";
    public static final String EXTRA_AUTO_PLAY = "auto_play";
    public static final String EXTRA_ONLY_PLAY_VIDEO = "only_play_video";
    public static final String EXTRA_MEDIA_FILE_PATH = "media_file_path";
    public static final String EXTRA_MEDIA_TYPE = "media_type";
    public static final String MEDIA_TYPE_VIDEO = "video";

    private PlayerView playerView;
    private VideoPlayerUtils videoPlayerUtils;
    private MediaFile videoFile;
    private boolean autoPlay;
    private boolean onlyPlayVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        playerView = findViewById(R.id.video_player_view);
        View actionsLayout = findViewById(R.id.layout_video_actions);

        // videoFile is null when the extra is missing; getVideoSource, retake and upload each
        // check for that before using it.
        videoFile = getIntent().getParcelableExtra(EXTRA_VIDEO_FILE);
        autoPlay = getIntent().getBooleanExtra(EXTRA_AUTO_PLAY, false);
        onlyPlayVideo = getIntent().getBooleanExtra(EXTRA_ONLY_PLAY_VIDEO, false);

        // This only hides the buttons; the back key is switched separately in onBackPressed.
        actionsLayout.setVisibility(onlyPlayVideo ? View.GONE : View.VISIBLE);
        findViewById(R.id.button_video_retake).setOnClickListener(v -> retake());
        findViewById(R.id.button_video_upload).setOnClickListener(v -> upload());

        // Created once and reused across every start and stop; the helper holds at most one
        // player, because it releases the old one before building another.
        videoPlayerUtils = new VideoPlayerUtils(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With no playable source the view gets no player and nothing plays.
        String source = getVideoSource();
        if (source != null) {
            videoPlayerUtils.initPlayerFromUrl(playerView, source);
            // Set after the player is built, since the helper applies these settings only to a
            // player that already exists.
            videoPlayerUtils.isAutoPlay(autoPlay);
            videoPlayerUtils.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    protected void onStop() {
        // Releasing here, before super.onStop, frees the player each time the screen leaves view;
        // the next onStart builds a new one.
        videoPlayerUtils.releasePlayer(playerView);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (onlyPlayVideo) {
            super.onBackPressed();
        } else {
            // Outside play-only mode, back counts as a retake, so the clip is deleted and the
            // result is cancelled.
            retake();
        }
    }

    /**
     * A local file is played when it exists, otherwise the uploaded URL.
     */
    private String getVideoSource() {
        if (videoFile == null) {
            return null;
        }
        if (FileUtils.isExist(videoFile.getFilePath())) {
            return videoFile.getFilePath();
        }
        // An empty URL counts as no source, so onStart builds no player.
        String url = videoFile.getUrl();
        return url != null && !url.isEmpty() ? url : null;
    }

    private void retake() {
        if (videoFile != null) {
            // The clip is deleted before the cancelled result is set.
            FileUtils.delete(videoFile.getFilePath());
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    private void upload() {
        // Without a file on disk there is nothing to send back, so this takes the retake path and
        // the result is cancelled.
        if (videoFile == null || !FileUtils.isExist(videoFile.getFilePath())) {
            retake();
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_MEDIA_FILE_PATH, videoFile.getFilePath());
        data.putExtra(EXTRA_MEDIA_TYPE, MEDIA_TYPE_VIDEO);
        setResult(RESULT_OK, data);
        finish();
    }
}
