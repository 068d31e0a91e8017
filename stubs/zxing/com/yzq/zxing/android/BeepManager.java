package com.yzq.zxing.android;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Stand-in for the beep manager of yzq's zxing scanner, which no registry serves: after a QR code is read it
 * plays a short tone and/or vibrates, as set. updatePrefs() turns the beep off while the phone's ringer is not
 * in normal mode, as a scanner should.
 */
public final class BeepManager {
    private static final long VIBRATE_MS = 200L;

    private final Activity activity;
    private boolean playBeep;
    private boolean vibrate;
    private boolean beepAllowed;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void updatePrefs() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        beepAllowed = playBeep && audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    public void playBeepSoundAndVibrate() {
        if (beepAllowed) {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_MS);
            }
        }
    }
}
