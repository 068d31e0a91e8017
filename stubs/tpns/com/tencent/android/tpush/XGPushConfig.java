package com.tencent.android.tpush;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Tencent push's settings, which no registry serves: the settings are kept for the process. The
 * vendor channels (Xiaomi, OPPO, Huawei badges) don't exist off their phones, so they are only recorded.
 */
public final class XGPushConfig {
    static final Map<String, Object> SETTINGS = new HashMap<>();

    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean debug) {
        SETTINGS.put("debug", debug);
    }

    public static void setMiPushAppId(Context context, String appId) {
        SETTINGS.put("miAppId", appId);
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        SETTINGS.put("miAppKey", appKey);
    }

    public static void setOppoPushAppId(Context context, String appId) {
        SETTINGS.put("oppoAppId", appId);
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
        SETTINGS.put("oppoAppKey", appKey);
    }

    public static void enableOtherPush(Context context, boolean enable) {
        SETTINGS.put("otherPush", enable);
    }

    public static void resetHuaweiBadgeNum(Context context) {
        SETTINGS.put("huaweiBadge", 0);
    }
}
