/*
 * Static helpers shared by the device settings screens. They turn a DeviceBean's state into a
 * status label, run the remove-device confirmation, compute the set of numeric setting item ids to
 * show, and open SD card playback. The remove dialog and its outcome are linked only through
 * DeviceConfigViewModel.deleteDeviceLiveData, which is observed with the calling activity as
 * lifecycle owner. The visible-id set depends on admin role, offline and sleep state, SD card
 * status, VIP or non-SDK use, and a stored preference that hides deletion.
 */
package com.ai.addxsettings.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.A4xContext
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.ui.playback.PlaybackActivity
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager
import com.ai.addxvideo.track.AddxTrack
import com.ai.addxvideo.track.setting.SettingTrackManager
import com.blankj.rxbus.RxBus

class DeviceHelper {
    companion object {
        @JvmStatic
        fun getStateString(c: Context, device: DeviceBean): String {
            // Offline takes priority over sleep mode, which takes priority over the standby awake
            // flag. For example, an offline sleeping device reads offline. A standby-capable
            // device with awake other than 1 reads sleep, and a device without standby reads
            // online.
            return if (device.isDeviceOffline) {
                c.getString(R.string.offline)
            } else {
                if (device.isDeviceSleep) {
                    c.getString(R.string.sleep_mode)
                } else {
                    if (device.deviceModel.canStandby) {
                        c.getString(
                            if (device.awake == 1) {
                                R.string.online
                            } else {
                                R.string.sleep
                            }
                        )
                    } else {
                        c.getString(R.string.online)
                    }
                }
            }
        }

        @JvmStatic
        fun showUnbindDialogAndExcDeleteIfNeed(
            deviceBean: DeviceBean,
            model: DeviceConfigViewModel,
            lifeOwner: BaseActivity,
            isApConn: Boolean
        ): Dialog {
            // Removing earlier observers first stops repeated calls from stacking observers, each
            // of which would finish the activity and post a refresh again.
            model.deleteDeviceLiveData.removeObservers(lifeOwner)
            val dialog = CommonCornerDialog(lifeOwner)
            dialog.setTitleText(GlobalSwap.resConfig(R.string.sure_to_remove_device).configDevice())
            // The dialog stays open after the confirm click while the deletion runs, and it is
            // returned to the caller.
            dialog.isDismissAfterRightClick = false
            val resConfig = GlobalSwap.resConfig(R.string.remove_device_des).configDevice()
            dialog.setMessage(resConfig)
            dialog.setRightClickListener {
                model.deleteDevice(deviceBean, isApConn)
            }
            dialog.show()
            // Only SUCCESS is handled here. It closes the activity, posts on the
            // "REFRESH_DEVICE_LIST" RxBus tag so subscribers reload, and releases this device's
            // player.
            model.deleteDeviceLiveData.observe(lifeOwner) { deleteDeviceLiveData ->
                if (deleteDeviceLiveData.first == RxViewModel.State.SUCCESS) {
                    lifeOwner.finish()
                    RxBus.getDefault().post(Any(), "REFRESH_DEVICE_LIST")
                    AddxPlayerManager.getInstance().releasePlayer(deviceBean)
                }
            }
            return dialog
        }

        // Returns the ids of the setting items that should be shown for the device.
        @JvmStatic
        fun buildSettingItemVisibleOrNot(device: DeviceBean): HashSet<Int> {
            val enableSettingSet = HashSet<Int>()
            enableSettingSet.clear()
            if (device.isAdmin) {
                if (!device.isDeviceOffline) {
                    if (device.isSupportSleep) {
                        enableSettingSet.add(2005)
                        // An admin, online, sleep-capable, sleeping device returns early with
                        // 2005, 2006 and 2011, plus 2012 unless deletion is hidden. This path
                        // skips the shared tail at the end.
                        if (device.isDeviceSleep) {
                            enableSettingSet.add(2006)
                            if (SharePreManager.getInstance(A4xContext.getInstance().getmContext())
                                    .shouldHideDeleteDeviceFuntion()
                            ) {
                                LogUtils.d("d", "JUMP_TO_DELETE_DEVICE-----visibility = View.GONE")
                            } else {
                                LogUtils.d(
                                    "d",
                                    "JUMP_TO_DELETE_DEVICE-----visibility = View.VISIBLE"
                                )
                                enableSettingSet.add(2012)
                            }
                            enableSettingSet.add(2011)
                            return enableSettingSet
                        }
                    }
                    // An awake online admin also keeps 2005 when sleep is supported.
                    if (device.isSdCardNormal) {
                        enableSettingSet.add(2004)
                    }
                    // Items 2002, 2003 and 2013 need a VIP user or device according to
                    // SharePreManager, or the app must not be running in SDK mode.
                    if (SharePreManager.getInstance(MyApp.getInstance())
                            .isVipUserOrDevice(device) || !AppFuntionHelper.isUseingInSDK()
                    ) {
                        enableSettingSet.add(2002)
                        enableSettingSet.add(2003)
                        enableSettingSet.add(2013)
                    }
                    enableSettingSet.add(2001)
                    enableSettingSet.add(2007)
                    enableSettingSet.add(2008)
                    enableSettingSet.add(2009)
                    enableSettingSet.add(2010)
                    enableSettingSet.add(2011)
                    if (device.isSupportDoorBellAlarm) {
                        enableSettingSet.add(2017)
                    }
                }
            } else {
                // A non-admin gets 2004 only when the device is online, awake and has a normal SD
                // card; 2015 is always added.
                if (!device.isDeviceOffline && !device.isDeviceSleep) {
                    if (device.isSdCardNormal) {
                        enableSettingSet.add(2004)
                    }
                }
                enableSettingSet.add(2015)
            }
            // This tail runs on every path except the early sleep return: 2006 is always added,
            // and 2012 unless the preference hides deletion. For example, an offline admin ends
            // with {2006, 2012}, or just {2006}.
            enableSettingSet.add(2006)
            if (SharePreManager.getInstance(A4xContext.getInstance().getmContext())
                    .shouldHideDeleteDeviceFuntion()
            ) {
                LogUtils.d("d", "JUMP_TO_DELETE_DEVICE-----visibility = View.GONE")
            } else {
                LogUtils.d("d", "JUMP_TO_DELETE_DEVICE-----visibility = View.VISIBLE")
                enableSettingSet.add(2012)
            }
            return enableSettingSet
        }

        @JvmStatic
        fun toPlaybackIfCan(context: BaseActivity, device: DeviceBean, helper: DeviceSettingHelper) {
            val settingTrackManager =
                AddxTrack.getInstance().getTrackInstance(SettingTrackManager::class.java)
            // The `!!` throws if no SettingTrackManager is available. The click is traced before
            // the checks, so blocked attempts are also recorded.
            settingTrackManager!!.trace("sdcardPlaybackEnterClick")
            // Nothing happens while the helper reports an update in progress, and a device that
            // needs a forced OTA gets the OTA dialog instead of playback.
            if (helper.isUpdating) {
                return
            }
            if (device.needForceOta()) {
                helper.showNeedOtaDialog()
                return
            }
            val intent = Intent(context, PlaybackActivity::class.java)
            // PlaybackActivity receives the device under the same "DEVICE_BEAN" key that the
            // settings screens read.
            intent.putExtra("DEVICE_BEAN", device)
            context.startActivity(intent)
        }
    }
}
