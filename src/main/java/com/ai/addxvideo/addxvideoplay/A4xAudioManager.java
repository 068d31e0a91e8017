package com.ai.addxvideo.addxvideoplay;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.belvovia.common.utils.LogUtils;

/**
 * Plays short sounds of the settings screens (e.g. a doorbell tone to choose) one at a time:
 * play starts a sound, replacing the one playing, and pause stops it where it is (when the
 * screen goes away).
 */
public class A4xAudioManager {
    private static final String TAG = "A4xAudioManager";
    private static A4xAudioManager sInstance;

    private final Context mContext;
    private MediaPlayer mPlayer;

    private A4xAudioManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Null only without a context. */
    public static synchronized A4xAudioManager getInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new A4xAudioManager(context);
        }
        return sInstance;
    }

    /** Plays the sound at uri (a file, resource or web address) from its start. */
    public synchronized void play(Uri uri) {
        release();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(mContext, uri);
            player.setOnCompletionListener(mp -> release());
            player.prepare();
            player.start();
            mPlayer = player;
        } catch (Exception e) {
            LogUtils.w(TAG, "cannot play " + uri + ": " + e);
            player.release();
        }
    }

    public synchronized void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    private synchronized void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
