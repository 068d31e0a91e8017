/*
 * Application entry point. onCreate stores this object in a static field, then initApp installs
 * AddxInternalApp and starts the base SDK context. That context gets the base URL, the environment
 * parsed from BuildConfig.buildEnv, the language, the country and the signed-in user's token. The
 * class also pins font scale to 1 and forwards configuration changes as language changes.
 */
package com.ai.guard.vicohome;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.multidex.MultiDexApplication;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.NetStateChangeHelper;
import com.ai.addxbase.A4xContext;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.AddxNode;
import com.ai.addxbase.LanguageUtils;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.utils.NodeUtils;
import com.ai.guard.vicohome.utils.NotificationUtil;

public class MyApp extends MultiDexApplication {
    public final String TAG = "MyApp";
    private static volatile Application INSTANCE;

    public void initApp() {
        A4xContext.getInstance().setmContext(INSTANCE);
        AddxInternalApp.getInstance().install(this);

        // The token stays empty when no user is stored.
        String currentToken = "";
        if (AccountManager.getInstance().getUser() != null) {
            currentToken = AccountManager.getInstance().getUser().getToken().getToken();
        }
        A4xContext.getInstance().initInternal(INSTANCE,
                NodeUtils.getBaseUrl(INSTANCE),
                A4xContext.BuildEnv.parseEnv(BuildConfig.buildEnv), "shenmou",
                LanguageUtils.getVicooSupportLanguage(),
                AddxNode.getCurrentLocale(INSTANCE).getCountry(),
                currentToken, true, null);
    }

    public static Application getInstance() {
        if (INSTANCE == null) {
            // Only reached while INSTANCE is still null, that is, before onCreate has assigned it.
            return AddxInternalApp.getInstance().getInternalRealApp();
        }
        return INSTANCE;
    }

    @Override
    public void onCreate() {
        // Assigned first, so that AddxInternalApp's constructor and initApp get a non-null
        // application.
        INSTANCE = this;
        initApp();
        initCountly();
        // super.onCreate runs only after all the setup above has finished.
        super.onCreate();
        LogUtils.d(TAG, "onCreate---hashCode：" + this.hashCode());

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        NetStateChangeHelper.getInstance().unregisterReceiver(this);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        // Text size ignores the system font-size setting; for example, a system scale of 1.3 is
        // reset to 1. The configuration is updated only when the scale differs, so repeated calls
        // don't reconfigure.
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A system locale change arrives as a configuration change, so the base SDK is told to
        // refresh its language.
        A4xContext.getInstance().onLanguageChanged();
        LogUtils.d(TAG, "onConfigurationChanged--hashCode：" + this.hashCode());
    }

    private void initNotification() {
        NotificationUtil.showNotification(this);
    }

    private void initCanary() {
        if (AppUtils.isAppDebug()) {
            AppUtils.isMainProcess(this);
        }
    }

    private void initCountly() {
    }
}
