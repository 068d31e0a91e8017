// What the settings screens ask about one device before opening a page: whether its firmware is being
// updated or must be updated first (with the dialogs that say so), whether it sleeps (with a dialog that
// wakes it: sleep mode off on the server), plus the battery rows of the info page and the VIP check.
package com.ai.addxsettings.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.SleepPlanData;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbase.helper.SharePreManager;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxsettings.R;
import com.ai.addxsettings.ui.DeviceVersionInfoActivity;
import com.blankj.rxbus.RxBus;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceSettingHelper {
    /** checkDeviceStatus: the device must not be in sleep mode. */
    public static final int SLEEP_STATUS = 1;

    /** Told when the device was woken up for the action named by tag. */
    public interface WakeUpListener {
        void onWakeUp(String tag);
    }

    private final DeviceBean mDevice;
    private final Activity mActivity;
    private final WakeUpListener mListener;
    private Subscription mWakeUp;

    public DeviceSettingHelper(DeviceBean device, Activity activity, WakeUpListener listener) {
        mDevice = device;
        mActivity = activity;
        mListener = listener;
    }

    /** True while the device installs a firmware update. */
    public boolean isUpdating() {
        if (mDevice.isFirmwareUpdateing()) {
            ToastUtils.showShort(R.string.fireware_is_updating);
            return true;
        }
        return false;
    }

    /** The device must be updated before this page can be used: offers the firmware page. */
    public void showNeedOtaDialog() {
        if (!mDevice.isAdmin()) {
            showNeedAdminOtaDialog();
            return;
        }
        new CommonCornerDialog(mActivity)
                .setMessage(GlobalSwap.INSTANCE.resConfig(R.string.need_force_ota).configDevice())
                .setLeftText(R.string.cancel)
                .setRightText(R.string.update_now)
                .setRightClickListener(v -> toDeviceVersionInfo(mActivity, mDevice))
                .show();
    }

    /** A shared user can't update the firmware: asks them to have the admin do it. */
    public void showNeedAdminOtaDialog() {
        CommonCornerDialog dialog = new CommonCornerDialog(mActivity);
        dialog.setMessage(GlobalSwap.INSTANCE.resConfig(R.string.need_admin_ota).configDevice())
                .setLeftTextInVisable()
                .setRightText(R.string.ok)
                .show();
    }

    public void toDeviceVersionInfo(Context context, DeviceBean device) {
        DeviceVersionInfoActivity.startNeedOtaCheck(context, device);
    }

    /** The device sleeps: offers to wake it (turn sleep mode off); tag is handed to the listener after. */
    public void showWakeUpDialog(final String tag) {
        new CommonCornerDialog(mActivity)
                .setTitleText(GlobalSwap.INSTANCE.resConfig(R.string.device_is_sleeping).configDevice())
                .setMessage(R.string.wake_up_device_tips)
                .setLeftText(R.string.cancel)
                .setRightText(R.string.wake_up)
                .setRightClickListener(v -> wakeUp(tag))
                .show();
    }

    private void wakeUp(final String tag) {
        if (mWakeUp != null && !mWakeUp.isUnsubscribed()) {
            return;
        }
        mWakeUp = ApiClient.getInstance().sleepSwitchSetting(new SleepPlanData(mDevice.getSerialNumber(), 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        if (response.getResult() < 0) {
                            ToastUtils.showShort(R.string.open_fail_retry);
                            return;
                        }
                        mDevice.setDormancySwitch(0);
                        RxBus.getDefault().post(new Object(), "REFRESH_DEVICE_LIST");
                        if (mListener != null) {
                            mListener.onWakeUp(tag);
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        ToastUtils.showShort(R.string.open_fail_retry);
                    }
                });
    }

    /**
     * Fills the info page's battery rows: the level (hidden for devices without a battery level) and the
     * charging row, which the app has no data for and so stays hidden.
     */
    public static void setDevicePower(Activity activity, DeviceBean device, View powerView, View chargingModeView) {
        if (powerView != null) {
            int level = device.getBatteryLevel();
            if (level > 0) {
                powerView.setVisibility(View.VISIBLE);
                String text = activity.getString(R.string.battery_level_percent, level);
                if (powerView instanceof CommonSettingItemView) {
                    ((CommonSettingItemView) powerView).setDescText(text);
                }
            } else {
                powerView.setVisibility(View.GONE);
            }
        }
        if (chargingModeView != null) {
            chargingModeView.setVisibility(View.GONE);
        }
    }

    /**
     * False (with a toast) when the device is in one of the listed states, so the action must wait; true
     * when it may go ahead.
     */
    public static boolean checkDeviceStatus(DeviceBean device, List<Integer> statuses) {
        if (device == null) {
            return false;
        }
        for (Integer status : statuses) {
            if (status != null && status == SLEEP_STATUS && device.isDeviceSleep()) {
                ToastUtils.showShort(R.string.device_sleep_unavailable);
                return false;
            }
        }
        return true;
    }

    /** The VIP check of the settings that are for VIP users or devices only. */
    public static boolean isVip(DeviceBean device) {
        return SharePreManager.getInstance(MyApp.getInstance()).isVipUserOrDevice(device);
    }
}
