// The app's system helper: vibrates the phone.
package com.belvovia.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class SystemUtil {

    private SystemUtil() {
    }

    /**
     * One vibration of the given length in ms (needs the VIBRATE permission).
     */
    @SuppressWarnings("deprecation")
    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }
}
