// The app's toast helper: hands on to blankj's utilcode
// ToastUtils; an empty text shows nothing.
package com.ai.addxbase.util;

import android.text.TextUtils;

public class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(int resId) {
        com.blankj.utilcode.util.ToastUtils.showShort(resId);
    }

    public static void showShort(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        com.blankj.utilcode.util.ToastUtils.showShort(text);
    }
}
