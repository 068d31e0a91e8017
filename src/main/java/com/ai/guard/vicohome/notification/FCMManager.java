/*
 * Registers this device with Firebase Cloud Messaging and reports the resulting instance-ID token
 * to the backend. RegisterPushService calls handleActionFoo, which either deletes the Firebase
 * instance ID when nobody is logged in or starts registerFcmPush. registerFcmPush fetches the
 * token asynchronously, stores it in the static token field and hands it to setPushTokenToServer.
 * Only an upload the server accepts sets isInitSuccess and initTime, which needReInit reads. Any
 * failure along the way calls onFailed, which moves the push service over to TPNSManager instead
 * of retrying FCM.
 */
package com.ai.guard.vicohome.notification;

import android.content.Context;
import android.os.SystemClock;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.request.TokenEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.guard.vicohome.MyApp;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FCMManager implements PushInterface {

    public static final String TAG = "RegisterPushService_FCM";
    /**
     * Eagerly created single instance; the private constructor makes getInstance the only way to
     * reach it.
     */
    private static FCMManager ourInstance =new FCMManager();
    public static FCMManager getInstance() {
        return ourInstance;
    }

    /**
     * Latest Firebase token, null until the first successful getInstanceId completes; being
     * static, it is kept across delAccount, which resets only isInitSuccess.
     */
    private static String token;
    private boolean isInitSuccess = false;
    /**
     * Elapsed-realtime of the last accepted upload; 0 means none yet, which needReInit treats as
     * stale.
     */
    private long initTime = 0;
    private FCMManager(){
    }

    @Override
    public void delAccount(Context context) {
        isInitSuccess = false;
        // deleteInstanceId is a blocking call declared to throw IOException, so it runs on a fresh
        // thread and this method returns at once.
        new Thread(() -> {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                e.printStackTrace();
            }
            LogUtils.d(TAG, "delete account:" + token);
        }).start();
    }

    @Override
    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    @Override
    public boolean needReInit() {
        long now = SystemClock.elapsedRealtime();
        // True before any success or once more than 3,600,000 ms have passed; e.g. initTime
        // 1,000,000 and now 4,700,000 gives 3,700,000, so it returns true.
        return now - initTime > 60 * 60 * 1000 || initTime == 0;
    }


    private void registerFcmPush(){
        LogUtils.d(TAG, "registerFcmPush");
        // Initializing with the application instance makes sure the default FirebaseApp exists
        // before FirebaseInstanceId.getInstance is used.
        FirebaseApp.initializeApp(MyApp.getInstance());
        FirebaseInstanceId.getInstance().getInstanceId().
                addOnCompleteListener(task -> {
                    LogUtils.d(TAG, "getInstanceId onComplete thread="+Thread.currentThread());
                    // A null result counts as failure, so getToken is never called on it.
                    if (!task.isSuccessful() || task.getResult() == null) {
                        LogUtils.w(TAG, "getInstanceId failed", task.getException());
                        onFailed("registerFcmPush_onComplete", 3000);
                    } else {
                        // Get new Instance ID token
                        token = task.getResult().getToken();
                        setPushTokenToServer();
                    }
                }).addOnFailureListener(e -> e.printStackTrace());
    }


    @Override
    public String getBindAccount() {
        return token;
    }


    private void setPushTokenToServer() {
        String account = getBindAccount();
        LogUtils.d(TAG, "setPushTokenToServer:" + account);
        // The FCM path sends "101" as the first TokenEntry argument, where TPNSManager sends
        // "301".
        TokenEntry body = new TokenEntry("101", account);
        // The request runs on the IO scheduler and its callbacks come back on the main thread, so
        // the state updates below happen there.
        ApiClient.getInstance().setPushToken(body).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(new HttpSubscriber<BaseResponse>() {
            @Override
            public void doOnNext(BaseResponse response) {
                // Zero and positive results count as accepted; only then does needReInit stop
                // returning true for the next hour.
                if (response.getResult() >= 0) {
                    isInitSuccess = true;
                    initTime = SystemClock.elapsedRealtime();
                    LogUtils.d(TAG, "setPushTokenToServer Success:token=" + getBindAccount());
                } else {
                    LogUtils.d(TAG, "setPushTokenToServer failed:token=" + getBindAccount());
                    onFailed("setPushTokenToServer", 3000);
                }
            }

            @Override
            public void doOnError(Throwable t) {
                t.printStackTrace();
                onFailed("setPushTokenToServer", 3000);
            }


        });
    }

    @Override
    public void handleActionFoo() {
        // Logged-out users get their instance ID deleted rather than registered, so a logged-out
        // state never leads to a token upload.
        if (!AccountManager.getInstance().isLogin()) {
            LogUtils.d(TAG, "handleActionFoo,user not login  ");
            delAccount(MyApp.getInstance());
        } else {
            registerFcmPush();
        }
    }

    /**
     * Whatever the tag or delay, an FCM failure switches RegisterPushService to the TPNS channel
     * and starts the service again, so the next attempt goes through TPNSManager.
     */
    private void onFailed(String tag, long tryDelay) {
        RegisterPushService.startServiceResetTPush(MyApp.getInstance());
    }

    private void retryOnThread(String tag, long tryDelay) {
        LogUtils.e(TAG, "onFailed," + "tag=" + tag + ",tryDelay=" + tryDelay+",currentThread"+Thread.currentThread().getName());
        if(tryDelay>=0){
            try {
                Thread.sleep(tryDelay);
                handleActionFoo();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resetBadgeNum(Context context) {

    }
}
