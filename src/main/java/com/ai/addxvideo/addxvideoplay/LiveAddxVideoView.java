/*
 * Extends the base video view for a camera in the device list. It adds a sound switch, an alarm
 * button shown only for cameras that support it, and a settings button. In normal view, settings
 * goes to the screen's settings; in full screen it opens a menu. The menu's actions go through
 * mOptListener: motion tracking reads and writes the user config on an io thread, while light and
 * alarm go through the player. Player results are posted back to the main thread. An accepted
 * alarm sets mRinging and starts a timer that clears it after RING_DURATION_MS and tells the
 * waiting listener.
 */
package com.ai.addxvideo.addxvideoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.a4x.player.A4xCommonEntity;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.ApiClient;
import com.ai.addxvideo.R;
import com.belvovia.common.utils.LogUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The live view of a camera in the device list: the base video view plus a sound switch, the
 * alarm and settings buttons, and in full screen a menu (LiveFullScreenMenuPopupWindow) with
 * motion tracking, white light, alarm, preset positions and settings.
 */
public class LiveAddxVideoView extends AddxBaseVideoView {
    /** How long the camera's alarm sounds after triggerAlarm. */
    public static final long RING_DURATION_MS = 10_000;

    /**
     * Last light state confirmed through refreshLightUI; light() turns the light to the opposite
     * of this value.
     */
    private boolean mWhiteLightOn;
    /**
     * Set when the camera accepts an alarm and cleared by mRingEnd; while set, the alarm button
     * refuses another alarm.
     */
    private boolean mRinging;
    private ImageView mSoundBtn;
    private ImageView mAlarmBtn;
    private ImageView mSettingBtn;
    /**
     * Created on the first settings tap in full screen and dropped when full screen ends.
     */
    private LiveFullScreenMenuPopupWindow mMenuWindow;
    /**
     * A single Runnable instance, so removeCallbacks can cancel a pending end before a new one is
     * scheduled.
     */
    private final Runnable mRingEnd = this::ringEnded;
    /**
     * The listener of the alarm now sounding; ringEnded takes it and clears it.
     */
    private AddxLiveOptListener.RingListener mRingListener;

    public LiveAddxVideoView(Context context) {
        super(context);
        buildLiveViews();
    }

