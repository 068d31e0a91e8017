/*
 * Keeps one IVideoPlayer per camera serial number in a single shared instance. getPlayer creates a
 * WebrtcPlayerWrap on the first request, using app details read from A4xContext and the API base
 * URL, and binds the given DeviceBean on every call. releasePlayer and releaseAll take players out
 * of the map under the lock and release them after it.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer;

import android.content.Context;

import com.a4x.player.A4xServiceContext;
import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.A4xContext;
import com.ai.addxnet.ApiClient;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.PackageUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's camera players, one per serial number: made on first use (a WebrtcPlayerWrap on
 * the app's server, which needs a signed-in user) and released when the device goes away or the
 * user signs out.
 */
public class AddxPlayerManager {
    private static final String TAG = "AddxPlayerManager";
    private static final AddxPlayerManager sInstance = new AddxPlayerManager();

    /**
     * Keyed by serial number; insertion order means releaseAll releases players in the order they
     * were created.
     */
    private final Map<String, IVideoPlayer> mPlayers = new LinkedHashMap<>();

    private AddxPlayerManager() {
    }

    public static AddxPlayerManager getInstance() {
        return sInstance;
    }

    /** The player of bean's camera, made on first use; bean becomes its data source. */
    public synchronized IVideoPlayer getPlayer(DeviceBean bean) {
        IVideoPlayer player = mPlayers.get(bean.getSerialNumber());
        if (player == null) {
            // The base URL and app info are captured once, here. A player keeps them until it is
            // released and then recreated.
            player = new WebrtcPlayerWrap(appInfo(), ApiClient.getInstance().getmBaseUrl());
            mPlayers.put(bean.getSerialNumber(), player);
            LogUtils.d(TAG, "new player for " + bean.getSerialNumber());
        }
        // Runs for existing players too, so a newer DeviceBean for the same serial replaces the
        // older one.
        player.setDataSource(bean);
        return player;
    }

    public void releasePlayer(DeviceBean bean) {
        if (bean == null) {
            return;
        }
        IVideoPlayer player;
        synchronized (this) {
            // Only the map removal is locked. release runs outside the lock, so a slow release
            // does not block getPlayer on other threads.
            player = mPlayers.remove(bean.getSerialNumber());
        }
        if (player != null) {
            LogUtils.d(TAG, "releasePlayer " + bean.getSerialNumber());
            player.release();
        }
    }

    public void releaseAll() {
        List<IVideoPlayer> players;
        synchronized (this) {
            // Copied before clearing so the players can be released after the lock is dropped.
            players = new ArrayList<>(mPlayers.values());
            mPlayers.clear();
        }
        LogUtils.d(TAG, "releaseAll, " + players.size() + " players");
        for (IVideoPlayer player : players) {
            player.release();
        }
    }

    private static A4xServiceContext.AppInfo appInfo() {
        A4xContext a4x = A4xContext.getInstance();
        Context context = a4x.getmContext();
        A4xServiceContext.AppInfo info = new A4xServiceContext.AppInfo();
        info.bundle = PackageUtils.getAppPackageName(context);
        // appName is set to the package name as well.
        info.appName = info.bundle;
        info.versionName = PackageUtils.getAppVersionName(context);
        info.versionCode = PackageUtils.getAppVersionCode(context);
        info.tenantId = a4x.getmTenantId();
        info.countryNo = a4x.getCountryNo();
        info.language = a4x.getmLanguage();
        return info;
    }
}
