package com.ai.addxnet;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The network settings kept on the phone: the service's base URL (key_local_base_url; ApiClient and the other
 * clients rebuild themselves when it changes) and the last account that logged in.
 */
public class NetSharePreManager {
    private static final String NAME = "addx_net";
    private static final String KEY_BASE_URL = "key_local_base_url";
    private static final String KEY_ACCOUNT = "key_account";
    private static volatile NetSharePreManager sInstance;

    private final SharedPreferences mPreferences;

    private NetSharePreManager(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static NetSharePreManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NetSharePreManager.class) {
                if (sInstance == null) {
                    sInstance = new NetSharePreManager(context);
                }
            }
        }
        return sInstance;
    }

    public String getBaseUrl() {
        return mPreferences.getString(KEY_BASE_URL, null);
    }

    /** Stored at once (commit), so a client rebuilt by the change listener reads the new URL. */
    public void setBaseUrl(String baseUrl) {
        mPreferences.edit().putString(KEY_BASE_URL, baseUrl).commit();
    }

    public void setAccount(String account) {
        mPreferences.edit().putString(KEY_ACCOUNT, account).apply();
    }

    /** SharedPreferences keeps listeners weakly: the listener must be held by its owner. */
    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferences.registerOnSharedPreferenceChangeListener(listener);
    }
}
