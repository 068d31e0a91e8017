package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;

/**
 * Stand-in for GSYVideoPlayer, which no registry serves: the media engine a GSYVideoBaseManager drives.
 * SystemPlayerManager is the android.media.MediaPlayer one. An instance is reused: each initVideoPlayer
 * drops the previous media and prepares the new one asynchronously, reporting to the given Listener on the
 * main thread.
 */
public interface IPlayerManager {

    interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);
    }

    void initVideoPlayer(Context context, String url, Listener listener);

    /** Where video is drawn; null detaches. Kept across initVideoPlayer calls. */
    void setDisplay(Surface surface);

    /** Kept across initVideoPlayer calls. */
    void setNeedMute(boolean needMute);

    void start();

    void pause();

    void seekTo(long position);

    boolean isPlaying();

    long getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    void release();
}
