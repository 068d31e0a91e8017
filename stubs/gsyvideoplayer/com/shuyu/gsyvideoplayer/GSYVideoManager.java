package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/**
 * Stand-in for GSYVideoPlayer, which no registry serves: the default, app-wide GSYVideoBaseManager that
 * players use unless they override getGSYVideoManager(), and static helpers acting on its current listener
 * and on the full-screen copy of a player (the view with FULLSCREEN_ID in the activity's content).
 */
public class GSYVideoManager extends GSYVideoBaseManager {

    /** Id of the full-screen copy that GSYBaseVideoPlayer.startWindowFullscreen adds to the content view. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    private static GSYVideoManager videoManager;

    private GSYVideoManager() {
        init();
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Leaves full screen if a full-screen copy is shown in the activity; returns whether there was one. */
    public static boolean backFromWindowFull(Context context) {
        View full = findFullView(CommonUtil.scanForActivity(context));
        if (full == null) {
            return false;
        }
        if (full instanceof GSYMediaPlayerListener) {
            ((GSYMediaPlayerListener) full).onBackFullscreen();
        } else {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        return true;
    }

    public static boolean isFullState(Activity activity) {
        return findFullView(activity) != null;
    }

    private static View findFullView(Activity activity) {
        if (activity == null) {
            return null;
        }
        View content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        return content == null ? null : content.findViewById(FULLSCREEN_ID);
    }

    public static void onPause() {
        GSYMediaPlayerListener l = instance().listener();
        if (l != null) {
            l.onVideoPause();
        }
    }

    public static void onResume(boolean seek) {
        GSYMediaPlayerListener l = instance().listener();
        if (l != null) {
            l.onVideoResume(seek);
        }
    }

    /** Tells the current player it was stopped, then releases the media. */
    public static void releaseAllVideos() {
        GSYMediaPlayerListener l = instance().listener();
        if (l != null) {
            l.onCompletion();
        }
        instance().releaseMediaPlayer();
    }
}
