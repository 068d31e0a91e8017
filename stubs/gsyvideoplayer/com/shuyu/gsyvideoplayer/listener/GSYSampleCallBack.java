package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer, which no registry serves: a VideoAllCallBack that ignores every callback,
 * so callers override only what they need.
 */
public class GSYSampleCallBack implements VideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onVideoPlaying() {
    }
}
