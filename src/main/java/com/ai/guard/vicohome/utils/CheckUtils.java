/*
 * Debounces taps: isFastClick returns true when under 1000 ms have passed since the last accepted
 * tap, which is held in one static field.
 */
package com.ai.guard.vicohome.utils;

public class CheckUtils {
    private static long lastClickTime;
    private static final int CLICK_TIME=1000;
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < CLICK_TIME) {
            return true;
        }
        // Only accepted taps move the window, so taps at 0, 600 and 1100 ms give false, true and
        // false.
        lastClickTime = time;
        return false;
    }

}
