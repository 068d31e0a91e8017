// The app's size helper: hands dp/px conversion and the
// screen size on to blankj's utilcode. The int overloads serve Kotlin callers passing Int.
package com.belvovia.common.utils;

import android.content.Context;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return com.blankj.utilcode.util.SizeUtils.dp2px(dpValue);
    }

    public static int dp2px(int dpValue) {
        return com.blankj.utilcode.util.SizeUtils.dp2px(dpValue);
    }

    public static int px2dp(int pxValue) {
        return com.blankj.utilcode.util.SizeUtils.px2dp(pxValue);
    }

    /**
     * Full screen width in px; the context is not needed, utilcode reads the display itself.
     */
    public static int getScreenWidth(Context context) {
        return com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight(Context context) {
        return com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
    }
}
