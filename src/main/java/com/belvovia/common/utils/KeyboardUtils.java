// The app's keyboard helper: hands on to blankj's
// utilcode.
package com.belvovia.common.utils;

import android.app.Activity;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideSoftInput(Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
    }

    /**
     * Clears the input method manager's hold on the activity's views, so a finished activity can
     * be collected.
     */
    public static void fixSoftInputLeaks(Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.fixSoftInputLeaks(activity);
    }
}
