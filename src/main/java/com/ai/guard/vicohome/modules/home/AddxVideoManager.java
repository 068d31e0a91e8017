/*
 * Keeps a static, insertion-ordered map from string key to its own video manager, and each manager
 * plays through a fresh LivePlayerManager. getVideoManager creates and stores a manager the first
 * time a key is seen. The static helpers loop over that map to pause, resume, mute, query or
 * release every manager, each acting through the listener of its entry. release leaves the entry
 * in the map; only releaseAll, releaseAllExcept and removeManager remove entries.
 */
package com.ai.guard.vicohome.modules.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.belvovia.common.utils.LogUtils;
import com.ai.guard.vicohome.R;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按 key 管理多个 VideoManager
 */
public class AddxVideoManager extends GSYVideoBaseManager {

    public final static int MAX_LIVING_TIME = 4;
    public static String TAG = "AddxVideoManager";

    private static LinkedHashMap<String, AddxVideoManager> sMap = new LinkedHashMap<>();

    private AddxVideoManager() {
        // init, inherited from the base manager, sets the manager up; the private constructor
        // means managers are made only through getVideoManager.
        init();
    }

    @Override
    protected IPlayerManager getPlayManager() {
        return new LivePlayerManager();
    }

    /**
     * Looks in the activity content view for a fullscreen view with id full_id. If one exists, it
     * hides the nav keys, tells the key's last listener to leave fullscreen and returns true. It
     * creates a manager for the key if none exists.
     */
    public static boolean backFromWindowFull(Context context, String key) {
        boolean backFrom = false;
        ViewGroup vp = (ViewGroup) (CommonUtil.scanForActivity(context))
                .findViewById(Window.ID_ANDROID_CONTENT);
        View oldF = vp.findViewById(R.id.full_id);
        if (oldF != null) {
            backFrom = true;
            CommonUtil.hideNavKey(context);
            if (getVideoManager(key).lastListener() != null) {
                getVideoManager(key).lastListener().onBackFullscreen();
            }
        }
        return backFrom;
    }

    /**
     * 释放指定 key 对应的 video
     */
    public static void release(String key) {
        // The listener hears onCompletion before the player is released; the map entry stays.
        if (getVideoManager(key).listener() != null) {
            getVideoManager(key).listener().onCompletion();
        }
        getVideoManager(key).releaseMediaPlayer();
    }

    public static synchronized void releaseAll() {
        if (sMap.size() > 0) {
            for (Map.Entry<String, AddxVideoManager> vmEntry : sMap.entrySet()) {
                // release only looks up existing keys, so the map is not changed while it is being
                // iterated.
                release(vmEntry.getKey());
            }
        }
        //别忘了释放完毕后，清空所有保存的 VDManager
        sMap.clear();
    }

