package com.ai.addxvideo.addxvideoplay;

import android.content.Context;
import android.media.AudioManager;

/**
 * Volume keys of the live views: the media stream for players that play as media, the call
 * stream for the WebRTC players (their audio runs in communication mode).
 */
public class AddxAudioSet {

    public static void raiseMusicVolume(Context context) {
        adjust(context, AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE);
    }

    public static void lowerMusicVolume(Context context) {
        adjust(context, AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER);
    }

    public static void raiseCallVolume(Context context) {
        adjust(context, AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE);
    }

    public static void lowerCallVolume(Context context) {
        adjust(context, AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER);
    }

    private static void adjust(Context context, int stream, int direction) {
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustStreamVolume(stream, direction, AudioManager.FLAG_SHOW_UI);
        }
    }
}
