package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for Tencent push's client, which no registry serves. registerPush gives the device a token (made once
 * and kept in the app's preferences, as a push service's registration is); bindAccount ties an account to it and
 * delAccount unties it. Results reach the callback on the main thread. Messages reach the app through
 * XGPushBaseReceiver's broadcasts.
 */
public final class XGPushManager {
    private static final String PREFS = "tpns_stand_in";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ACCOUNT = "account";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private XGPushManager() {
    }

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        final String registered = token;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(registered, 0);
            }
        });
    }

    public static void bindAccount(Context context, final String account, final XGIOperateCallback callback) {
        final SharedPreferences prefs = prefs(context);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (prefs.getString(KEY_TOKEN, null) == null) {
                    callback.onFail(account, -1, "not registered");
                } else if (TextUtils.isEmpty(account)) {
                    callback.onFail(account, -2, "empty account");
                } else {
                    prefs.edit().putString(KEY_ACCOUNT, account).apply();
                    callback.onSuccess(account, 0);
                }
            }
        });
    }

    public static void delAccount(Context context, String account) {
        SharedPreferences prefs = prefs(context);
        if (account != null && account.equals(prefs.getString(KEY_ACCOUNT, null))) {
            prefs.edit().remove(KEY_ACCOUNT).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
