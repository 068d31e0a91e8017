/*
 * Static helpers that get the AudioManager from a context and change its mode or speakerphone
 * routing; each one does nothing when the context is null or no audio service is returned.
 */
package com.a4x.player.internal;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio routing for live audio and talk: the AudioManager mode and whether the sound goes to the
 * loudspeaker or the earpiece (handset).
 */
public class A4xAudioSet {
    private static final String TAG = "A4xAudioSet";

    public static void setVoiceMode(Context context, int mode) {
        AudioManager audioManager = audioManager(context);
        // The mode is only set when it differs from the current one, so repeated calls neither log
        // nor change anything.
        if (audioManager != null && audioManager.getMode() != mode) {
            Logger.d(TAG, "setVoiceMode " + mode);
            audioManager.setMode(mode);
        }
    }

    public static void changeToSpeaker(Context context) {
        AudioManager audioManager = audioManager(context);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(true);
        }
    }

    public static void changeToHeadset(Context context) {
        AudioManager audioManager = audioManager(context);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
        }
    }

    private static AudioManager audioManager(Context context) {
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
