/*
 * Follows the device's turning as the class comment describes. The library's class also has
 * resolveByClick and backToProtVideo for switching orientation from a button or the back key; this
 * stub has neither, so callers can only set the click and orientation flags directly.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer, which no registry serves: turns the activity with the device. An orientation
 * sensor listener, enabled on construction, requests portrait, landscape or reverse landscape as the device
 * turns, and swaps the player's full-screen button image. It follows the system auto-rotate setting unless
 * setRotateWithSystem(false), stays still while paused or while the player shows a portrait video full
 * screen, and after setClick(true) waits until the device is turned to getIsLand()'s orientation.
 * releaseListener() stops it. State is read and written through the accessors, which subclasses may override.
 */
public class OrientationUtils {

    private final Activity mActivity;
    private final GSYBaseVideoPlayer mVideoPlayer;
    private OrientationEventListener mOrientationEventListener;

    // 1 portrait, 0 landscape
    private int mScreenType = 1;
    // 0 portrait, 1 landscape, 2 reverse landscape
    private int mIsLand = 0;
    private boolean mClick;
    private boolean mClickLand;
    private boolean mClickPort;
    private boolean mEnable = true;
    private boolean mRotateWithSystem = true;
    private boolean mIsPause;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer gsyVideoPlayer) {
        mActivity = activity;
        mVideoPlayer = gsyVideoPlayer;
        mOrientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                onRotation(rotation);
            }
        };
        mOrientationEventListener.enable();
    }

    private void onRotation(int rotation) {
        if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN || isPause()) {
            return;
        }
        boolean autoRotateOn = Settings.System.getInt(mActivity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        if (!autoRotateOn && isRotateWithSystem()) {
            return;
        }
        if (mVideoPlayer != null && mVideoPlayer.isVerticalFullByVideoSize()) {
            return;
        }
        int target;
        if (rotation < 45 || rotation >= 315) {
            target = 0;
        } else if (rotation >= 225) {
            target = 1;
        } else if (rotation < 135) {
            target = 2;
        } else {
            return; // upside down
        }
        if (isClick()) {
            if (target == getIsLand()) {
                setClick(false);
                if (target == 0) {
                    setClickPort(true);
                } else {
                    setClickLand(true);
                }
            }
            return;
        }
        if (target == getIsLand()) {
            return;
        }
        setIsLand(target);
        setScreenType(target == 0 ? 1 : 0);
        mActivity.setRequestedOrientation(target == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : target == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        if (mVideoPlayer != null && mVideoPlayer.getFullscreenButton() != null) {
            int res = target == 0 && !mVideoPlayer.isIfCurrentIsFullscreen()
                    ? mVideoPlayer.getEnlargeImageRes() : mVideoPlayer.getShrinkImageRes();
            if (res != 0) {
                mVideoPlayer.getFullscreenButton().setImageResource(res);
            }
        }
    }

    public void releaseListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    public boolean isClick() {
        return mClick;
    }

    public void setClick(boolean click) {
        mClick = click;
    }

    public boolean isClickLand() {
        return mClickLand;
    }

    public void setClickLand(boolean clickLand) {
        mClickLand = clickLand;
    }

    public int getIsLand() {
        return mIsLand;
    }

    public void setIsLand(int isLand) {
        mIsLand = isLand;
    }

    public boolean isClickPort() {
        return mClickPort;
    }

    public void setClickPort(boolean clickPort) {
        mClickPort = clickPort;
    }

    public int getScreenType() {
        return mScreenType;
    }

    public void setScreenType(int screenType) {
        mScreenType = screenType;
    }

    public boolean isRotateWithSystem() {
        return mRotateWithSystem;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public boolean isPause() {
        return mIsPause;
    }

    public void setIsPause(boolean isPause) {
        mIsPause = isPause;
    }
}
