// The app's process and package helper: which process runs, first install, root check, version,
// China build, foreground state and listeners, app-store pages, APK install and leaving the app.
// Hands on to blankj's utilcode where it already does the work.
package com.ai.guard.vicohome.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.ai.addxbase.helper.SharePreManager;
import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

public final class AppUtils {
    private static final String YINGYONGBAO_PACKAGE = "com.tencent.android.qqdownloader";

    private AppUtils() {
    }

    /**
     * True when the calling process is the app's main process (its name is the package name). When
     * the process name cannot be found out, the process is taken as the main one.
     */
    public static boolean isMainProcess(Context context) {
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
            if (infos != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        return TextUtils.isEmpty(name) || name.equals(context.getPackageName());
    }

    public static boolean isAppDebug() {
        return com.blankj.utilcode.util.AppUtils.isAppDebug();
    }

    public static String getAppName() {
        return com.blankj.utilcode.util.AppUtils.getAppName();
    }

    public static int getAppVersionCode() {
        return com.blankj.utilcode.util.AppUtils.getAppVersionCode();
    }

    /**
     * True when this install is the first one of the app (it was never updated over an older
     * version).
     */
    public static boolean checkIsFirstInstall(Application app) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /** The Android folders an su binary is installed to when a phone is rooted. */
    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
            "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/system/sbin/",
            "/vendor/bin/"};

    /**
     * True when an su binary is found in one of the phone's system folders.
     */
    public static boolean isDeviceRooted() {
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the China variant of the screens applies: for a given country code, when it is China;
     * for an empty code, when the app's service node is the China node.
     */
    public static boolean isChinaApp(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            return Locale.CHINA.getCountry().equalsIgnoreCase(countryCode);
        }
        return NodeUtils.isChinaNode(Utils.getApp());
    }

    public static boolean isAppForeground() {
        return com.blankj.utilcode.util.AppUtils.isAppForeground();
    }

    /**
     * Whether push messages should be shown to the user: the app's notification switch.
     */
    public static boolean isNeedShowNotification() {
        return SharePreManager.getInstance(Utils.getApp()).getNotifySwitch();
    }

    /**
     * Tells listener when the whole app goes to the foreground or background, until
     * unregisterAppStatusChangedListener(key). One listener per key.
     */
    public static void registerAppStatusChangedListener(Object key, com.belvovia.common.utils.Utils.OnAppStatusChangedListener listener) {
        com.ai.addxbase.util.AppUtils.registerAppStatusChangedListener(key, listener);
    }

    public static void unregisterAppStatusChangedListener(Object key) {
        com.ai.addxbase.util.AppUtils.unregisterAppStatusChangedListener(key);
    }

    /**
     * Opens the app's page in Google Play: the Play app when there is one, else the web page.
     */
    public static void openGooglePlay(Context context) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startQuietly(context, web);
        }
    }

    /**
     * Opens the app's page in the YingYongBao store, or in any app store when it is not installed.
     */
    public static void openYingYongBao(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.setPackage(YINGYONGBAO_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            startQuietly(context, intent);
        }
    }

    /**
     * Asks the system installer to install the APK at path; the result comes back to activity with
     * requestCode.
     */
    public static void installApp(Activity activity, String path, int requestCode) {
        if (activity == null || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriUtils.file2Uri(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes every activity and ends the process.
     */
    public static void exitApp() {
        ActivityUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
    }

    private static void startQuietly(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
