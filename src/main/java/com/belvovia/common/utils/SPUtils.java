// The app's preferences helper: every instance reads
// and writes the app's preferences file Const.Sp.NAME_SP_APP through blankj's utilcode SPUtils.
package com.belvovia.common.utils;

import android.content.Context;

import com.belvovia.common.Const;

public final class SPUtils {
    private static volatile SPUtils sInstance;

    private final com.blankj.utilcode.util.SPUtils mSp;

    private SPUtils() {
        mSp = com.blankj.utilcode.util.SPUtils.getInstance(Const.Sp.NAME_SP_APP);
    }

    /**
     * The context is not needed: utilcode reaches the file through the application.
     */
    public static SPUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SPUtils.class) {
                if (sInstance == null) {
                    sInstance = new SPUtils();
                }
            }
        }
        return sInstance;
    }

    public void put(String key, String value) {
        mSp.put(key, value);
    }

    public void put(String key, int value) {
        mSp.put(key, value);
    }

    public void put(String key, boolean value) {
        mSp.put(key, value);
    }

    public String getString(String key, String defaultValue) {
        return mSp.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mSp.getInt(key, defaultValue);
    }

    /**
     * False when the key was never written.
     */
    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSp.getBoolean(key, defaultValue);
    }
}
