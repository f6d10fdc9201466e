package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Camera.Video.Player.Utils;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;

/**
 * Builds one ExoPlayer for a PlayerView from a URL or a local file path, and releases it. The
 * playback settings apply to the player built last.
 */
public class VideoPlayerUtils {

    private final Context context;
    private SimpleExoPlayer player;
    private Player.Listener eventListener;

    public VideoPlayerUtils(Context context) {
        this.context = context;
    }

    /**
     * A source without a scheme is read as a local file path.
     */
    public void initPlayerFromUrl(PlayerView playerView, String url) {
        releasePlayer(playerView);
        player = new SimpleExoPlayer.Builder(context).build();
        if (eventListener != null) {
            player.addListener(eventListener);
        }
        playerView.setPlayer(player);
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(url));
        }
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
    }

    public void isAutoPlay(boolean autoPlay) {
        if (player != null) {
            player.setPlayWhenReady(autoPlay);
        }
    }

    public void setRepeatMode(@Player.RepeatMode int repeatMode) {
        if (player != null) {
            player.setRepeatMode(repeatMode);
        }
    }

    /**
     * Kept and added to every player built after this call, and to the current one.
     */
    public void setEventListener(Player.Listener listener) {
        if (player != null && eventListener != null) {
            player.removeListener(eventListener);
        }
        eventListener = listener;
        if (player != null && listener != null) {
            player.addListener(listener);
        }
    }

    public void releasePlayer(PlayerView playerView) {
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
