/*
 * Registers this device with the Tencent push service through XGPushManager, with Xiaomi and OPPO
 * vendor channels enabled, and reports the account to the backend. handleActionFoo either unbinds
 * the account for a logged-out user or runs registerTPush. The registerTPush success callback
 * binds the account and then uploads it through setPushTokenToServer. Only an accepted upload sets
 * isInitSuccess and initTime, which needReInit reads. Starts outside the main process, bind
 * failures and rejected uploads go through onFailed, which sleeps 3000 ms off the main thread and
 * then reruns handleActionFoo from the start.
 */
package com.ai.guard.vicohome.notification;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.request.TokenEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.utils.AppUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TPNSManager implements PushInterface {
    public static final String TAG = "RegisterPushService_XG";
    /**
     * Eagerly created single instance returned by getInstance.
     */
    private static TPNSManager ourInstance =new TPNSManager();
    private boolean isInitSuccess;
    /**
     * Elapsed-realtime of the last accepted upload; 0 means none yet, which needReInit treats as
     * stale.
     */
    private long initTime;
    public static TPNSManager getInstance() {
        return ourInstance;
    }

    @Override
    public void delAccount(Context context){
        // Exceptions from the SDK are swallowed so that the local state below is still reset.
        try {
            XGPushManager.delAccount(context, getBindAccount());
        } catch (Exception e) {}
        LogUtils.d(TAG,"delete account:"+getBindAccount());
        
        // From here on, isInitSuccess reports false until a later upload succeeds.
        isInitSuccess = false;
        onDelAccount();
        try {
            XGPushManager.delAccount(context, getBindAccount());
            LogUtils.d(TAG,"delete account:"+getBindAccount());
        } catch (Exception e) {}
    }

    @Override
    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    @Override
    public boolean needReInit() {
        long now = SystemClock.elapsedRealtime();
        // Same one-hour window as FCMManager: for example, 3,700,000 ms since the last success
        // exceeds 3,600,000, so re-registration is due.
        return now - initTime > 60 * 60 * 1000 || initTime == 0;
    }


    public void registerTPush(){

        XGPushConfig.enableDebug(MyApp.getInstance(), false);
        Context context = MyApp.getInstance();
        LogUtils.d(TAG, "registerTPush");

        // Registration only happens in the main process; in any other process onFailed schedules
        // another attempt 3000 ms later.
        if(!AppUtils.isMainProcess(context)) {
            LogUtils.d(TAG, "registerTPush not in main progress");
            onFailed("registerTPush", 3000);
            return;
        }
        //开启小米推送接入
        XGPushConfig.setMiPushAppId(context, context.getResources().getString(R.string.miId));
        XGPushConfig.setMiPushAppKey(context, context.getResources().getString(R.string.miKey));
        //开启OPPO推送接入
        XGPushConfig.setOppoPushAppId(context, context.getResources().getString(R.string.oppoKey));
        XGPushConfig.setOppoPushAppKey(context, context.getResources().getString(R.string.oppoSecret));
        //开启通知消息联合推送
        XGPushConfig.enableOtherPush(context, true);

        // The vendor credentials and enableOtherPush are set before this call so that registration
        // can include those channels.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtils.d(TAG, "注册成功，设备token为：" + data);
                bindTPushAccount();

            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                // A registration failure is only logged; this callback schedules no retry.
                LogUtils.d(TAG, "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });


    }

    /**
     * Binds the logged-in user's account string, not a device token, to this device; only a
     * successful bind leads to the server upload.
     */
    private void bindTPushAccount(){
        String account = getBindAccount();
        LogUtils.d(TAG, "bindTPushAccount:"+account);
        XGPushManager.bindAccount(MyApp.getInstance(), account, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int i) {
                LogUtils.d(TAG, "bindAccount成功,o="+data+",i="+i);
                setPushTokenToServer();
            }


            @Override
            public void onFail(Object o, int i, String s) {
                LogUtils.d(TAG, "bindAccount失败,o="+o+",i="+i+"s="+s);
                onFailed("bindTPushAccount", 3000);
            }
        });
    }


    @Override
    public String getBindAccount() {
        // The account is the user ID with environment node from AccountManager, so bind, upload
        // and delAccount all use the same string.
        String uid = AccountManager.getInstance().getSdkUserIdWithEnvNode();
        return uid ;
    }


    private void setPushTokenToServer() {
        String account = getBindAccount();
        LogUtils.d(TAG, "setPushTokenToServer:"+account);
        // The TPNS path sends "301" as the first TokenEntry argument, where FCMManager sends
        // "101".
        TokenEntry body = new TokenEntry("301", account);
        ApiClient.getInstance().setPushToken(body).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(new HttpSubscriber<BaseResponse>() {
            @Override
            public void doOnNext(BaseResponse response) {
                // Results of zero or more count as accepted and start the one-hour window used by
                // needReInit.
                if(response.getResult()>=0){
                    isInitSuccess = true;
                    initTime = SystemClock.elapsedRealtime();
                    LogUtils.d(TAG,"setPushTokenToServer Success:token="+ getBindAccount());
                }else{
                    LogUtils.d(TAG,"setPushTokenToServer failed:token="+ getBindAccount());
                    onFailed("setPushTokenToServer", 3000);
                }
            }
            @Override
            public void doOnError(Throwable t) {
                super.doOnError(t);
                onFailed("setPushTokenToServer", 3000);
            }
        });
    }
    @Override
    public void handleActionFoo() {
        if (!AccountManager.getInstance().isLogin()){
            LogUtils.d(TAG, "handleActionFoo,user not login  ");
            delAccount(MyApp.getInstance());
        }else {
            registerTPush();
        }
    }

    private void onFailed(String tag, long tryDelay) {
        // retryOnThread sleeps, so on the main thread, where the upload callbacks arrive, the
        // retry moves to a single-thread executor; shutdown lets that one task finish and then
        // ends the thread.
        if(Looper.myLooper()== Looper.getMainLooper()){
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(()->retryOnThread(tag, tryDelay));
            executor.shutdown();
        }else{
            retryOnThread(tag, tryDelay);
        }


    }
    private void retryOnThread(String tag, long tryDelay) {
        LogUtils.e(TAG, "onFailed," + "tag=" + tag + ",tryDelay=" + tryDelay+",currentThread"+Thread.currentThread().getName());
        // A negative delay skips the retry entirely. With 3000 the thread sleeps three seconds and
        // then reruns the whole login check, registration, bind and upload sequence. An interrupt
        // during the sleep drops the retry.
        if(tryDelay>=0){
            try {
                Thread.sleep(tryDelay);
                handleActionFoo();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void onDelAccount(){
    }

    @Override
    public void resetBadgeNum(Context context) {
        // Resets the Huawei launcher badge count through the Tencent SDK.
        XGPushConfig.resetHuaweiBadgeNum(context);
    }
}
