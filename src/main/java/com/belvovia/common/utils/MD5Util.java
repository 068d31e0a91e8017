// The app's hash helper: the MD5 of a string as 32
// lower-case hex digits, through blankj's utilcode.
package com.belvovia.common.utils;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Locale;

public final class MD5Util {

    private MD5Util() {
    }

    public static String md5(String text) {
        return EncryptUtils.encryptMD5ToString(text == null ? "" : text).toLowerCase(Locale.US);
    }
}
