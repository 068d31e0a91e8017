package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer, which no registry serves: the app-facing callbacks of a player, set through
 * GSYVideoOptionBuilder.setVideoAllCallBack. url is the played URL; objects are {title, player}, and for
 * onPlayError a third element, the error text.
 */
public interface VideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    /** Playback (re)started: after prepare or on resume. */
    void onVideoPlaying();
}