    /**
     * 释放除指定 key 以外的所有 VDManager
     */
    public static void releaseAllExcept(String key) {
        Iterator<Map.Entry<String, AddxVideoManager>> it = sMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AddxVideoManager> vmEntry = it.next();
            // Removal goes through the iterator so that the map can shrink during the loop; for
            // example, with keys a, b and c, releaseAllExcept("b") releases a and c and leaves
            // only b.
            if (!vmEntry.getKey().equals(key)) {
                if (getVideoManager(vmEntry.getKey()).listener() != null) {
                    getVideoManager(vmEntry.getKey()).listener().onCompletion();
                }
                getVideoManager(vmEntry.getKey()).releaseMediaPlayer();
                //释放完毕记得移除
                it.remove();
            }
        }
    }

    /**
     * 暂停播放
     */
    public void onPause(String key) {
        // Acts on the manager stored for key, not on this instance; onPauseAll passes each entry's
        // own key, so there the two are the same.
        if (getVideoManager(key).listener() != null) {
            getVideoManager(key).listener().onVideoPause();
        }
    }

    /**
     * 恢复播放
     */
    public void onResume(String key) {
        if (getVideoManager(key).listener() != null) {
            getVideoManager(key).listener().onVideoResume();
        }
    }

    /**
     * 恢复暂停状态
     */
    public void onResume(String key, boolean seek) {
        if (getVideoManager(key).listener() != null) {
            getVideoManager(key).listener().onVideoResume(seek);
        }
    }

    /**
     * Builds a new map of the playing managers only, in insertion order; for example, three
     * managers with one playing give a map of size 1. An empty registry returns an empty map.
     */
    public synchronized static LinkedHashMap<String, AddxVideoManager> getAllLivingManager() {
        LinkedHashMap<String, AddxVideoManager> linkedHashMap = new LinkedHashMap<>();
        if (sMap.size() <= 0) {
            return linkedHashMap;
        }
        for (Map.Entry<String, AddxVideoManager> vmEntry : sMap.entrySet()) {
            if (vmEntry.getValue().isPlaying()) {
                linkedHashMap.put(vmEntry.getKey(), vmEntry.getValue());
            }
        }
        LogUtils.d("living count", linkedHashMap.size());
        return linkedHashMap;
    }

    /**
     * Same as getAllLivingManager, but it filters on isStarted, which asks the listener.
     */
    public synchronized static LinkedHashMap<String, AddxVideoManager> getAllStartedManager() {
        LinkedHashMap<String, AddxVideoManager> linkedHashMap = new LinkedHashMap<>();
        if (sMap.size() <= 0) {
            return linkedHashMap;
        }
        for (Map.Entry<String, AddxVideoManager> vmEntry : sMap.entrySet()) {
            if (vmEntry.getValue().isStarted()) {
                linkedHashMap.put(vmEntry.getKey(), vmEntry.getValue());
            }
        }
        LogUtils.e("started count", linkedHashMap.size());
        return linkedHashMap;
    }

    /**
     * Returns the registry itself, not a copy, so changes the caller makes alter the managers that
     * are kept.
     */
    public static synchronized LinkedHashMap<String, AddxVideoManager> getAllVideoManager() {
        return sMap;
    }

    public synchronized static AddxVideoManager getVideoManager(String key) {
        // A null or empty key throws instead of creating a manager.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalStateException("key not be empty");
        }
        AddxVideoManager addxVideoManager = sMap.get(key);
        //没有时自动创建
        if (addxVideoManager == null) {
            addxVideoManager = new AddxVideoManager();
            //记得存起来方便后期查找
            sMap.put(key, addxVideoManager);
        }
        return addxVideoManager;
    }

    public synchronized static void setNeedMuteAll(boolean needMute) {
        if (sMap.size() > 0) {
            for (Map.Entry<String, AddxVideoManager> vmEntry : sMap.entrySet()) {
                vmEntry.getValue().setNeedMute(vmEntry.getKey(), needMute);
            }
        }
    }

    /**
     * Calls the inherited one-argument setNeedMute on the manager for key, and creates that
     * manager if it does not exist.
     */
    public void setNeedMute(String key, boolean needMute) {
        if (getVideoManager(key) != null) {
            getVideoManager(key).setNeedMute(needMute);
        }
    }

    public synchronized static void onPauseAll() {
        if (sMap.size() > 0) {
            for (Map.Entry<String, AddxVideoManager> vmEntry : sMap.entrySet()) {
                vmEntry.getValue().onPause(vmEntry.getKey());
            }
        }
    }

    public synchronized static void onResumeAll() {
        if (sMap.size() > 0) {
            for (Map.Entry<String, AddxVideoManager> vmEntry : sMap.entrySet()) {
                vmEntry.getValue().onResume(vmEntry.getKey());
            }
        }
    }

    public synchronized static void onResumeAll(boolean seek) {
        if (sMap.size() > 0) {
            for (Map.Entry<String, AddxVideoManager> vmEntry : sMap.entrySet()) {
                vmEntry.getValue().onResume(vmEntry.getKey(), seek);
            }
        }
    }

    /**
     * Drops the entry without releasing its player, so the caller must release it first if needed.
     */
    public static void removeManager(String key) {
        sMap.remove(key);
    }

    public boolean isFullState() {
        // With no listener attached, the manager reports itself as neither fullscreen nor started.
        if (listener() == null) {
            return false;
        }
        return listener().isFullState();
    }

    public boolean isStarted() {
        if (listener() == null) {
            return false;
        }
        return listener().isStarted();
    }
}
