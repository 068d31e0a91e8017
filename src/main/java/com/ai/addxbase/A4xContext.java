// The app's start-up context: one instance that keeps the
// application context, the main-thread handler and what MyApp hands over at start (base URL,
// build env, tenant, language, country, token, SDK flag, app config) for the rest of the app.
package com.ai.addxbase;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.belvovia.common.utils.LogUtils;

import java.util.Locale;

public class A4xContext {
    private static final String TAG = "A4xContext";

    /**
     * The server environment a build talks to. parseEnv reads names such as "prod-k8s": the part
     * before the first '-' picks the value, ignoring case.
     */
    public enum BuildEnv {
        DEV, TEST, STAGING, PROD;

        /**
         * An unknown or empty name counts as PROD, so a release never runs with test settings
         * by mistake.
         */
        public static BuildEnv parseEnv(String env) {
            if (env == null) {
                return PROD;
            }
            String head = env.trim();
            int dash = head.indexOf('-');
            if (dash >= 0) {
                head = head.substring(0, dash);
            }
            for (BuildEnv value : values()) {
                if (value.name().equalsIgnoreCase(head)) {
                    return value;
                }
            }
            return PROD;
        }
    }

    /**
     * Keys the app is given for its analytics (Countly). Both null means analytics stay off.
     */
    public static class AppConfig {
        public String countlyKey;
        public String countlyServer;

        public AppConfig() {
        }

        public AppConfig(String countlyKey, String countlyServer) {
            this.countlyKey = countlyKey;
            this.countlyServer = countlyServer;
        }
    }

    private static volatile A4xContext sInstance;

    private Context mContext;
    private final Handler mApplicationHandler = new Handler(Looper.getMainLooper());
    private String mBaseUrl;
    private BuildEnv mBuildEnv = BuildEnv.PROD;
    private String mTenantId = "";
    private String mLanguage;
    private String mCountryNo;
    private String mToken = "";
    private boolean mIsThrid;
    private AppConfig mAppConfig;
    private int mUserid;

    private A4xContext() {
    }

    public static A4xContext getInstance() {
        if (sInstance == null) {
            synchronized (A4xContext.class) {
                if (sInstance == null) {
                    sInstance = new A4xContext();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps the application context, never an activity, so nothing is leaked.
     */
    public void setmContext(Context context) {
        mContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Stores what the app starts with. isThrid says the app runs the camera code as an embedded
     * SDK; appConfig may be null.
     */
    public void initInternal(Context context, String baseUrl, BuildEnv buildEnv, String tenantId,
                             String language, String country, String token, boolean isThrid,
                             AppConfig appConfig) {
        setmContext(context);
        mBaseUrl = baseUrl;
        mBuildEnv = buildEnv == null ? BuildEnv.PROD : buildEnv;
        mTenantId = tenantId == null ? "" : tenantId;
        mLanguage = language;
        mCountryNo = country;
        mToken = token == null ? "" : token;
        mIsThrid = isThrid;
        mAppConfig = appConfig;
        LogUtils.d(TAG, "initInternal env=" + mBuildEnv + " tenant=" + mTenantId + " language="
                + mLanguage + " country=" + mCountryNo + " baseUrl=" + mBaseUrl);
    }

    /**
     * Writes a header with app and phone details to the log, so every log (and the local debug
     * log file, once installed) starts with them.
     */
    @SuppressWarnings("deprecation")
    public void initLogUtils() {
        String app = "";
        if (mContext != null) {
            app = mContext.getPackageName();
            try {
                PackageManager pm = mContext.getPackageManager();
                PackageInfo info = pm.getPackageInfo(app, 0);
                app = mContext.getApplicationInfo().loadLabel(pm) + " " + info.versionName + "("
                        + info.versionCode + ") " + app;
            } catch (PackageManager.NameNotFoundException e) {
                // the package name alone is logged
            }
        }
        LogUtils.i(TAG, "app: " + app + ", phone: " + Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
    }

    /**
     * Called when the app's language or the system configuration changes: re-reads the language
     * the user chose and applies it to the application's resources, so strings follow it.
     */
    @SuppressWarnings("deprecation")
    public void onLanguageChanged() {
        Locale locale = LanguageUtils.getSupportLocalBySaveLocal();
        mLanguage = LanguageUtils.getVicooSupportLanguage();
        if (mContext == null || locale == null) {
            return;
        }
        Resources resources = mContext.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        LogUtils.d(TAG, "onLanguageChanged locale=" + locale);
    }

    public Handler getmApplicationHandler() {
        return mApplicationHandler;
    }

    public String getmTenantId() {
        return mTenantId;
    }

    public boolean getmIsThrid() {
        return mIsThrid;
    }

    public AppConfig getmAppConfig() {
        return mAppConfig;
    }

    public String getmBaseUrl() {
        return mBaseUrl;
    }

    public BuildEnv getmBuildEnv() {
        return mBuildEnv;
    }

    public String getmLanguage() {
        return mLanguage;
    }

    /**
     * The token of the signed-in user; "" when nobody is signed in. AccountManager keeps it
     * current across login and logout.
     */
    public String getmToken() {
        return mToken;
    }

    void setmToken(String token) {
        mToken = token == null ? "" : token;
    }

    /**
     * The country (ISO code) of the region the user chose for the service node.
     */
    public String getCountryNo() {
        return mCountryNo;
    }

    public void setCountryNo(String countryNo) {
        mCountryNo = countryNo;
    }

    public int getmUserid() {
        return mUserid;
    }

    public void setmUserid(int userid) {
        mUserid = userid;
    }
}
