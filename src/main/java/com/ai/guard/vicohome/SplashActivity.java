/*
 * Launch screen that runs startup data migration off the main thread and then routes the user. On
 * an IO thread, doTask moves the cacheUtils folder from cache to data storage, moves saved login
 * info into AccountManager, and records the system locale on first run. Back on the main thread,
 * it opens the guide if it has not been shown yet. Otherwise updateLoginState chooses the login,
 * authorization or home screen by the stored login state. The subscription is kept so that
 * onDestroy can cancel the routing.
 */
package com.ai.guard.vicohome;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.belvovia.common.rxjava.BaseSubscriber;
import com.belvovia.common.utils.FileUtils;
import com.belvovia.common.utils.LocaleUtil;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.PathUtils;
import com.belvovia.common.utils.StringUtils;
import com.ai.addx.model.LoginInfoBean;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.cache.CacheDiskUtils;
import com.ai.addxbase.cache.CacheDoubleUtils;
import com.ai.addxbase.helper.SharePreManager;
import com.ai.addxbase.mvvm.BaseActivity;
import com.ai.guard.vicohome.modules.GuideActivity;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.account.LoginAndRegisterActivity;
import com.ai.guard.vicohome.utils.JumpUtils;
import com.ai.guard.vicohome.utils.Utils;

import java.io.File;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    private long mStartTime;
    private Subscription subscribe;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void doBeforeSetContentView(Bundle saveInstanceState){
        // This start time feeds the elapsed-milliseconds log written after the background work.
        mStartTime = SystemClock.elapsedRealtime();
        super.doBeforeSetContentView(saveInstanceState);
        // When the activity is brought to the front of an existing task, the splash closes at
        // once.
        if((getIntent().getFlags()& Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        super.initView();
        doTask();
    }

    @Override
    protected void doAfterSetContentView(Bundle dataBundle) {
        super.doAfterSetContentView(dataBundle);


    }


    private void doTask() {
        subscribe = Observable.create(subscriber -> {
            try {
                // Migration errors are logged and swallowed, so the locale step and routing still
                // run.
                moveCacheFile();
                moveLoginInfo();
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
            updateNodeAndBaseUrl();
            LogUtils.d(TAG, "current - startTime" + (SystemClock.elapsedRealtime() - mStartTime));
            // A single null item triggers the routing in doOnNext.
            subscriber.onNext(null);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void doOnError(Throwable e) {
                        e.printStackTrace();
                        // The error path routes exactly like the success path, so a failure in the
                        // background work still moves the user on.
                        if (SharePreManager.getInstance(MyApp.getInstance()).isGuideShown()) {
                            updateLoginState();
                        } else {
                            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void doOnNext(Object o) {
                        if (SharePreManager.getInstance(MyApp.getInstance()).isGuideShown()) {
                            updateLoginState();
                        } else {
                            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                            finish();
                        }
                    }


                });

    }


    /**
     * 搬迁登录信息
     */
    private void moveLoginInfo() {
        LoginInfoBean loginInfoBean = (LoginInfoBean) CacheDoubleUtils.getInstance(false).getSerializable("CACHE_LOGIN_INFO");
        if (loginInfoBean != null) {
            LogUtils.e(TAG, "moveLoginInfo from CacheDoubleUtils to sp");
        }
        if (loginInfoBean != null) {
            AccountManager.getInstance().updateInfo(loginInfoBean);
            // Removing the old entry after copying makes this a one-time migration; later launches
            // find null and do nothing.
            CacheDoubleUtils.getInstance(false).remove("CACHE_LOGIN_INFO");
        }
    }

    // region private methods

    @Override
    public void finish() {
        super.finish();
        // An enter animation of 0 means only the exit fade plays.
        overridePendingTransition(0, R.anim.fragment_fade_exit);
    }


    /**
     * 搬迁数据
     */
    private void moveCacheFile() {
        String oldPath = PathUtils.getInternalAppCachePath(MyApp.getInstance().getApplicationContext())
                + File.separator + "cacheUtils" + File.separator;
        String newPath = PathUtils.getInternalAppDataPath(MyApp.getInstance().getApplicationContext())
                + File.separator + "cacheUtils" + File.separator;
        // Moves the whole cacheUtils directory from the app cache path to the app data path,
        // keeping the same folder name.
        FileUtils.moveDir(oldPath, newPath, new FileUtils.OnReplaceListener() {
            @Override
            public boolean onReplace() {
                return false;
            }
        });
        LogUtils.e("moveFile", oldPath, "to", newPath);
    }

    /**
     * 更新登录状态
     */
    private void updateLoginState() {
        LoginInfoBean loginInfo = AccountManager.getInstance().getInfo();
        // With no stored login info, the user goes straight to the login screen.
        if (loginInfo == null) {
            jumpToActivity(LoginAndRegisterActivity.class);
            finish();
            return;
        }
        int state = loginInfo.getState();
        if (state == 1) {
            // If HomeActivity is already running, nothing new is started and the splash simply
            // finishes.
            if (!Utils.containsActivity(HomeActivity.class)) {
                // A non-empty stored authorization value sends the user to the authorization
                // screen instead of home.
                if(!StringUtils.isEmpty(SharePreManager.getInstance(getActivity()).getAuthorization())) {
                    JumpUtils.toAuthorizationActivity(this);
                    finish();
                    return;
                }
                JumpUtils.toMainActivity(this);
            }
            finish();

        } else if (state == 0) {
            jumpToActivity(LoginAndRegisterActivity.class);
            finish();
        } else if (state == -1) {
            AccountManager.getInstance().clearInfo();
            jumpToActivity(LoginAndRegisterActivity.class);
            finish();
        }
    }

    /**
     * 首次启动时保存系统 Locale
     */
    private void updateNodeAndBaseUrl() {
        Object nodeLocale = CacheDiskUtils.getInstance(false).getSerializable("CACHE_NODE_LOCALE");
        // Only the first run writes this value. An existing cached locale is never overwritten, so
        // later system language changes do not alter it.
        if (nodeLocale == null) {
            Locale systemLocale = LocaleUtil.getSystemLocale(this);
            CacheDiskUtils.getInstance(false).put("CACHE_NODE_LOCALE", systemLocale);
        }
    }

// endregion private methods


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the main-thread callbacks from starting activities after the splash
        // is destroyed.
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
    }
}
