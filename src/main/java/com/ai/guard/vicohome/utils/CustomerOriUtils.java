/*
 * Drives screen rotation for a video player from the device's orientation sensor, replacing the
 * parent OrientationUtils listener with its own. The constructor releases the parent's listener.
 * init then creates and enables an OrientationEventListener whose callback maps the angle to
 * portrait, landscape or reverse landscape, requests that orientation on the activity and updates
 * the player's fullscreen button icon. The mClick, mClickLand and mClickPort flags are set through
 * the overridden setters. They give a user-forced switch priority: while mClick is set, the
 * callback only records which orientation the device has reached and requests none. mIsLand holds
 * the current state and prevents repeated requests for the same orientation.
 */
package com.ai.guard.vicohome.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class CustomerOriUtils extends OrientationUtils {
    private Activity activity;
    private GSYBaseVideoPlayer gsyVideoPlayer;
    private OrientationEventListener orientationEventListener;
    // 1 竖屏，0 横屏
    private int screenType = 1;

    // true 点击强制切换横竖屏
    private boolean mClick = false;
    // true 点击强制切换横屏
    private boolean mClickLand = false;
    // true 点击强制切换竖屏
    private boolean mClickPort = false;

    // 0 竖屏，1 横屏，2 反横屏
    private int mIsLand = 0;
    // 重力旋转监听是否开启
    private boolean mEnable = true;

    //是否跟随系统
    private boolean mRotateWithSystem = true;

    private boolean mIsPause = false;

    //不由重力切换回竖屏，只在横屏方向间旋转
    private boolean rotateOnlyHor;

    public CustomerOriUtils(Activity activity, GSYBaseVideoPlayer gsyVideoPlayer, boolean rotateOnlyHor) {
        super(activity, gsyVideoPlayer);
        this.activity = activity;
        this.gsyVideoPlayer = gsyVideoPlayer;
        // Calls the parent's releaseListener directly rather than the override, whose listener is
        // still null at this point. This way only the listener built in init reacts to rotation.
        super.releaseListener();
        this.rotateOnlyHor = rotateOnlyHor;
        // rotateOnlyHor is assigned before init enables the listener, because the callback reads
        // it.
        init();
    }

    private void init() {
        orientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {

                // The system auto-rotate setting is read on every sensor event, so a change to it
                // takes effect without re-registering.
                boolean autoRotateOn = (Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1);

                //如果旋转锁定，也直接返回，不旋转
                if (!autoRotateOn && mRotateWithSystem) {
                    // With mRotateWithSystem false, the system lock is ignored and rotation
                    // follows the sensor.
                    return;
                }

                //竖屏视频全屏时，禁止重力旋转屏幕
                if (gsyVideoPlayer != null && gsyVideoPlayer.isVerticalFullByVideoSize()) {
                    return;
                }

                // While paused, the callback changes nothing, so flags set before pausing are kept
                // as they were.
                if (mIsPause)
                    return;

                // 竖屏角度范围
                if ((rotation >= 0 && rotation <= 30) || rotation >= 330) {
                    if (mClick) {
                        // With a forced switch pending, reaching portrait clears it and records
                        // portrait, unless the state is landscape with mClickLand false. Either
                        // way, no orientation is requested here.
                        if (!((mIsLand > 0) && !mClickLand)) {
                            mClickPort = true;
                            mClick = false;
                            mIsLand = 0;
                        }
                        return;
                    }

                    // 是否允许重力切换回竖屏
                    if(!rotateOnlyHor) {
                        // Portrait is requested only when mIsLand is 1 or 2, so repeated portrait
                        // readings do nothing. With rotateOnlyHor set, gravity never returns to
                        // portrait.
                        if (mIsLand > 0) {
                            //竖屏
                            screenType = 1;
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            // The icon follows the player's fullscreen state: the shrink image
                            // when fullscreen, the enlarge image otherwise.
                            if(gsyVideoPlayer.getFullscreenButton() !=null) {
                                if (gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                                    gsyVideoPlayer.getFullscreenButton()
                                        .setImageResource(gsyVideoPlayer.getShrinkImageRes());
                                } else {
                                    gsyVideoPlayer.getFullscreenButton()
                                        .setImageResource(gsyVideoPlayer.getEnlargeImageRes());
                                }
                            }
                            mIsLand = 0;
                            mClick = false;
                        }
                    }
                } else if (rotation >= 230 && rotation <= 310) {
                    if (mClick) {
                        // A pending forced switch is resolved here only if the state is already
                        // landscape or portrait had been forced. The flags change, but no
                        // orientation is requested.
                        if (!((mIsLand == 1) || mClickPort)) {
                            return;
                        }
                        mClickLand = true;
                        mClick = false;
                        mIsLand = 1;

                    } else {
                        // Returning when mIsLand is already 1 avoids re-requesting landscape on
                        // every sensor event in this range.
                        if(mIsLand == 1){
                            return;
                        }
                        //_横屏
                        screenType = 0;
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        if (gsyVideoPlayer.getFullscreenButton() != null) {
                            gsyVideoPlayer.getFullscreenButton()
                                .setImageResource(gsyVideoPlayer.getShrinkImageRes());
                        }
                        mIsLand = 1;
                        mClick = false;
                    }
                } else if (rotation > 30 && rotation < 95) {
                    if (mClick) {
                        // The same rule as the landscape branch, applied to reverse landscape,
                        // which is state 2.
                        if (!((mIsLand == 2) || mClickPort)) {
                            return;
                        }
                        mClickLand = true;
                        mClick = false;
                        mIsLand = 2;
                    } else {
                        if(mIsLand == 2){
                            return;
                       }
                        //反向横屏
                        screenType = 0;
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        if (gsyVideoPlayer.getFullscreenButton() != null) {
                            gsyVideoPlayer.getFullscreenButton()
                                .setImageResource(gsyVideoPlayer.getShrinkImageRes());
                        }
                        mIsLand = 2;
                        mClick = false;
                    }
                }
            }
        };
        // The listener is enabled at construction, before any call to setEnable.
        orientationEventListener.enable();
    }


    @Override
    public boolean isEnable() {
        return mEnable;
    }

    @Override
    public void setEnable(boolean enable) {
        // The callback never reads mEnable; enabling or disabling the sensor listener is what
        // starts or stops rotation.
        mEnable = enable;
        if (enable) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    @Override
    public void releaseListener() {
        // Runs the parent's release, then disables this class's listener. The listener is not set
        // to null, so setEnable(true) can enable it again.
        super.releaseListener();
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }

    @Override
    public boolean isClick() {
        return mClick;
    }

    @Override
    public void setClick(boolean click) {
        mClick = click;
    }

    @Override
    public boolean isClickLand() {
        return mClickLand;
    }

    @Override
    public void setClickLand(boolean clickLand) {
        mClickLand = clickLand;
    }

    @Override
    public int getIsLand() {
        return mIsLand;
    }

    @Override
    public void setIsLand(int isLand) {
        mIsLand = isLand;
    }

    @Override
    public boolean isClickPort() {
        return mClickPort;
    }

    @Override
    public void setClickPort(boolean clickPort) {
        mClickPort = clickPort;
    }

    @Override
    public int getScreenType() {
        return screenType;
    }

    @Override
    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    @Override
    public boolean isRotateWithSystem() {
        return mRotateWithSystem;
    }

    @Override
    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    @Override
    public boolean isPause() {
        return mIsPause;
    }

    @Override
    public void setIsPause(boolean isPause) {
        this.mIsPause = isPause;
    }

    public boolean isRotateOnlyHor() {
        return rotateOnlyHor;
    }

    public void setRotateOnlyHor(boolean rotateOnlyHor) {
        this.rotateOnlyHor = rotateOnlyHor;
    }

}
