// The app's device-info helper.
package com.belvovia.common.utils;

import android.os.Build;

public final class PhoneHardwareUtil {

    private PhoneHardwareUtil() {
    }

    /**
     * The phone's model name, e.g. "Pixel 7".
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
