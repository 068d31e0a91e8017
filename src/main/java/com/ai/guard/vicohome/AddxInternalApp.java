/*
 * Sets up process-wide services once the application object exists. install records the
 * application and clears stored network and account data when the build environment has changed.
 * Then, only in the main process, it sets up language, the Fresco pipeline with the
 * query-stripping key factory, network receivers, the downloader and crash reporting. A lazily
 * created singleton holds the application: the constructor takes it from MyApp.getInstance(), and
 * install replaces it with the one passed in. A static flag, raised by install, gates the transfer
 * dialog.
 */
package com.ai.guard.vicohome;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.belvovia.common.utils.LocalDebugLog;
import com.belvovia.common.utils.LocaleUtil;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.NetStateChangeHelper;
import com.belvovia.common.utils.SPUtils;
import com.ai.addx.model.UserBean;
import com.ai.addxbase.A4xContext;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.AddxNode;
import com.ai.addxbase.DirManager;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.helper.SharePreManager;
import com.ai.addxbase.util.BuildEnvUtils;
import com.ai.addxnet.NetSharePreManager;
import com.ai.guard.vicohome.notification.RegisterPushService;
import com.ai.guard.vicohome.receiver.NetworkMonitorReceiver;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.utils.NodeUtils;
import com.ai.guard.vicohome.utils.TestSettingsUtil;
import com.ai.guard.vicohome.utils.Utils;
import com.bugsnag.android.BeforeNotify;
import com.bugsnag.android.Bugsnag;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class AddxInternalApp {
    public final String TAG = "AddxInternalApp";
    private Application INSTANCE ;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile AddxInternalApp addxInternalApp;
    public static HashMap<String, String> sBatteryLevel = new HashMap<String, String>();
    private static boolean sShouldShowTransferDialog = false;
    private AddxInternalApp(){
        INSTANCE = MyApp.getInstance();
    }
    public static AddxInternalApp getInstance() {
        // The outer check skips the lock once the object exists. The inner check stops two threads
        // that both saw null from creating two instances.
        if (addxInternalApp == null) {
            synchronized (AddxInternalApp.class) {
                if (addxInternalApp == null) {
                    addxInternalApp = new AddxInternalApp();
                }
            }
        }
        return addxInternalApp;
    }

    public Application getInternalRealApp() {
        return MyApp.getInstance();
    }

    public void install(Application application){
        this.INSTANCE = application;
        LocalDebugLog.install(application);
        A4xContext.getInstance().initLogUtils();
        // Runs before init, so a base URL and account left over from another environment are
        // cleared before any network or account setup reads them.
        clearCacheIfEnvChanged();
        sShouldShowTransferDialog = true;
        setShouldShowTransfer(true);
        init();
        Locale locale = AddxNode.getCurrentLocale(INSTANCE);
        LogUtils.d(TAG, "onCreateAddxVideoContext====" + AccountManager.getInstance().getUserId() + "====" + LanguageUtils.getVicooSupportLanguage()
                + "====" + locale.getCountry());
        resetBadgeNumber();

    }


    public static boolean getShouldShowTransfer() {
        // True only when the flag is set, the locale counts as China and the package name starts
        // with the given prefix; any one false condition gives false.
        return sShouldShowTransferDialog && NodeUtils.isChinaLocale(MyApp.getInstance()) && MyApp.getInstance().getPackageName().startsWith("com.ai.addx.vicoo");
    }

    public static void setShouldShowTransfer(boolean sShouldShowTransfer) {
        AddxInternalApp.sShouldShowTransferDialog = sShouldShowTransfer;
    }

    private void resetBadgeNumber() {
        /** 重置APP桌面小红点*/
        RegisterPushService.resetBadgeNum(INSTANCE);
    }


    private void clearCacheIfEnvChanged() {
        String currentEnv = BuildEnvUtils.getInstance().getEnv();
        String oldEnv = SPUtils.getInstance(INSTANCE).getString("build_env", null);
        // The current environment is written on every launch, so the comparison below always sees
        // the value from the previous launch.
        SPUtils.getInstance(INSTANCE).put("build_env", currentEnv);
        // On first launch nothing is stored, so there is nothing to compare against and nothing is
        // cleared.
        if (oldEnv == null) {
            return;
        }
        // The comparison ignores case, so a stored "qa" against a current "QA" counts as
        // unchanged. When the values differ, the saved base URL is reset and the account info
        // cleared.
        if (!currentEnv.equalsIgnoreCase(oldEnv)) {
            LogUtils.e(TAG, "build env has changed ,clear cache");
            NetSharePreManager.getInstance(INSTANCE).setBaseUrl(null);
            AccountManager.getInstance().clearInfo();
        }
    }

    private void init() {
        // Secondary processes skip all of the setup below, including Fresco and crash reporting.
        if (!AppUtils.isMainProcess(INSTANCE)) {
            return;
        }

        Utils.init(INSTANCE);
        // The locale is resolved and saved before onLanguageChanged is called further down, so
        // that call sees the chosen locale.
        initLanguage(INSTANCE);
        initFresco();

        IntentFilter newtworkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkMonitorReceiver receiver = new NetworkMonitorReceiver();
        INSTANCE.registerReceiver(receiver, newtworkFilter);

        FileDownloader.setupOnApplicationOnCreate(INSTANCE);
        A4xContext.getInstance().onLanguageChanged();
        initBugSnag();
        NetStateChangeHelper.getInstance().registerReceiver(INSTANCE);
        TestSettingsUtil.openAliPaySandbox();
        SharePreManager.getInstance(INSTANCE).setShowNetworkDialog(true);
    }

    private void initFresco() {
        // The disk cache lives in a "fresco" folder under this internal cache path.
        String path = DirManager.getInstance().getInternalCachePath(true);

        DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(INSTANCE)
                .setBaseDirectoryName("fresco")
                .setBaseDirectoryPath(new File(path))
                .build();


        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(INSTANCE)
                .setMainDiskCacheConfig(mainDiskCacheConfig)
                .setCacheKeyFactory(new AddxCacheKeyFactory())
                .build();
        Fresco.initialize(INSTANCE, config);

    }

    private void initLanguage(Context context) {
        // Fallback used when no supported locale matches.
        Locale finalLocale = LanguageUtils.COMMON_OTHER_LOCAL;
        Locale locale = LanguageUtils.getSavedLocale(context);
        if (locale == null) {
            Locale localLangage = LocaleUtil.getSystemLocale(context);

            LogUtils.d(TAG, "firstLaunch,localLangage=" + localLangage.getLanguage() + localLangage.getCountry()
                    + localLangage.getISO3Country()
                    + localLangage.getISO3Language()
                    + "！！！" + localLangage.toString());
            // The loop has no break and compares languages only. If several supported locales
            // share the system language, the last one in the list wins. For example, a system
            // locale of en_GB picks a supported en_US.
            for (Locale current : LanguageUtils.SUPPORT_LANGUAGE_LOCALE) {
                if (current.getLanguage().toLowerCase().equals(localLangage.getLanguage().toLowerCase())) {
                    finalLocale = current;
                }
            }
            LogUtils.d(TAG, "firstLaunch,updateLocale=" + finalLocale.getCountry());
        } else {
            // A supported saved locale is kept as it is. Otherwise the first supported locale with
            // the same country replaces it, and if none matches the fallback stays.
            if (!LanguageUtils.SUPPORT_LANGUAGE_LOCALE.contains(locale)) {
                for (Locale current : LanguageUtils.SUPPORT_LANGUAGE_LOCALE) {
                    if (current.getCountry().equalsIgnoreCase(locale.getCountry())) {
                        finalLocale = current;
                        break;
                    }
                }
            } else {
                finalLocale = locale;
            }


            LogUtils.d(TAG, "updateLocale=" + finalLocale);
        }

        LogUtils.d(TAG, "save locale=" + finalLocale);
        // Every branch saves its result, so later launches take the saved-locale path above.
        LanguageUtils.saveSupportLocale(context, finalLocale);

    }

    private void initBugSnag() {
        // bugsnag
        Bugsnag.init(INSTANCE);
        Bugsnag.beforeNotify(new BeforeNotify() {
            @Override
            public boolean run(com.bugsnag.android.Error error) {
                // This callback runs for each report, so the values reflect state when the error
                // happens, not at startup.
                UserBean user = AccountManager.getInstance().getUser();
                // With no user signed in, the text "null" is recorded.
                error.addToTab("customerTab", "userId", user == null ? "null" : user.getId());
                error.addToTab("customerTab", "buildEnv", BuildEnvUtils.getInstance().getEnv());
                String apiHost = NodeUtils.getApiHost(INSTANCE.getApplicationContext());
                error.addToTab("customerTab", "apiHost", apiHost);
                boolean isChinaNode = NodeUtils.isChinaNode(INSTANCE.getApplicationContext());
                error.addToTab("customerTab", "isChinaNode", isChinaNode);
                boolean debug = AppUtils.isAppDebug();
                error.addToTab("customerTab", "isDebug", debug);
                // Returning true lets Bugsnag send the report; returning false would drop it.
                return true;
            }
        });
    }
}
