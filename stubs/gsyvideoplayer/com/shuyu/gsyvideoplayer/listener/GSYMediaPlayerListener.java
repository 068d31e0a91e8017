package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer, which no registry serves: what a video manager tells the view it plays for
 * (its current listener) and what the app asks that view. Players implement it; GSYSimpleMediaListener is
 * the no-op base for one-off listeners.
 */
public interface GSYMediaPlayerListener {

    /** The media is ready to play. */
    void onPrepared();

    /** Playback reached the end of the media. */
    void onAutoCompletion();

    /** Playback was stopped from outside (another player took the manager, or it was released). */
    void onCompletion();

    /** The player failed; what/extra as in android.media.MediaPlayer.OnErrorListener. */
    void onError(int what, int extra);

    /** Leave the full-screen copy and return to the normal view. */
    void onBackFullscreen();

    void onVideoPause();

    /** Same as onVideoResume(true). */
    void onVideoResume();

    /** Resumes a paused video; with seek, from the position saved at pause. */
    void onVideoResume(boolean seek);

    /** True while this player (or its copy) is shown full screen. */
    boolean isFullState();

    /** True from startPlayLogic until playback ends, fails or is stopped (preparing, playing or paused). */
    boolean isStarted();
}
