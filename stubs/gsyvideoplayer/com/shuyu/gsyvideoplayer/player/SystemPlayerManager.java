/*
 * Plays one URL at a time on an android.media.MediaPlayer and reports prepare, completion and
 * error to a single Listener. Unlike the library's class, whose initVideoPlayer takes a Message
 * carrying the URL, a list of player options and a cache manager, this one takes only the URL and
 * the listener and never caches.
 */
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

/**
 * Stand-in for GSYVideoPlayer, which no registry serves: IPlayerManager over android.media.MediaPlayer,
 * the default engine of GSYVideoBaseManager. Calls before the media is prepared are ignored.
 */
public class SystemPlayerManager implements IPlayerManager {

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private Surface surface;
    private boolean needMute;

    @Override
    public void initVideoPlayer(Context context, String url, final Listener listener) {
        release();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp == mediaPlayer) {
                prepared = true;
                listener.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) {
                listener.onCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                prepared = false;
                listener.onError(what, extra);
            }
            return true;
        });
        try {
            player.setDataSource(context, Uri.parse(url));
            if (surface != null) {
                player.setSurface(surface);
            }
            applyVolume();
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            release();
            listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = needMute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(long position) {
        if (prepared) {
            mediaPlayer.seekTo((int) position);
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getVideoWidth() {
        return prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public void release() {
        prepared = false;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }
}
