// The app's named-preferences helper: wraps the
// SharedPreferences file of the given name (the permission steps pass "addx").
package com.belvovia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefsUtils {
    private final SharedPreferences mPrefs;

    public SharePrefsUtils(Context context, String name) {
        mPrefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }
}
