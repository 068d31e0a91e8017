// The app's path helper: hands on to blankj's utilcode.
package com.belvovia.common.utils;

import android.content.Context;

public final class PathUtils {

    private PathUtils() {
    }

    /**
     * The app's internal cache folder (/data/data/<package>/cache).
     */
    public static String getInternalAppCachePath(Context context) {
        return com.blankj.utilcode.util.PathUtils.getInternalAppCachePath();
    }

    /**
     * The app's internal data folder (/data/data/<package>).
     */
    public static String getInternalAppDataPath(Context context) {
        return com.blankj.utilcode.util.PathUtils.getInternalAppDataPath();
    }
}