    public LiveAddxVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLiveViews();
    }

    private void buildLiveViews() {
        TAG = "LiveAddxVideoView";
        mSoundBtn = addBarButton(android.R.drawable.ic_lock_silent_mode, 0);
        mAlarmBtn = addBarButton(R.mipmap.ring_white, R.string.alert_buttom);
        mSettingBtn = addBarButton(R.mipmap.setting_white, R.string.device_setting);
        // the full-screen button (its cell) stays last
        View fullScreenCell = (View) mFullScreenBtn.getParent();
        mBottomBar.removeView(fullScreenCell);
        mBottomBar.addView(fullScreenCell);
    }

    @Override
    public void init(Context context, DeviceBean bean, IAddxViewCallback callback) {
        super.init(context, bean, callback);
        // A null bean also hides the alarm button.
        mAlarmBtn.setVisibility(bean != null && bean.isSupportAlarm() ? VISIBLE : GONE);
    }

    public boolean getWhiteLightOn() {
        return mWhiteLightOn;
    }

    public boolean isRinging() {
        return mRinging;
    }

    /** After a white-light request: ret false means it failed and the light kept its state. */
    public void refreshLightUI(boolean ret, boolean isOpen) {
        // On failure mWhiteLightOn is left as it was; the menu is refreshed in both cases, so it
        // always shows the confirmed state.
        if (ret) {
            mWhiteLightOn = isOpen;
        } else {
            ToastUtils.showShort(R.string.open_fail_retry);
        }
        if (mMenuWindow != null) {
            mMenuWindow.refreshUI();
        }
    }

    /** After an alarm request. */
    public void refreshRingIconUI(boolean ret, boolean isOpen) {
        ToastUtils.showShort(ret ? R.string.sent_alarm_successfully : R.string.sent_alarm_failed);
        // The red background follows mRinging, which the ring success path sets before calling
        // back; a failed request leaves it unchanged.
        mAlarmBtn.setBackgroundResource(mRinging ? R.drawable.bg_corners_60_red : 0);
    }

    public void ringEndRefreshUI() {
        mAlarmBtn.setBackgroundResource(0);
        if (mMenuWindow != null) {
            mMenuWindow.refreshUI();
        }
    }

    /** Asks whether to sound the camera's alarm, and does on confirm; onSent (may be null) runs after the request. */
    public void showAlarmDialog(final Runnable onSent) {
        // Cancel only closes the dialog. Confirm sends the alarm, and onSent runs after the result
        // whether it succeeded or failed.
        new CommonCornerDialog(getContext())
                .setMessage(R.string.sure_to_turn_alarm_on)
                .setLeftText(R.string.cancel)
                .setRightText(R.string.confirm)
                .setRightClickListener(v -> mOptListener.ring(new AddxLiveOptListener.RingListener() {
                    @Override
                    public void callback(boolean ret, boolean isOpen) {
                        refreshRingIconUI(ret, isOpen);
                        if (onSent != null) {
                            onSent.run();
                        }
                    }

                    @Override
                    public void ringEnd() {
                        ringEndRefreshUI();
                    }
                }))
                .show();
    }

    @Override
    public void onClick(View v) {
        if (v == mSoundBtn) {
            // The toggle inverts the current field; the override below keeps the icon in step.
            updateLiveAudioToggleOn(!mLiveAudioToggleOn);
        } else if (v == mAlarmBtn) {
            // While an alarm sounds, tapping only shows a notice and sends no second request.
            if (mRinging) {
                ToastUtils.showShort(R.string.alarm_playing);
            } else {
                showAlarmDialog(null);
            }
        } else if (v == mSettingBtn) {
            // Full screen opens the menu instead of leaving the player.
            if (mIsFullScreen) {
                showMenu();
            } else if (mCallback != null && mDataSourceBean != null) {
                mCallback.onToSetting(mDataSourceBean);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void updateLiveAudioToggleOn(boolean on) {
        super.updateLiveAudioToggleOn(on);
        mSoundBtn.setImageResource(on ? android.R.drawable.ic_lock_silent_mode_off
                : android.R.drawable.ic_lock_silent_mode);
    }

    private void showMenu() {
        // Without a device the menu has nothing to act on, so it is not shown.
        if (mDataSourceBean == null) {
            return;
        }
        if (mMenuWindow == null) {
            mMenuWindow = new LiveFullScreenMenuPopupWindow(this, mDataSourceBean, getContext(), mOptListener);
        }
        // Refreshed before each show, so a reused window reflects the current light and alarm
        // state.
        mMenuWindow.showMenu();
        mMenuWindow.showAtLocation(this, Gravity.END, 0, 0);
    }

    @Override
    protected void onFullScreenChanged(boolean fullScreen) {
        // Leaving full screen dismisses and drops the window, so the next full screen builds a new
        // one with the current device.
        if (!fullScreen && mMenuWindow != null) {
            mMenuWindow.dismiss();
            mMenuWindow = null;
        }
    }

    private void ringEnded() {
        mRinging = false;
        // The listener is taken and cleared before it is called, so each alarm's listener gets
        // ringEnd once at most.
        AddxLiveOptListener.RingListener listener = mRingListener;
        mRingListener = null;
        if (listener != null) {
            listener.ringEnd();
        }
    }

    /** The full-screen menu's actions, on this view's player and device. */
    private final AddxLiveOptListener mOptListener = new AddxLiveOptListener() {
        @Override
        public void sportAuto(boolean isQuery, boolean open, SportAutoTrackListener listener) {
            final DeviceBean bean = mDataSourceBean;
            // Unsupported or missing device: answered at once on the calling thread with isSupport
            // false and no request made.
            if (bean == null || !bean.isSupportSportAuto()) {
                listener.callback(false, false, false, false);
                return;
            }
            // Reads the config on an io thread and handles it on the main thread, as the interface
            // promises.
            ApiClient.getInstance().getUserConfig(new SerialNoEntry(bean.getSerialNumber()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        UserConfigBean config = response.getData();
                        // A negative result code or missing data counts as failure; isSupport
                        // stays true because the device claims support.
                        if (response.getResult() < 0 || config == null) {
                            listener.callback(false, false, true, false);
                            return;
                        }
                        // A null or 0 mode means following any motion; any other value does not.
                        // Tracking is on only when the value is exactly 1.
                        boolean moveMode = config.getMotionTrackMode() == null || config.getMotionTrackMode() == 0;
                        boolean current = config.getMotionTrack() != null && config.getMotionTrack() == 1;
                        if (isQuery) {
                            listener.callback(true, current, true, moveMode);
                            return;
                        }
                        // The whole config just read is written back with only the tracking switch
                        // changed.
                        config.setMotionTrack(open ? 1 : 0);
                        ApiClient.getInstance().updateUserConfig(config)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result -> {
                                    boolean ok = result.getResult() >= 0;
                                    // A failed write reports the earlier state. For example,
                                    // turning tracking on from off gives callback(true, true, …)
                                    // on success and callback(false, false, …) on failure.
                                    listener.callback(ok, ok ? open : current, true, moveMode);
                                }, error -> listener.callback(false, current, true, moveMode));
                    }, error -> {
                        LogUtils.w(TAG, "motion tracking not read: " + error);
                        listener.callback(false, false, true, false);
                    });
        }

        @Override
        public void light(Listener listener) {
            if (mIAddxPlayer == null) {
                listener.callback(false, mWhiteLightOn);
                return;
            }
            // The target is the opposite of the last confirmed state. mWhiteLightOn itself is
            // updated only in refreshLightUI.
            final boolean target = !mWhiteLightOn;
            mIAddxPlayer.setWhiteLight(target, new A4xCommonEntity.IPlayerCallback() {
                @Override
                public void onComplete(Object data) {
                    // The player's callbacks are posted through mMainHandler, so listeners run on
                    // the main thread.
                    mMainHandler.post(() -> listener.callback(true, target));
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // On error the last confirmed state is reported back unchanged.
                    mMainHandler.post(() -> listener.callback(false, mWhiteLightOn));
                }
            });
        }

        @Override
        public void ring(RingListener listener) {
            if (mIAddxPlayer == null) {
                listener.callback(false, false);
                return;
            }
            mIAddxPlayer.setAlarm(new A4xCommonEntity.IPlayerCallback() {
                @Override
                public void onComplete(Object data) {
                    mMainHandler.post(() -> {
                        // The ringing state, listener and timer are set on the main thread before
                        // the listener hears of success; refreshRingIconUI therefore sees mRinging
                        // true.
                        mRinging = true;
                        mRingListener = listener;
                        // Any pending end is cancelled first. An alarm accepted 4 s into another
                        // moves the end from 10 s to 14 s after the first.
                        mMainHandler.removeCallbacks(mRingEnd);
                        mMainHandler.postDelayed(mRingEnd, RING_DURATION_MS);
                        listener.callback(true, true);
                    });
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    mMainHandler.post(() -> listener.callback(false, false));
                }
            });
        }

        @Override
        public void setting() {
            DeviceBean bean = mDataSourceBean;
            // The menu is closed before leaving full screen and opening settings.
            if (mMenuWindow != null) {
                mMenuWindow.dismiss();
            }
            backToNormal();
            if (mCallback != null && bean != null) {
                mCallback.onToSetting(bean);
            }
        }
    };
}
