/*
 * IntentService that picks one push channel, FCMManager or TPNSManager, and runs its
 * handleActionFoo on the service's worker thread. The choice lives in the static mPushInterface.
 * init fills it on the first onCreate, based on whether Google Play services is available, and
 * startServiceResetTPush overwrites it with TPNSManager after an FCM failure. The static helpers
 * forward to whichever channel is current and do nothing while none has been chosen.
 */
package com.ai.guard.vicohome.notification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.AccountManager;
import com.ai.guard.vicohome.MyApp;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class RegisterPushService extends IntentService {
    public static final String TAG = "RegisterPushService_FCM";
    /**
     * Null until the first onCreate or startServiceResetTPush; once it is set, init never changes
     * it.
     */
    private static PushInterface mPushInterface;

    public RegisterPushService() {
        super("RegisterPushService");
    }

    /*正常的初始化*/
    public static void startService(Context context) {
        LogUtils.d(TAG, "startService");
        // A user ID of zero or less counts as logged out, so both channels are unbound instead of
        // the service being started.
        if (AccountManager.getInstance().isLogin() && AccountManager.getInstance().getUserId() > 0) {
            Intent intent = new Intent(context, RegisterPushService.class);
            context.startService(intent);
        } else {
            TPNSManager.getInstance().delAccount(context);
            FCMManager.getInstance().delAccount(context);
        }
    }
    
    /*出现异常强制使用腾讯的通道*/
    public static void startServiceResetTPush(Context context) {
        LogUtils.d(TAG, "startServiceResetTPush");
        // Set before startService so that init, seeing a non-null channel, keeps TPNS.
        mPushInterface = TPNSManager.getInstance();
        Intent intent = new Intent(context, RegisterPushService.class);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, RegisterPushService.class);
        context.stopService(intent);
    }


    public static void delAccount(Context context) {
        LogUtils.d(TAG, "delAccount");
        if (mPushInterface != null) {
            mPushInterface.delAccount(context);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private static void init() {
        // Only the first creation chooses; later service starts reuse that channel even if Play
        // services availability changes.
        if (mPushInterface == null) {
            boolean isServiceAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MyApp.getInstance())
                    == ConnectionResult.SUCCESS;
            LogUtils.d(TAG, "init isServiceAvailable==" + isServiceAvailable);
            if (isServiceAvailable) {
                mPushInterface = FCMManager.getInstance();
            } else {
                mPushInterface = TPNSManager.getInstance();
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.d(TAG, "onHandleIntent");
        // Runs off the main thread, where IntentService delivers each intent in turn.
        if (mPushInterface != null) {
            mPushInterface.handleActionFoo();
        }
    }

    public static String getBindAccount() {
        if (mPushInterface != null) {
            return mPushInterface.getBindAccount();
        }
        // Returns an empty string, not null, when no channel has been chosen yet.
        return "";
    }

    public static void resetBadgeNum(Context context) {
        LogUtils.d(TAG, "resetBadgeNum");
        if (mPushInterface != null) {
            mPushInterface.resetBadgeNum(context);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy()");
    }
}
