// The app's account store: keeps the signed-in account
// (LoginInfoBean with its UserBean) in memory and, as fastjson text, in the app's preferences, so
// a login survives an app restart until clearInfo.
package com.ai.addxbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ai.addx.model.LoginInfoBean;
import com.ai.addx.model.UserBean;
import com.alibaba.fastjson.JSON;
import com.belvovia.common.Const;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.Utils;

import java.util.Locale;

public class AccountManager {
    private static final String TAG = "AccountManager";
    /**
     * LoginInfoBean.state of a signed-in account.
     */
    private static final int STATE_LOGIN = 1;

    private static volatile AccountManager sInstance;

    private LoginInfoBean mInfo;
    private boolean mLoaded;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        if (sInstance == null) {
            synchronized (AccountManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountManager();
                }
            }
        }
        return sInstance;
    }

    private static SharedPreferences prefs() {
        Context context = A4xContext.getInstance().getmContext();
        if (context == null) {
            context = Utils.getApp();
        }
        return context.getSharedPreferences(Const.Sp.NAME_SP_APP, Context.MODE_PRIVATE);
    }

    /**
     * Reads the saved account once, on first use.
     */
    private synchronized void load() {
        if (mLoaded) {
            return;
        }
        mLoaded = true;
        String json = prefs().getString(Const.Sp.KEY_USER_LOGIN_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            mInfo = JSON.parseObject(json, LoginInfoBean.class);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "saved login info unreadable, dropped", e);
            prefs().edit().remove(Const.Sp.KEY_USER_LOGIN_INFO).apply();
        }
        syncContext();
    }

    private void save() {
        if (mInfo == null) {
            prefs().edit().remove(Const.Sp.KEY_USER_LOGIN_INFO).apply();
        } else {
            prefs().edit().putString(Const.Sp.KEY_USER_LOGIN_INFO, JSON.toJSONString(mInfo)).apply();
        }
        syncContext();
    }

    /**
     * Keeps the token and user id A4xContext hands out in step with the account.
     */
    private void syncContext() {
        A4xContext context = A4xContext.getInstance();
        context.setmToken(currentToken());
        context.setmUserid(getUserId());
    }

    private String currentToken() {
        UserBean user = getUser();
        if (user == null || user.getToken() == null) {
            return "";
        }
        String token = user.getToken().getToken();
        return token == null ? "" : token;
    }

    public synchronized LoginInfoBean getInfo() {
        load();
        return mInfo;
    }

    public synchronized void updateInfo(LoginInfoBean info) {
        mLoaded = true;
        mInfo = info;
        save();
    }

    public synchronized UserBean getUser() {
        load();
        return mInfo == null ? null : mInfo.getUser();
    }

    /**
     * Replaces the user of the saved account (e.g. after a rename). Without a saved account
     * there is nobody to update, and the call is ignored.
     */
    public synchronized void updateUser(UserBean user) {
        load();
        if (mInfo == null) {
            LogUtils.w(TAG, "updateUser without a saved account, ignored");
            return;
        }
        mInfo.setUser(user);
        save();
    }

    /**
     * True while an account with state 1 and a user is saved.
     */
    public synchronized boolean isLogin() {
        load();
        return mInfo != null && mInfo.getState() == STATE_LOGIN && mInfo.getUser() != null;
    }

    /**
     * The id of the saved user, 0 when there is none.
     */
    public synchronized int getUserId() {
        UserBean user = getUser();
        return user == null ? 0 : user.getId();
    }

    /**
     * The user id as the camera SDK and push services know it: the same id on different server
     * environments and nodes is a different account, so both are part of it, e.g. "prod_us_123".
     */
    public String getSdkUserIdWithEnvNode() {
        Context context = A4xContext.getInstance().getmContext();
        String node = context == null ? "" : AddxNode.getServiceNode(context).name();
        return (A4xContext.getInstance().getmBuildEnv().name() + "_" + node + "_" + getUserId())
                .toLowerCase(Locale.US);
    }

    /**
     * Signs out locally: forgets the account in memory and on disk.
     */
    public synchronized void clearInfo() {
        mLoaded = true;
        mInfo = null;
        save();
    }
}
