package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

import java.lang.ref.WeakReference;

/**
 * Stand-in for GSYVideoPlayer, which no registry serves: one playback slot. It owns a play manager
 * (IPlayerManager, made by getPlayManager() when a subclass calls init()), the mute flag, and the player view
 * it currently plays for (listener) plus the one that handed over to a full-screen copy (lastListener).
 * Media events go to the current listener. Listeners are held weakly so a manager does not keep an activity.
 */
public class GSYVideoBaseManager {

    protected IPlayerManager playerManager;

    private WeakReference<GSYMediaPlayerListener> listener;
    private WeakReference<GSYMediaPlayerListener> lastListener;
    private boolean needMute;
    private String playTag = "";
    private int playPosition = -22;

    private final IPlayerManager.Listener events = new IPlayerManager.Listener() {
        @Override
        public void onPrepared() {
            GSYMediaPlayerListener l = listener();
            if (l != null) {
                l.onPrepared();
            }
        }

        @Override
        public void onCompletion() {
            GSYMediaPlayerListener l = listener();
            if (l != null) {
                l.onAutoCompletion();
            }
        }

        @Override
        public void onError(int what, int extra) {
            GSYMediaPlayerListener l = listener();
            if (l != null) {
                l.onError(what, extra);
            }
        }
    };

    protected GSYVideoBaseManager() {
    }

    /** Creates the play manager; subclasses call it from their constructor. */
    protected void init() {
        playerManager = getPlayManager();
        playerManager.setNeedMute(needMute);
    }

    /** The engine this manager drives; the default plays through android.media.MediaPlayer. */
    protected IPlayerManager getPlayManager() {
        return new SystemPlayerManager();
    }

    public GSYMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener == null ? null : lastListener.get();
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener == null ? null : new WeakReference<>(lastListener);
    }

    /** Drops any previous media and prepares url; the outcome goes to the current listener. */
    public void prepare(Context context, String url) {
        Context app = context.getApplicationContext();
        playerManager.initVideoPlayer(app != null ? app : context, url, events);
    }

    public void setDisplay(Surface surface) {
        playerManager.setDisplay(surface);
    }

    public void start() {
        playerManager.start();
    }

    public void pause() {
        playerManager.pause();
    }

    public void seekTo(long position) {
        playerManager.seekTo(position);
    }

    public long getCurrentPosition() {
        return playerManager.getCurrentPosition();
    }

    public int getVideoWidth() {
        return playerManager.getVideoWidth();
    }

    public int getVideoHeight() {
        return playerManager.getVideoHeight();
    }

    public boolean isPlaying() {
        return playerManager != null && playerManager.isPlaying();
    }

    public void releaseMediaPlayer() {
        if (playerManager != null) {
            playerManager.release();
        }
    }

    /** The tag of the list (screen) whose player is using this manager; set when a player starts. */
    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag == null ? "" : playTag;
    }

    /** The list position of the player using this manager; set when a player starts. */
    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (playerManager != null) {
            playerManager.setNeedMute(needMute);
        }
    }
}
