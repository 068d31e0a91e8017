// The app's screen helper: hands the screen size on to
// blankj's utilcode.
package com.belvovia.common.utils;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight(Context context) {
        return com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
    }
}
