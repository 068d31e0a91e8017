package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer, which no registry serves: a GSYMediaPlayerListener that ignores every event,
 * so callers override only what they need. It is no player, so it is never full screen nor started.
 */
public class GSYSimpleMediaListener implements GSYMediaPlayerListener {

    @Override
    public void onPrepared() {
    }

    @Override
    public void onAutoCompletion() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void onBackFullscreen() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoResume(boolean seek) {
    }

    @Override
    public boolean isFullState() {
        return false;
    }

    @Override
    public boolean isStarted() {
        return false;
    }
}
