package com.a4x.player;

import android.content.Context;

import com.a4x.player.internal.Logger;
import com.a4x.player.internal.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the player SDK: initialises it (context, app, server node, token) and keeps
 * one player per camera serial number.
 */
public class A4xMediaPlayerController {
    private static final String TAG = "A4xMediaPlayerController";
    private static final A4xMediaPlayerController sInstance = new A4xMediaPlayerController();

    private final Map<String, IA4xMediaPlayer> mPlayers = new HashMap<>();

    private A4xMediaPlayerController() {
    }

    public static A4xMediaPlayerController instance() {
        return sInstance;
    }

    /**
     * May be called again, e.g. after a new login: the latest values are used by every player
     * from then on.
     */
    public void a4xSDKInit(Context context, A4xServiceContext.AppInfo appInfo, String serverUrl, String token) {
        Logger.d(TAG, "a4xSDKInit, serverUrl=" + serverUrl);
        A4xServiceContext.instance().init(context, appInfo, serverUrl, token);
    }

    /** The player of serialNumber, created on first use. */
    public synchronized IA4xMediaPlayer createPlayer(String serialNumber) {
        IA4xMediaPlayer player = mPlayers.get(serialNumber);
        if (player == null) {
            player = new MediaPlayer(serialNumber, A4xServiceContext.instance().getContext());
            mPlayers.put(serialNumber, player);
        }
        return player;
    }

    public synchronized IA4xMediaPlayer getPlayer(String serialNumber) {
        return mPlayers.get(serialNumber);
    }

    /** Releases and forgets the player of serialNumber; nothing happens for an unknown one. */
    public void destoryPlayer(String serialNumber) {
        IA4xMediaPlayer player;
        synchronized (this) {
            player = mPlayers.remove(serialNumber);
        }
        if (player != null) {
            Logger.d(TAG, "destoryPlayer, sn=" + serialNumber);
            player.release();
        }
    }
}
