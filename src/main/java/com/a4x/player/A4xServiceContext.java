package com.a4x.player;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the player SDK was initialised with: the application context, the app's description, the
 * URL of the server node (the app's cloud) and the user's token. Set by
 * A4xMediaPlayerController.a4xSDKInit and read by the REST client and the players.
 */
public class A4xServiceContext {
    private static final A4xServiceContext sInstance = new A4xServiceContext();

    /** The app as the server sees it in every request's "app" object. */
    public static class AppInfo {
        public String appName;
        public String bundle;
        public String versionName;
        public int versionCode;
        public String appType = "Android";
        public String tenantId;
        public String countryNo;
        public String language;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("type", appType);
                json.put("appName", appName);
                json.put("bundle", bundle);
                json.put("version", versionCode);
                json.put("versionName", versionName);
                json.put("tenantId", tenantId);
                json.put("countlyId", "");
            } catch (JSONException e) {
                // only non-finite numbers are refused, and none is put
            }
            return json;
        }
    }

    private volatile Context mContext;
    private volatile AppInfo mAppInfo = new AppInfo();
    private volatile String mNodeUrl = "";
    private volatile String mToken;

    private A4xServiceContext() {
    }

    public static A4xServiceContext instance() {
        return sInstance;
    }

    void init(Context context, AppInfo appInfo, String nodeUrl, String token) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appInfo != null) {
            mAppInfo = appInfo;
        }
        setNodeUrl(nodeUrl);
        mToken = token;
    }

    void setNodeUrl(String nodeUrl) {
        String url = nodeUrl == null ? "" : nodeUrl.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        mNodeUrl = url;
    }

    void setToken(String token) {
        mToken = token;
    }

    public Context getContext() {
        return mContext;
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    /** The server node's URL without a trailing slash; request paths are appended to it. */
    public String nodeUrl() {
        return mNodeUrl;
    }

    /** The user's token (Authorization header); null before the SDK is initialised. */
    public String token() {
        return mToken;
    }
}
